/*
 * Tests of real-name authentication and anti-addiction polling against the local server. Keys in
 * server.state change the server's answers: isAuthentication 0 makes real-name mandatory, and
 * visitor_limit_seconds controls how much play time a visitor gets. custom waits for an
 * AuthenticationCustomDialog under a fragment tag and returns its view, and submit fills and sends
 * the AuthenticationDialog form. bindWorker stands in for the OS by binding AntiAddictionWorker to
 * the SDK's connection, so it must follow the login that asked for the bind. The callback lists
 * record the online-time statuses the worker reports, which the tests compare as sequences.
 */
package com.ixnetia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtalor.open.XTApi;
import com.ixtalor.paysdk.bean.model.LoginUserModel;
import com.ixtalor.paysdk.dialog.AuthenticationCustomDialog;
import com.ixtalor.paysdk.dialog.AuthenticationDialog;
import com.ixtalor.paysdk.dialog.NoticeDialog;
import com.ixtalor.paysdk.service.AntiAddictionWorker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

public class RealNameTest extends AppTestBase {
    /**
     * An 18-character ID used by the tests where submission succeeds.
     */
    static final String ID_CARD = "11010519491231002X";

    @Test
    public void realNameClosesPromptAndShowsNotice() {
        BaseWebActivity activity = loginNew();
        View prompt = custom(activity, "showAuthentication");
        // In the optional prompt the center button is hidden; its right button opens the form.
        assertEquals(View.GONE, prompt.findViewById(R.id.xt_auth_custom_center).getVisibility());
        prompt.findViewById(R.id.xt_auth_custom_right).performClick();
        submit(activity, "张三", "");
        // The empty ID is refused before any request, so the toast is read at once.
        assertEquals("请输入身份证号码", ShadowToast.getTextOfLatestToast());
        submit(activity, "张三", ID_CARD);
        waitFor("the notice", () -> shown(activity, NoticeDialog.class) != null);
        assertNull(shown(activity, AuthenticationDialog.class));
        // Both the form and the prompt fragment must be gone once authentication succeeds.
        assertNull(activity.getFragmentManager().findFragmentByTag("showAuthentication"));
        SdkServer.Account account = server.accounts.get(lastAccount);
        assertEquals(ID_CARD, account.idcard);
        assertEquals(1, LoginUserModel.getInstance().getIdCardStatus());
        // The test server's PI for an account is "pi" followed by its uid.
        assertEquals("pi" + account.uid, LoginUserModel.getInstance().getPi());

        View notice = shown(activity, NoticeDialog.class).getView();
        assertEquals("游戏公告", text(notice, R.id.xt_notice_title));
        notice.findViewById(R.id.xt_notice_link).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The notice link opens an ACTION_VIEW intent on the notice URL the server supplies.
        assertEquals("https://example.com/notice", browser.getDataString());
        notice.findViewById(R.id.xt_notice_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown(activity, NoticeDialog.class));
    }

    @Test
    public void mandatoryRealNameRefusesInvalidId() {
        // Set before login so the first prompt is already the mandatory one.
        server.state.put("isAuthentication", 0);
        BaseWebActivity activity = loginNew();
        View prompt = custom(activity, "showAuthentication");
        // With real-name mandatory, the left button is hidden and the center one opens the form.
        assertEquals(View.GONE, prompt.findViewById(R.id.xt_auth_custom_left).getVisibility());
        assertEquals(activity.getString(R.string.xt_string_mandatory_auth), text(prompt, R.id.xt_auth_custom_message));
        prompt.findViewById(R.id.xt_auth_custom_center).performClick();
        submit(activity, "张三", "110105194902300021"); // 30 February
        View error = custom(activity, "showRealNameAuthenticationError");
        assertEquals(activity.getString(R.string.xt_string_auth_failure_1), text(error, R.id.xt_auth_custom_title));
        assertNull(shown(activity, AuthenticationDialog.class));
        // The refused ID is not stored, and the status stays 0.
        assertEquals("", server.accounts.get(lastAccount).idcard);
        assertEquals(0, LoginUserModel.getInstance().getIdCardStatus());
    }

