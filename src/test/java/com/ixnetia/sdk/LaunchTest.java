/*
 * Two tests check the game page that a new account reaches after the launcher. One checks the page
 * itself: the activity window is full-screen, its WebView sits in R.id.container with JavaScript
 * on, and the loaded URL carries the account's uid. The other calls the page's JavaScript bridge
 * the way WebView does, from another thread. It shows that goPay and goLogin hand their work to
 * the main looper, which the test has to idle, or to a background upload, which the test has to
 * poll.
 */
package com.ixnetia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManager;
import android.webkit.WebView;

import com.ixnetia.initmanager.AndroidInterfaceWeb;
import com.ixtalor.paysdk.activity.XTOrderPayActivity;
import com.ixtalor.paysdk.bean.pay.XTPayModel;

import java.util.Map;

import org.junit.Test;

import sdkserver.SdkServer;

public class LaunchTest extends AppTestBase {

    /** Launcher -> full-screen BaseWebActivity -> after login the game address from Parameter_config.json. */
    @Test
    public void launcherOpensGamePageBuiltFromParameterConfig() {
        BaseWebActivity activity = loginNew(); // launch(true) checks the launcher finished and opened BaseWebActivity
        // FLAG_FULLSCREEN is a single bit among the window flags, so masking it tests that bit
        // whatever other flags are set.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        WebView webView = activity.mAgentWeb.getWebCreator().getWebView();
        assertSame(activity.findViewById(R.id.container), webView.getParent());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        SdkServer.Account account = server.accounts.get(lastAccount);
        String url = lastUrl(activity);
        // Only the prefix and suffix are fixed, because the token between them is issued for each
        // login.
        assertTrue(url, url.startsWith("https://issue.game-host.example/sdk/game/aid/12/gid/34/?user_id="
                + account.uid + "&token="));
        assertTrue(url, url.endsWith("&isadult=false&gameId=1001"));
    }

    /** The page script calls slifeJsAgent from its own thread; the activity gets the data on the UI thread. */
    @Test
    public void pageCallsReachActivityOnUiThread() throws Exception {
        BaseWebActivity activity = loginNew();
        WebView webView = activity.mAgentWeb.getWebCreator().getWebView();
        // The Robolectric shadow returns the object that was registered under that JavaScript
        // name; the cast expects the activity to have registered an AndroidInterfaceWeb.
        AndroidInterfaceWeb agent = (AndroidInterfaceWeb) shadowOf(webView).getJavascriptInterface("slifeJsAgent");

        fromPage(() -> agent.goPay("{\"setProductName\":\"元宝\",\"setProductDesc\":\"60元宝\",\"setAmount\":600,"
                + "\"setExtendInfo\":\"cp1\",\"setGameServerId\":\"1\",\"setGameServerName\":\"一区\","
                + "\"setGameUserId\":\"r1\",\"setGameUserName\":\"勇者\"}"));
        // The bridge thread has already returned, so a null order here shows that goPay only
        // posted its work and did not handle the order inline.
        assertNull("not before the UI thread runs", XTPayModel.getInstance().order());
        // Running the posted task stores the order, with setExtendInfo "cp1" becoming its
        // cpNumber, and starts the pay screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cp1", XTPayModel.getInstance().order().getCpNumber());
        assertEquals(XTOrderPayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        fromPage(() -> agent.goLogin("1,一区,r1,勇者,10,2,999,50,战士,0,1234,ext"));
        // The role upload finishes asynchronously, so the test polls the server instead of idling
        // the looper.
        waitFor("the role upload", () -> server.accounts.get(lastAccount).extra.containsKey("role"));
        @SuppressWarnings("unchecked")
        Map<String, String> role = (Map<String, String>) server.accounts.get(lastAccount).extra.get("role");
        assertEquals("r1", role.get("roleid"));
    }

    /**
     * Runs the call on a thread named like WebView's bridge thread and joins it, so the caller
     * resumes after the bridge method returns but before any main-looper work it queued has run.
     */
    private static void fromPage(Runnable call) throws InterruptedException {
        Thread bridge = new Thread(call, "JavaBridge");
        bridge.start();
        bridge.join();
    }
}
