/*
 * Sends analytics events to the backend through the Dot interface, on the shared OkHttpClient, as
 * fire-and-forget calls. Responses are discarded and failures are ignored.
 */
package com.example.infoxmed_android.util;

import android.content.Context;
import android.net.Uri;

import com.example.infoxmed_android.net.Dot;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 埋点：把事件报给后台，失败不影响使用。
 */
public class DotUtile {

    /** 用户行为埋点 */
    public static void addUserUA(Context context, String event) {
        // Without a value, the query still carries "value=" with nothing after it.
        addUserUA(context, event, "");
    }

    public static void addUserUA(Context context, String event, String value) {
        // Uri.encode escapes spaces, & and Chinese text, so the values cannot break the query
        // string.
        send("system/addUserUA?event=" + Uri.encode(event) + "&value=" + Uri.encode(value));
    }

    /** 内容点击埋点：type 1 文献，4 学院资料，7 指南 */
    public static void requestRetrofit(String type, int id, String userId) {
        send("system/addClick?type=" + Uri.encode(type) + "&id=" + id + "&userId=" + Uri.encode(userId));
    }

    private static void send(String url) {
        // A new Retrofit is built on every call, but it wraps the shared client, so the token
        // header is still added.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Urls.BASEURL)
                .client(OkHttpUtils.getClient())
                .build();
        retrofit.create(Dot.class).add(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Closing the body releases the connection back to the shared pool.
                if (response.body() != null) {
                    response.body().close();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
}