    /** 游客 enters the game and polls as unregistered until the time runs out; a later login is told so. */
    @Test
    public void visitorPlaysUntilTimeRunsOutAndLaterLoginIsTold() throws InterruptedException {
        List<Integer> statuses = new ArrayList<>();
        BaseWebActivity activity = loginNew();
        String page = lastUrl(activity);
        // Registered before bindWorker so the first status the worker reports is captured.
        XTApi.getInstance().setOnlineTimeCallback(statuses::add);
        bindWorker();
        waitFor("the first status", () -> statuses.size() == 1);
        // The left button is the visitor choice; the page stays loaded and no time-out dialog is
        // shown.
        custom(activity, "showAuthentication").findViewById(R.id.xt_auth_custom_left).performClick();
        waitFor("the notice", () -> shown(activity, NoticeDialog.class) != null);
        assertNull(activity.getFragmentManager().findFragmentByTag("showAuthentication"));
        assertNull(activity.getFragmentManager().findFragmentByTag("showVisitorTimeOutOnline"));
        assertEquals(page, lastUrl(activity));
        // Polling continues as unregistered, and the second status is 1 again.
        waitFor("polling as unregistered", () -> statuses.size() == 2);
        SdkServer.Account account = server.accounts.get(lastAccount);
        // The PI report arrives asynchronously and sets line_status "0" on the account.
        waitFor("the PI report", () -> "0".equals(account.extra.get("line_status")));

        // A minute later the visitor's time is up: status 2, the alert, and no more polling.
        server.state.put("visitor_limit_seconds", 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        View alert = custom(activity, "showAntiAddictionAlertDialog");
        // Two polls with status 1, then status 2 once the visitor's time is out.
        assertEquals(List.of(1, 1, 2), statuses);
        assertEquals(activity.getString(R.string.xt_string_online_time_out), text(alert, R.id.xt_auth_custom_message));
        // Another 120 s of looper time, a short sleep for any background request and a final idle;
        // the count staying at 3 shows that polling stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, statuses.size());

        // 我知道了 logs out; at the next login 游客 shows the visitor time-out, and 实名认证 still opens the form.
        alert.findViewById(R.id.xt_auth_custom_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", lastUrl(activity));
        // The limit is removed before logging in again, yet choosing visitor at that login still
        // brings the visitor time-out dialog.
        server.state.remove("visitor_limit_seconds");
        XTApi.getInstance().login();
        shadowOf(Looper.getMainLooper()).idle();
        login(lastAccount, "pw123456");
        View prompt = custom(activity, "showAuthentication");
        prompt.findViewById(R.id.xt_auth_custom_left).performClick();
        View timeOut = custom(activity, "showVisitorTimeOutOnline");
        assertEquals(activity.getString(R.string.xt_string_anti_addiction_text), text(timeOut, R.id.xt_auth_custom_message));
        // The prompt's right button still works under the time-out dialog and opens the form.
        prompt.findViewById(R.id.xt_auth_custom_right).performClick();
        waitFor("the real-name form", () -> shown(activity, AuthenticationDialog.class) != null);
    }

    /** Real-name from the time-out alert restarts polling as registered, which has no limit, and brings the notice. */
    @Test
    public void realNameFromTimeOutAlertPollsAsRegistered() {
        List<Integer> statuses = new ArrayList<>();
        // A zero limit from the start makes the first poll report 2 and raise the alert.
        server.state.put("visitor_limit_seconds", 0);
        BaseWebActivity activity = loginNew();
        XTApi.getInstance().setOnlineTimeCallback(statuses::add);
        bindWorker();
        // The alert's left button opens the real-name form; after submitting, polling restarts as
        // registered with status 1.
        custom(activity, "showAntiAddictionAlertDialog").findViewById(R.id.xt_auth_custom_left).performClick();
        submit(activity, "李四", ID_CARD);
        waitFor("the registered status", () -> statuses.size() == 2);
        assertEquals(List.of(2, 1), statuses);
        waitFor("the notice", () -> shown(activity, NoticeDialog.class) != null);
    }

    /** Logout stops the polling; the next login, already bound, restarts it. */
    @Test
    public void logoutStopsPollingAndNextLoginRestartsIt() throws InterruptedException {
        List<Integer> statuses = new ArrayList<>();
        loginNew();
        XTApi.getInstance().setOnlineTimeCallback(statuses::add);
        bindWorker();
        waitFor("the first status", () -> statuses.size() == 1);
        XTApi.getInstance().logout();
        // After logout, 120 s of looper time plus a sleep brings no new status.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, statuses.size());
        XTApi.getInstance().login();
        shadowOf(Looper.getMainLooper()).idle();
        // No new bindWorker: the connection from the first bind is reused, and the new login
        // restarts polling.
        login(lastAccount, "pw123456");
        waitFor("polling after the new login", () -> statuses.size() == 2);
    }

    /** The OS's part: create the worker and hand its binder to the SDK's connection. */
    private static void bindWorker() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records the intent the SDK used to bind the service; it must name
        // AntiAddictionWorker.
        Intent bound = shadowOf(app).getNextStartedService();
        assertEquals(AntiAddictionWorker.class.getName(), bound.getComponent().getClassName());
        // The default is true, so a missing extra fails this check as well.
        assertFalse(bound.getBooleanExtra("account_identity", true));
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        // The worker is created from the same intent and its onBind binder is passed to the SDK's
        // connection, as the OS would do.
        IBinder binder = Robolectric.buildService(AntiAddictionWorker.class, bound).create().get().onBind(bound);
        connection.onServiceConnected(bound.getComponent(), binder);
    }

    private static View custom(Activity activity, String tag) {
        // Waits for both the right dialog type and a created view, because a fragment's getView is
        // null until its view exists.
        waitFor(tag, () -> {
            Fragment dialog = activity.getFragmentManager().findFragmentByTag(tag);
            return dialog instanceof AuthenticationCustomDialog && dialog.getView() != null;
        });
        return activity.getFragmentManager().findFragmentByTag(tag).getView();
    }

    private static void submit(Activity activity, String name, String idCard) {
        waitFor("the real-name form", () -> shown(activity, AuthenticationDialog.class) != null);
        View form = shown(activity, AuthenticationDialog.class).getView();
        ((EditText) form.findViewById(R.id.xt_et_real_name)).setText(name);
        ((EditText) form.findViewById(R.id.xt_et_id_card)).setText(idCard);
        form.findViewById(R.id.xt_btn_auth_submit).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
