package com.selritra.platform.android.ui.meallogger;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.selritra.mobile.diabetes.sync.NetRequestTypes;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends a food photo (JPEG) to the food recognition service with the user's recognition token, and
 * hands the service's JSON answer (its "results" groups) or the failure to the callback.
 */
public class FoodRecognitionTask extends AsyncTask<CaloriemamaImageModel, Void, JSONObject> {
    private final FoodServiceCallback<JSONObject> callback;
    private FoodRecognitionException exception;

    public FoodRecognitionTask(FoodServiceCallback<JSONObject> callback) {
        this.callback = callback;
    }

    @Override
    protected JSONObject doInBackground(CaloriemamaImageModel... models) {
        CaloriemamaImageModel model = models[0];
        HttpURLConnection connection = null;
        try {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            model.getImage().compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            URL url = new URL(NetRequestTypes.FOOD_RECOGNITION_URL + "?access_token="
                    + URLEncoder.encode(model.getToken(), "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "image/jpeg");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(jpeg.toByteArray());
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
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
