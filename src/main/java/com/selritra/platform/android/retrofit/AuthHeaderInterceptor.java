/*
 * OkHttp interceptor that adds access and CSRF tokens and a set of fixed client headers to every
 * outgoing request. Both tokens are read once, in the constructor, from the security information
 * DAO. Nothing here rewrites them, so an instance keeps sending the tokens it started with.
 */
package com.selritra.platform.android.retrofit;

import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.sync.CommonDataAccessObjectFactoryLocator;
import com.selritra.mobile.core.sync.manualdaos.SecurityInformationLookUpDAO;
import com.selritra.mobile.diabetes.res.AppSupportResource;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

final class AuthHeaderInterceptor
        implements Interceptor {
    private volatile String accessToken = null;
    private volatile String csrfToken = null;


    public AuthHeaderInterceptor() {
        final SecurityInformationLookUpDAO securityInformationLookUpDao = CommonDataAccessObjectFactoryLocator.getCommonDataAccessObjectFactory().getSecurityInformationLookUpDAO();
         accessToken = securityInformationLookUpDao.ReadAccessToken();
         csrfToken = securityInformationLookUpDao.ReadCSRFToken();
        // A missing CSRF token becomes an empty string, because OkHttp rejects a null header
        // value.
        if(null==csrfToken)
        {
            csrfToken = "";
        }
    }

    @Override
    public Response intercept(Chain chain)
            throws IOException {
        Request request = chain.request();

        // addHeader appends rather than replaces, so a header already on the request with the same
        // name is sent twice.
        Request.Builder builder = request.newBuilder()
                .addHeader("X-AccessToken", accessToken)
                .addHeader("X-CSRFToken", csrfToken)
                .addHeader("CONTENT-TYPE", "multipart/form-data")
                .addHeader("ApplicationId", (String.valueOf(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationId())))
                .addHeader("Country",  AppSupportResource.GetCountryCode())
                .addHeader("language", "1")
                .addHeader("ClientVersion", "4.3")
                .addHeader("ProtocolVersion", "V4.2");

        request = builder.build();

        return chain.proceed(request);
    }

}
