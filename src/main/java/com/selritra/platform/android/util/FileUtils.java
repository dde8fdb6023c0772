/*
 * Hands a URL to the system DownloadManager, which saves it in the public Downloads folder under
 * fileName and shows a notification while running and when done.
 */
package com.selritra.platform.android.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

/**
 * Saves a file from a URL into the Downloads folder through the system download manager.
 */
public class FileUtils {

    public static void downloadFile(Context context, String url, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // If there is no download manager the request is dropped with no toast. The toast only
        // confirms that the download was queued, not that it finished.
        if (manager != null) {
            manager.enqueue(request);
            Toast.makeText(context, fileName, Toast.LENGTH_SHORT).show();
        }
    }
}
