/*
 * Base for Robolectric tests run against an in-process SdkServer. Before each test the server's
 * state map goes back to a snapshot taken at the first start. After each test, reflection nulls
 * the SDK's static singletons and NetRequestURL's address strings. Helpers launch, answer
 * permissions, log a fresh account in and pump the main looper until server answers arrive.
 */
package com.ixnetia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ixtalor.open.XTApi;
import com.ixtalor.paysdk.bean.SdkDomain;
import com.ixtalor.paysdk.bean.model.LoginSubUserModel;
import com.ixtalor.paysdk.bean.model.LoginUserModel;
import com.ixtalor.paysdk.bean.model.OffLineModel;
import com.ixtalor.paysdk.bean.pay.ChannelAndGameInfo;
import com.ixtalor.paysdk.bean.pay.XTPayModel;
import com.ixtalor.paysdk.dialog.LoginDialog;
import com.ixtalor.paysdk.http.NetRequestURL;
import com.ixtalor.paysdk.service.PostPiService;
import com.ixtalor.paysdk.utils.ActivityStackHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

/**
 * Starts the app as a user does, each test in a fresh process state, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Granted to the application by launch and reported back by answerPermissions, whose result
     * array is sized from it.
     */
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    /**
     * Filled once, from the state of the first server start; every later test restores it.
     */
    private static Map<String, Object> initialState;
    private static int accounts;
    protected SdkServer server;
    protected String lastAccount;

    @Before
    public void startServer() throws Exception {
        server = SdkServer.start();
        // Both copies are shallow: the keys and the original value objects come back, not copies
        // of those values.
        if (initialState == null) initialState = new HashMap<>(server.state);
        server.state.clear();
        server.state.putAll(initialState);
    }

    /** The next test's process, and its Application, start with none of the SDK's singletons and addresses. */
    @After
    public void endProcess() throws Exception {
        // In each listed class only static fields whose type is that class itself are cleared,
        // plus every static String of NetRequestURL; other statics keep their values.
        for (Class<?> type : new Class<?>[]{XTApi.class, SdkDomain.class, LoginUserModel.class, LoginSubUserModel.class,
                OffLineModel.class, XTPayModel.class, ChannelAndGameInfo.class, PostPiService.class,
                ActivityStackHelper.class, NetRequestURL.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && (field.getType() == type
                        || type == NetRequestURL.class && field.getType() == String.class)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** The launcher as the home screen starts it, then the activity it opens. */
    protected BaseWebActivity launch(boolean grantPermissions) {
        if (grantPermissions) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // setup takes the launcher through create, start and resume; it must finish itself and
        // start BaseWebActivity, which is then built from that very intent.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue("launcher finished", launcher.isFinishing());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), next.getComponent().getClassName());
        BaseWebActivity activity = Robolectric.buildActivity(BaseWebActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The system's answer to the permission request: all granted. */
    protected static void answerPermissions(BaseWebActivity activity) {
        // new int[n] is all zeros, which is PERMISSION_GRANTED, so every requested permission
        // reads as granted; idling then runs what the activity does in answer.
        activity.onRequestPermissionsResult(101, PERMISSIONS, new int[PERMISSIONS.length]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected BaseWebActivity loginNew() {
        return loginNew(launch(true));
    }

    /** The system's answer to the permission request, then a new account's login into the game page. */
    protected BaseWebActivity loginNew(BaseWebActivity activity) {
        answerPermissions(activity);
        // E.g. the third login of a run is named player3x followed by the nanosecond clock.
        lastAccount = "player" + (++accounts) + "x" + System.nanoTime();
        login(lastAccount, "pw123456");
        // Login counts as finished once the web view's last loaded URL contains user_id=.
        waitFor("the game page", () -> lastUrl(activity).contains("user_id="));
        return activity;
    }

    /** Fills the showing login form and taps login. */
    protected static void login(String account, String password) {
        // Fails the test when no LoginDialog is added to the activity XTApi holds as its context.
        LoginDialog dialog = shown(XTApi.getInstance().getContext(), LoginDialog.class);
        assertNotNull("login dialog shown", dialog);
        View view = dialog.getView();
        ((EditText) view.findViewById(R.id.xt_et_account)).setText(account);
        ((EditText) view.findViewById(R.id.xt_et_password)).setText(password);
        view.findViewById(R.id.xt_btn_login).performClick();
    }

    /** Runs the main looper until the condition holds; answers arrive from the server's threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Ten seconds of wall time; the condition is checked before the deadline, so one that
        // holds in the last round still passes, and the 10 ms sleep gives server threads time to
        // post.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Fragment> T shown(Activity activity, Class<T> type) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            // Fragments the manager holds but has not added are skipped; the first match wins,
            // null if none.
            if (type.isInstance(fragment) && fragment.isAdded()) return type.cast(fragment);
        }
        return null;
    }

    protected static String lastUrl(BaseWebActivity activity) {
        // Empty rather than null, both before the web view exists and before it loads anything, so
        // callers can call contains directly.
        if (activity.mAgentWeb == null) return "";
        String url = shadowOf(activity.mAgentWeb.getWebCreator().getWebView()).getLastLoadedUrl();
        return url == null ? "" : url;
    }
}
