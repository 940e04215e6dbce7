package com.ixtalor.paysdk.utils;

import android.content.Context;

import com.ixtalor.paysdk.http.HttpCom;
import com.ixtalor.paysdk.http.NetRequestURL;
import com.ixtalor.paysdk.interfaces.NetWorkCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Sends a crash log left by an earlier run to the server and deletes it once the server has it.
 */
public class CrashLogUtil {
    private static CrashLogUtil instance;

    /** The context is not kept: the upload needs none. */
    public static CrashLogUtil getInstance(Context context) {
        if (instance == null) {
            instance = new CrashLogUtil();
        }
        return instance;
    }

    /**
     * Posts the file's text as the form fields file_name and content. The file stays when it
     * cannot be read or the server does not answer code 1, so the next start tries again.
     */
    public void uploadExceptionToServer(final String path, String name) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) content.write(buffer, 0, n);
        } catch (IOException e) {
            LogUtils.e("CrashLogUtil", "read failed: " + e);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("file_name", name);
        params.put("content", new String(content.toByteArray(), StandardCharsets.UTF_8));
        HttpCom.POST(NetRequestURL.uploadCrashLog, new NetWorkCallback() {
            @Override
            public void onSuccess(String result, String tag) {
                try {
                    if (new JSONObject(result).optInt("code") == 1) new File(path).delete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String tag) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex, String tag) {
            }
        }, params, "uploadCrashLog");
    }
}
