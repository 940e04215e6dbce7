/*
 * Fetches a file with xUtils' HTTP client into the app's external downloads folder and keeps a
 * TextView's text in step with the download. On success it asks the system to view the file as an
 * apk package.
 */
package com.ixtalor.paysdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Utils {
    /**
     * Downloads the apk at url into the app's external download folder as fileName, shows the
     * progress on view (a TextView) and then opens the package installer on the file.
     */
    public static void downLoadApk(final Context context, String url, String fileName, final View view) {
        // The cast fails with ClassCastException at once when view is not a TextView.
        final TextView progress = (TextView) view;
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName).getPath());
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                progress.setText("下载中 0%");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Skipped while the total size is unknown (0 or less); multiplying before dividing
                // keeps the integer percentage, e.g. 512 of 2048 bytes gives 51200 / 2048 = 25.
                if (total > 0) progress.setText("下载中 " + current * 100 / total + "%");
            }

            @Override
            public void onSuccess(File file) {
                progress.setText("下载完成");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                // Needed because context need not be an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the text changes; no retry is started here.
                progress.setText("下载失败，点击重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
