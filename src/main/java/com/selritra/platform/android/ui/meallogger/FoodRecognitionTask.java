/*
 * Runs one recognition request on AsyncTask's background thread. The first model's bitmap is
 * JPEG-encoded, wrapped with its token into a JSON body and POSTed, and the reply is parsed as
 * JSON. Any failure is stored in the exception field instead of being thrown. onPostExecute then
 * runs on the main thread and passes result and exception together to the callback: on success the
 * exception is null, and on failure the result is null.
 */
package com.selritra.platform.android.ui.meallogger;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import android.util.Base64;

import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a food photo (JPEG, base64 in a JSON body) to the food recognition service named by the
 * access details, with the user's recognition token, and hands the service's JSON answer (its
 * "results" groups) or the failure to the callback.
 */
public class FoodRecognitionTask extends AsyncTask<CaloriemamaImageModel, Void, JSONObject> {
    private final FoodServiceCallback<JSONObject> callback;
    /**
     * Written on the background thread and read in onPostExecute; it stays null after a successful
     * request.
     */
    private FoodRecognitionException exception;

    public FoodRecognitionTask(FoodServiceCallback<JSONObject> callback) {
        this.callback = callback;
    }

    @Override
    protected JSONObject doInBackground(CaloriemamaImageModel... models) {
        // Only the first model is read; any further models are ignored.
        CaloriemamaImageModel model = models[0];
        HttpURLConnection connection = null;
        try {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            model.getImage().compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            // The service's address comes with the access details the portal hands the app.
            URL url = new URL(DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
                    .GetDiabetesQueryEnricher().GetAccessDetails().CalorimamaUrl);
            JSONObject request = new JSONObject();
            request.put("access_token", model.getToken());
            request.put("image", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.toString().getBytes("UTF-8"));
            }
            int code = connection.getResponseCode();
            // Codes below 400 read the normal stream and all others the error stream. So for a 500
            // reply the body ends up in the message, as "Food recognition failed (500): " followed
            // by the body.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // A null stream leaves the body empty instead of failing in read.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            String text = body.toString("UTF-8");
            if (code >= 400) {
                exception = new FoodRecognitionException("Food recognition failed (" + code + "): " + text);
                return null;
            }
            return new JSONObject(text);
        } catch (IOException | JSONException | RuntimeException e) {
            exception = new FoodRecognitionException(e);
            return null;
        } finally {
            // The connection exists only once openConnection has run, hence the null check.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        try {
            callback.finishRecognition(result, exception);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
