/*
 * Downloads one image on a background thread and passes the decoded Bitmap to a listener. The URL
 * is the first argument given to execute. The GET request carries the access token and CSRF token
 * read from the security DAO as headers. Only an HTTP 200 body is decoded. A non-200 response, a
 * caught exception or undecodable data all give null, and then onPostExecute does not call the
 * listener.
 */
package com.selritra.android.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.selritra.mobile.core.sync.CommonDataAccessObjectFactoryLocator;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
    /**
     * Called on the main thread only when the download succeeds.
     */
    private ImageDownloadListener listener;

    public ImageDownloadTask(ImageDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        // Only the first argument is used. Calling execute with no arguments throws
        // ArrayIndexOutOfBoundsException here.
        String urlStr = strings[0];
        Bitmap image = null;
        InputStream in = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlStr);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            // Both tokens are read again for each download, so the request uses the values stored
            // at that moment.
            String authToken = CommonDataAccessObjectFactoryLocator.getCommonDataAccessObjectFactory().getSecurityInformationLookUpDAO().ReadAccessToken();
            urlConnection.setRequestProperty("X-AccessToken", authToken);
            String csrfToken = CommonDataAccessObjectFactoryLocator.getCommonDataAccessObjectFactory().getSecurityInformationLookUpDAO().ReadCSRFToken();
            urlConnection.setRequestProperty("X-CSRFToken", csrfToken);

            urlConnection.connect();
            int response = urlConnection.getResponseCode();
            // The response message is read but not used.
            urlConnection.getResponseMessage();
            Log.d("", "The response is: " + response);
            if (response == HttpURLConnection.HTTP_OK) {
                in = urlConnection.getInputStream();
            } else {
                in = urlConnection.getErrorStream();
                // The error stream is stored in `in` before returning so that the finally block
                // closes it. The finally block still runs on this early return.
                return null;
            }

            // BitmapFactory.decodeStream returns null when the bytes are not a decodable image, so
            // image stays null.
            image = BitmapFactory.decodeStream(in);
        } catch (ProtocolException e) {
            // All three caught exceptions are only printed. image keeps its null value and the
            // task returns null.
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return image;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // A failed download is dropped silently: the listener gets no call at all, not even one
        // with null.
        if (result == null) return;
        listener.onImageDownload(result);
    }
}
