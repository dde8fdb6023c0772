package com.selritra.android.core;

import com.selritra.mobile.core.sync.CommonDataAccessObjectFactoryLocator;
import com.selritra.mobile.core.sync.manualdaos.SecurityInformationLookUpDAO;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the signed-in user's access and CSRF tokens to image requests. loadTokens reads them
 * again after a sign-in.
 */
final class AuthTokenInterceptor implements Interceptor {

    private volatile String accessToken;
    private volatile String csrfToken;

    void loadTokens() {
        SecurityInformationLookUpDAO securityInformationLookUpDao = CommonDataAccessObjectFactoryLocator
                .getCommonDataAccessObjectFactory().getSecurityInformationLookUpDAO();
        accessToken = securityInformationLookUpDao.ReadAccessToken();
        csrfToken = securityInformationLookUpDao.ReadCSRFToken();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // OkHttp rejects null header values, so a token not yet read is left off.
        if (accessToken != null) {
            builder.header("X-AccessToken", accessToken);
        }
        if (csrfToken != null) {
            builder.header("X-CSRFToken", csrfToken);
        }
        return chain.proceed(builder.build());
    }
}
