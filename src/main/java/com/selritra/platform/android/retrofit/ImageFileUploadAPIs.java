/*
 * Retrofit service with a single multipart POST that sends one part to the lab result image
 * endpoint, relative to the client's base URL.
 */
package com.selritra.platform.android.retrofit;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ImageFileUploadAPIs {

    @Multipart
    @POST("MeshService/api/LabResultsImage/SaveLabImage")
    Call<ResponseBody> uploadImage(@Part MultipartBody.Part picture);
}
