/*
 * Tests of login, exit and refused logins against the local SdkServer, driven through the SDK's
 * dialogs and XTApi. After a new account's login, the exact query string of the game URL is
 * checked. Back then opens an AlertDialog whose positive button opens the SDK's ConfirmDialog;
 * cancelling it keeps the page, and confirming it blanks the page and reports the account offline.
 * Other cases cover logout with nobody logged in, a refused password, and a 15-digit ID card that
 * must stay out of the log. After each click the main looper is idled, and server-side effects are
 * polled with waitFor.
 */
package com.ixnetia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.ixnetia.initmanager.Utils.GetJsonDataUtil;
import com.ixnetia.initmanager.Utils.GsonUtils;
import com.ixtalor.open.XTApi;
import com.ixtalor.paysdk.dialog.ConfirmDialog;
import com.ixtalor.paysdk.dialog.LoginDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

public class LoginTest extends AppTestBase {

    @Test
    public void newAccountPlaysAndExitLogsOut() {
        BaseWebActivity activity = loginNew();
        SdkServer.Account account = server.accounts.get(lastAccount);
        String url = lastUrl(activity);
        // The expected gameId is read from the bundled Parameter_config.json, so it follows that
        // asset instead of a fixed value.
        String configId = GsonUtils.getValue(GetJsonDataUtil.getJson(activity, "Parameter_config.json"), "config_id");
        // The whole query is compared, so both the parameter order and a token equal to the
        // account's playToken are checked.
        assertEquals("?user_id=" + account.uid + "&token=" + account.playToken + "&isadult=false&gameId=" + configId,
                url.substring(url.indexOf('?')));
        assertTrue(account.online);
        assertNull(shown(activity, LoginDialog.class));

        // Back, then cancel: the game stays.
        ConfirmDialog exit = askToExit(activity);
        // Cancel must close the dialog and leave the same URL loaded, as the next asserts check.
        exit.getView().findViewById(R.id.xt_btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown(activity, ConfirmDialog.class));
        assertEquals(url, lastUrl(activity));

        // Back, then confirm: logged out (-5 blanks the page) and the server is told.
        askToExit(activity).getView().findViewById(R.id.xt_btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown(activity, ConfirmDialog.class));
        // An empty last URL is how this test sees the page blanked by logout.
        assertEquals("", lastUrl(activity));
        // The offline report reaches the server asynchronously, so the flag is polled.
        waitFor("the offline report", () -> !account.online);

        // Nobody is logged in any more: logout fails with -6.
        List<Integer> codes = new ArrayList<>();
        // Both calls log out with no session, but only this one has a callback, so a list of
        // exactly one -6 shows the callback fired once.
        XTApi.getInstance().logout(result -> codes.add(result.mResultCode));
        XTApi.getInstance().logout();
        assertEquals(List.of(-6), codes);
    }

    @Test
    public void refusedLoginsLoadNothing() {
        BaseWebActivity activity = loginNew();
        SdkServer.Account account = server.accounts.get(lastAccount);
        String uid = account.uid;
        XTApi.getInstance().logout();
        // Reopening the login dialog after logout should prefill the last account and its
        // password, as checked below.
        XTApi.getInstance().login();
        shadowOf(Looper.getMainLooper()).idle();
        View form = shown(activity, LoginDialog.class).getView();
        assertEquals(lastAccount, ((EditText) form.findViewById(R.id.xt_et_account)).getText().toString());
        assertEquals("pw123456", ((EditText) form.findViewById(R.id.xt_et_password)).getText().toString());

        // An empty password is refused before any request, so the toast can be read at once
        // without waiting.
        login(lastAccount, "");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());

        login(lastAccount, "wrong99");
        // A wrong password is refused only after the server answers, so the toast text is polled.
        waitFor("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", lastUrl(activity));
        assertNotNull(shown(activity, LoginDialog.class));
        assertFalse(account.online);
        // An unchanged uid shows that the refused login created no new account under that name.
        assertEquals(uid, server.accounts.get(lastAccount).uid);
    }

    /** A real-named account whose ID card has the 15-digit form logs in; its ID and name stay out of the log. */
    @Test
    public void fifteenDigitIdCardLogsInUnlogged() {
        BaseWebActivity activity = loginNew();
        SdkServer.Account account = server.accounts.get(lastAccount);
        // These fields are set on the server's account record before logging in again, so the next
        // login is for a real-named account.
        account.realname = "李四";
        account.idcard = "110105491231002";
        XTApi.getInstance().logout();
        XTApi.getInstance().login();
        shadowOf(Looper.getMainLooper()).idle();
        login(lastAccount, "pw123456");
        waitFor("the game page", () -> lastUrl(activity).contains("user_id="));
        // Only log lines whose tag starts with 3011SDK are checked, and none of them may contain
        // the ID number or the name.
        assertTrue(ShadowLog.getLogs().stream().filter(l -> l.tag.startsWith("3011SDK"))
                .noneMatch(l -> l.msg.contains(account.idcard) || l.msg.contains(account.realname)));
    }

    /** Back asks in an AlertDialog; its positive button opens the SDK's exit dialog. */
    private static ConfirmDialog askToExit(BaseWebActivity activity) {
        // The back key is sent straight to onKeyDown, and the SDK's exit dialog appears only after
        // the positive button is clicked and the looper is idled.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDialog exit = shown(activity, ConfirmDialog.class);
        assertNotNull("exit dialog shown", exit);
        return exit;
    }
}
