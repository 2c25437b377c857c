/*
 * Downloads one URL to a file per start request and reports the outcome to the caller's
 * ResultReceiver. startAction packs the URL, target path and receiver into the start intent.
 * onStartCommand unpacks them on a new thread, calls download, sends the result and stops itself
 * for that start id. download writes into a sibling ".part" file and renames it onto the target
 * only after the whole body has been read.
 */
package com.brimemex.supporting_modules.utils.network;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;

import com.brimemex.supporting_modules.utils.io.LogCatManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file in the background and reports to a ResultReceiver: code 100 when the file is in
 * place, 0 when the download failed, with the file's path under "targetFilePath".
 */
public class FileDownloaderService extends Service {

    public static final int RESULT_DOWNLOADED = 100;

    public static void startAction(Activity activity, String url, String targetFilePath, ResultReceiver receiver) {
        activity.startService(new Intent(activity, FileDownloaderService.class).putExtra("url", url)
                .putExtra("targetFilePath", targetFilePath).putExtra("receiver", receiver));
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String targetFilePath = intent.getStringExtra("targetFilePath");
                Bundle result = new Bundle();
                result.putString("targetFilePath", targetFilePath);
                ResultReceiver receiver = intent.getParcelableExtra("receiver");
                // The code is RESULT_DOWNLOADED only when download returned true, and 0 otherwise.
                // The bundle carries the target path in both cases, so one receiver can tell its
                // requests apart.
                receiver.send(download(intent.getStringExtra("url"), targetFilePath) ? RESULT_DOWNLOADED : 0, result);
                // stopSelf with this start id stops the service only when no later start request
                // has arrived, so a download started meanwhile is not cut off.
                stopSelf(startId);
            }
        }).start();
        // Not sticky: if the process is killed, the request is not delivered again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Downloads url to the file targetFilePath; a failed download leaves the file as it was.
     */
    public static boolean download(String url, String targetFilePath) {
        File target = new File(targetFilePath);
        File part = new File(targetFilePath + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200 counts as a failure before any folder or part file is
            // touched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            target.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            // The part file replaces the target only here. If renameTo fails, download returns
            // false and the part file stays.
            return part.renameTo(target);
        } catch (IOException e) {
            LogCatManager.printLog(e);
            return false;
        }
    }
}
