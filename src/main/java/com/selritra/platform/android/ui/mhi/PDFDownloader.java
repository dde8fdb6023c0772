/*
 * Downloads one report over HTTP into the app's external files directory and opens it in a viewer
 * app. Building the object starts the work at once: with no network the callback's onNetworkError
 * fires; otherwise DownloadTask shows a non-cancelable progress dialog, runs downloadFile on a
 * background thread, and after it finishes opens the saved file through viewPDF only when the
 * downloaded flag was set. Failures in downloadFile append messages to the errors list and report
 * it through onSmartVisitDownloadError.
 */
package com.selritra.platform.android.ui.mhi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IStringList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.sync.CommonDataAccessObjectFactoryLocator;
import com.selritra.platform.android.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PDFDownloader {

    private ProgressDialog progressDialog;
    private Context context;
    private String url = "";
    private String pdfName = "";
    /**
     * Written by downloadFile on the background thread and read in onPostExecute, which AsyncTask
     * runs after doInBackground returns, so the UI side sees the final value.
     */
    boolean downloaded;
    private ErrorCallback errorCallback;
    final IStringList errors; // error messages passed to the callback
    public static final int PERMISSIONS_REQUEST_STORAGE = 1;
    public PDFDownloader(Context context, String url, ErrorCallback errorCallback) {
        this.context = context;
        this.url = url;
        this.errorCallback = errorCallback;
        errors = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
        if(ViewUtils.isNetworkAvailable(context)){
            // The file name is fixed, so each download writes to the same path and replaces the
            // previous report.
            new DownloadTask().execute(url,"Smart_visit_Report.pdf");
        }else{
            errorCallback.onNetworkError();
        }
    }


    /**
     * Params are the URL and the target file name, in that order; the result handed to
     * onPostExecute is that same file name.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {


            String fileUrl = params[0];
            String fileName = params[1];
            // The file goes under the app-specific external files directory, the same place
            // viewPDF looks for it.
            File file = new File(context.getExternalFilesDir(null), fileName);
            downloadFile(fileUrl, file);
            // Returns the name whether or not the download worked; onPostExecute checks downloaded
            // to decide whether to open it.
            return fileName;

        }
        @Override
        protected void onPostExecute(String fileName) {
            super.onPostExecute(fileName);
            progressDialog.dismiss();

            if(downloaded) {
                viewPDF(fileName);
                Log.d("Download complete", "----------");
            }
        }
    }

    public interface ErrorCallback {
        void onNetworkError();
        void onSmartVisitDownloadError(IStringList errors);
    }
    /**
     * Builds a content URI through the FileProvider registered under the package name plus
     * ".provider", so the viewer reads the file through a temporary read grant instead of a raw
     * path. The MIME type comes from the extension and falls back to application/pdf when unknown;
     * if no app can handle the intent, nothing is started.
     */
    public void viewPDF(String fileName) {
        File file = new File(context.getExternalFilesDir(null), fileName);
        Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
        String mimeType =  MimeTypeMap.getSingleton().getMimeTypeFromExtension( getFileExtension(file.getAbsolutePath()));
        if (mimeType == null) {
            mimeType = "application/pdf";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }


    /**
     * Drops any query string, takes the text after the last dot, cuts it at a percent sign or
     * slash and lowercases it; for example "a/Report.PDF?x=1" gives "pdf", and a path with no dot
     * gives null.
     */
    private String getFileExtension(String path) {
        if(path.contains("?")){
            path = path.substring(0, path.indexOf("?"));
        }
        if(path.lastIndexOf(".") == -1){
            return null;
        } else{
            String ext = path.substring(path.lastIndexOf(".") + 1);
            if(ext.contains("%")){
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if(ext.contains("/")){
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();

        }
    }

    public void downloadFile(String fileUrl, File file) {

        HttpURLConnection connection = null;
        try {
            URL url = new URL(fileUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");

            // The stored access token and CSRF token are read for each download and sent as
            // request headers.
            connection.setRequestProperty("X-AccessToken", CommonDataAccessObjectFactoryLocator.getCommonDataAccessObjectFactory().getSecurityInformationLookUpDAO().ReadAccessToken());
            connection.setRequestProperty("X-CSRFToken", CommonDataAccessObjectFactoryLocator.getCommonDataAccessObjectFactory().getSecurityInformationLookUpDAO().ReadCSRFToken());

            connection.connect();

            int responseCode = connection.getResponseCode();
            // Only status 200 counts as success; any other code, including other 2xx codes, is
            // reported as a server error.
            if (responseCode == 200) {
                InputStream inputStream = connection.getInputStream();
                try {
                    FileOutputStream outputStream = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[1024];
                        int bytesRead;
                        // Copies in 1024-byte chunks until read returns -1 at end of stream;
                        // downloaded is set only after the whole body has been written.
                        while ((bytesRead = inputStream.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, bytesRead);
                        }
                        downloaded = true;
                    } finally {
                        // close the streams
                        outputStream.close();
                    }
                } finally {
                    inputStream.close();
                }
            } else {
                downloaded = false;
                // Each failure appends the OOPS label plus a detail line to errors and invokes the
                // callback from here, on the background thread.
                errors.AddItem(context.getResources().getString(R.string.global_label_OOPS));
                errors.AddItem("Server Error Occurred");
                errorCallback.onSmartVisitDownloadError(errors);
            }
        } catch (FileNotFoundException e) {
            downloaded = false;

            errors.AddItem(context.getResources().getString(R.string.global_label_OOPS));
            // Concatenating with an empty string turns a null message into the text "null" instead
            // of adding null.
            errors.AddItem(""+e.getMessage());
            errorCallback.onSmartVisitDownloadError(errors);

        } catch (MalformedURLException e) {
            downloaded = false;
            errors.AddItem(context.getResources().getString(R.string.global_label_OOPS));
            errors.AddItem(""+e.getMessage());
            errorCallback.onSmartVisitDownloadError(errors);

        } catch (IOException e) {
            downloaded = false;
            errors.AddItem(context.getResources().getString(R.string.global_label_OOPS));
            errors.AddItem("Server Error Occurred");
            errorCallback.onSmartVisitDownloadError(errors);

        } finally {
            // Runs on every path, including after a caught exception, so the connection is always
            // released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
