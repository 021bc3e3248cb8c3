/*
 * Adds the saved login token as the "token" header to every request made through the shared
 * client. If the stored value is empty, the request is left unchanged.
 */
package com.example.infoxmed_android.net;

import com.yf.module_base.util.sp.SpzUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 每个请求带上登录时保存的 token（请求头 "token"）。
 */
public class TokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = SpzUtils.getString("token");
        if (!token.isEmpty()) {
            request = request.newBuilder().header("token", token).build();
        }
        return chain.proceed(request);
    }
}
