/*
 * Tests of SDK start-up against the local server. The update check is compared with newest_version
 * and min_version in server.state. A crash log left on disk is uploaded at start and then deleted.
 * Without the needed permissions, a prompt holds the SDK's start back until it is confirmed.
 * launch(true) starts with the permissions granted and launch(false) without them, as the prompt
 * test shows. The last test loads a config through XTApi.setOption from an asset zip added at run
 * time, and checks the errors thrown for bad names.
 */
package com.ixnetia.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.ixtalor.open.XTApi;
import com.ixtalor.open.XTOption;
import com.ixtalor.paysdk.bean.SdkDomain;
import com.ixtalor.paysdk.dialog.PermissionsPromptDialog;
import com.ixtalor.paysdk.dialog.UpdateDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class SdkStartTest extends AppTestBase {

    /** 1.0.0 is older than the server's 1.0.1: confirm downloads the apk and opens the installer on it. */
    @Test
    public void oldVersionDownloadsUpdateAndOpensInstaller() {
        // A newer version on the server makes start-up offer an update dialog.
        server.state.put("newest_version", "1.0.1");
        BaseWebActivity activity = launch(true);
        View view = update(activity).getView();
        // An update that is only newer can be cancelled, and its cancel button is visible.
        assertTrue(update(activity).isCancelable());
        assertEquals(View.VISIBLE, view.findViewById(R.id.xt_tv_cancel).getVisibility());
        view.findViewById(R.id.xt_tv_confirm_submit).performClick();
        Intent[] install = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so this loop skips any other
        // started activity until the ACTION_VIEW installer intent appears.
        waitFor("the installer", () -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The file the installer points at must have the full 64 KiB the test server sends.
        assertEquals(64 * 1024, new File(install[0].getData().getPath()).length());
    }

    /** Below the server's min_version the update is forced: no cancel button, not cancelable. */
    @Test
    public void olderThanMinimumIsForcedUpdate() {
        server.state.put("newest_version", "1.0.1");
        // With the minimum equal to the newest version, the installed version is below the
        // minimum, so the update is forced.
        server.state.put("min_version", "1.0.1");
        UpdateDialog dialog = update(launch(true));
        assertFalse(dialog.isCancelable());
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.xt_tv_cancel).getVisibility());
    }

    /** A crash log left by the last run is uploaded and deleted; the newest version gets no dialog. */
    @Test
    public void crashLogUploadedAndNewestVersionNotOffered() throws Exception {
        // External storage is used when SdkDomain.isSDAvailable() is true, otherwise the app cache
        // dir, always under Crash/xtsdkcrash.
        File log = new File(SdkDomain.isSDAvailable() ? Environment.getExternalStorageDirectory()
                : RuntimeEnvironment.getApplication().getCacheDir(), "Crash/xtsdkcrash/crash_log.txt");
        log.getParentFile().mkdirs();
        String trace = "java.lang.NullPointerException\n\tat Game.run";
        Files.write(log.toPath(), trace.getBytes("UTF-8"));
        BaseWebActivity activity = launch(true);
        // Deletion marks the end of the upload; the server's first crash_logs entry must then hold
        // the file name and the exact content.
        waitFor("the crash log deleted", () -> !log.exists());
        @SuppressWarnings("unchecked")
        Map<String, String> sent = ((List<Map<String, String>>) server.state.get("crash_logs")).get(0);
        assertEquals("crash_log.txt", sent.get("file_name"));
        assertEquals(trace, sent.get("content"));
        // The no-update log line is awaited first, so the null check below cannot pass merely
        // because the update answer has not come yet.
        waitFor("the update answer", () -> ShadowLog.getLogsForTag("SdkDomain").stream()
                .anyMatch(l -> l.msg.contains("暂无更新")));
        assertNull(shown(activity, UpdateDialog.class));
    }

    /**
     * Without phone-state and storage permissions the prompt comes first and holds the SDK's start back;
     * the login form on top of it still logs in, and the prompt's confirm then starts the SDK.
     */
    @Test
    public void missingPermissionsPromptBeforeStart() {
        server.state.put("newest_version", "1.0.1");
        BaseWebActivity activity = launch(false);
        PermissionsPromptDialog prompt = shown(activity, PermissionsPromptDialog.class);
        // The prompt lists exactly two missing permissions.
        assertEquals(2, ((ViewGroup) prompt.getView().findViewById(R.id.xt_permissions_list)).getChildCount());
        loginNew(activity);
        // No log under this tag shows that the SDK has not started yet.
        assertTrue("SDK not started", ShadowLog.getLogsForTag("SdkDomain:getIp_address()+").isEmpty());
        assertNull(shown(activity, UpdateDialog.class));
        // The same prompt object is still showing after the login, not a new one.
        assertSame(prompt, shown(activity, PermissionsPromptDialog.class));
        // Confirming starts the SDK; with newest_version set, the update dialog then appears.
        prompt.getView().findViewById(R.id.xt_tv_permissions_confirm).performClick();
        update(activity);
        assertNull(shown(activity, PermissionsPromptDialog.class));
    }

    /** A formatted config, its groups parted by a blank line, is read whole; bad configs are refused. */
    @Test
    public void setOptionReadsFormattedConfigAndRefusesBadConfig() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        File apk = new File(activity.getCacheDir(), "formatted.zip");
        // Builds a zip with an assets/ entry and adds it to the AssetManager by reflection, so the
        // activity's assets can open formatted.json.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/formatted.json"));
            // A blank line separates the two keys, which is the formatting the test must read
            // through.
            zip.write("{\n  \"debug\": false,\n\n  \"game_id\": \"1001\"\n}\n".getBytes("UTF-8"));
        }
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(activity.getAssets(), apk.getPath());
        XTApi.getInstance().setOption(activity, "formatted.json");
        assertEquals("1001", XTApi.getInstance().getOption().getGameId());

        // An empty name and a missing asset throw NullPointerException, a non-.json name throws
        // IllegalArgumentException, and fromJson returns null for text that is not JSON.
        assertThrows(NullPointerException.class, () -> XTApi.getInstance().setOption(activity, ""));
        assertThrows(IllegalArgumentException.class, () -> XTApi.getInstance().setOption(activity, "config.txt"));
        assertThrows(NullPointerException.class, () -> XTApi.getInstance().setOption(activity, "missing.json"));
        assertNull(XTOption.fromJson("not json"));
    }

    private static UpdateDialog update(BaseWebActivity activity) {
        waitFor("the update dialog", () -> shown(activity, UpdateDialog.class) != null);
        return shown(activity, UpdateDialog.class);
    }
}
