package com.selritra.platform.android.retrofit;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import com.selritra.mobile.diabetes.controllers.DPPSuccessController;
import com.selritra.platform.android.DiabetesApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitNetworkClient {


    /**
     * Uploads the image behind data as the multipart part "picture". With file true, the URI must
     * resolve to a MediaStore path. Otherwise its content is first copied into internal storage.
     * The outcome reaches controller asynchronously, except that a URI without a MediaStore path
     * is reported as a failure at once.
     */
    public static void uploadToServer(final Uri data, boolean file, final DPPSuccessController controller) {
        Context context = DiabetesApplication.getContext();
        ImageFileUploadAPIs service = ServiceGenerator.createService(com.selritra.platform.android.retrofit.ImageFileUploadAPIs.class);
        File fileData = null;
        if (file) {
            String path = getFilePathFromUri(data, context);
            if (path == null) {
                controller.PostNotificationForFailure();
                return;
            }
            fileData = new File(path);
        } else {
            fileData = copyUriToFile(context, data);
        }
        // The whole file becomes the request body, and its name is sent as the part's filename.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), fileData);
        Call<ResponseBody> call = service.uploadImage(
                MultipartBody.Part.createFormData("picture", fileData.getName(), requestFile));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    controller.PostNotificationForSuccess();
                }else{
                    controller.PostNotificationForFailure();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // Only IOException failures notify the controller. Any other throwable produces no
                // notification.
                if(throwable instanceof NoConnectivityException){
                    controller.PostNotificationForNetWork();
                }else if (throwable instanceof IOException) {
                    controller.PostNotificationForFailure();

                }
            }
        });
    }

    /**
     * Copies the content behind uri into getFilesDir() under its display name, overwriting any
     * file with that name. If copying fails, the exception is logged and the file is still
     * returned.
     */
    private static File copyUriToFile(Context context, Uri uri) {
        Cursor returnCursor =
                context.getContentResolver().query(uri, null, null, null, null);
        /*
         * Get the column indexes of the data in the Cursor,
         * move to the first row in the Cursor and get the display name.
         */
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
        returnCursor.moveToFirst();
        // Keeping only getName() strips any directory parts from the display name, so the copy
        // always lands directly in getFilesDir().
        String name = new File(returnCursor.getString(nameIndex)).getName();
        returnCursor.close();
        // Get the app's internal storage directory
        final File file = new File(context.getFilesDir(), name);

        try (InputStream inputStream =
                     context.getContentResolver().openInputStream(uri);
             FileOutputStream outputStream =
                     new FileOutputStream(file)) {
            int read = 0;
            // The buffer never exceeds 1 * 1024 * 1024 = 1048576 bytes, whatever available()
            // reports.
            int maxBufferSize = 1 * 1024 * 1024;
            int bufferSize = Math.min(inputStream.available(), maxBufferSize);
            // available() may report 0, which would make the read loop spin forever
            if (bufferSize <= 0) {
                bufferSize = maxBufferSize;
            }
            byte[] buffers = new byte[bufferSize];
            while ((read = inputStream.read(buffers)) != -1) {
                outputStream.write(buffers, 0, read);
            }
            Log.e("File Size",
                    "Size " + file.length());
            inputStream.close();
            outputStream.close();

            Log.e("File Path",
                    "Path " + file.getPath());
            Log.e("File Size",
                    "Size " + file.length());
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
        }
        return file;
    }

    /**
     * Returns the MediaStore DATA column from the first row the resolver gives for this URI, or
     * null when the resolver gives no cursor.
     */
    private static String getFilePathFromUri(Uri selectedVideoUri, Context context) {
        String filePath;
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};

        //use content resolver to get the cursor
        Cursor cursor = context.getContentResolver().query(selectedVideoUri, filePathColumn, null, null, null);

        if (cursor == null) {
            return null;
        }
        cursor.moveToFirst();

        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        filePath = cursor.getString(columnIndex);
        cursor.close();
        return filePath;
    }
}
