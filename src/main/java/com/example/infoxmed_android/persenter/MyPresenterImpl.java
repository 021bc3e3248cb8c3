/*
 * Sends a caller-built request body to a path under Urls.BASEURL through the shared client. It
 * then gives MyView either the Gson-parsed bean or an error message, on the main thread.
 */
package com.example.infoxmed_android.persenter;

import android.os.Handler;
import android.os.Looper;

import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.view.MyView;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * POST 到 Urls.BASEURL + 相对路径，答复用 Gson 解析成给定的类，在主线程交给 MyView。
 */
public class MyPresenterImpl {
    private final MyView mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public MyPresenterImpl(MyView view) {
        mView = view;
    }

    public void getpost(String relativePath, RequestBody jsonBody, Class<?> beanClass) {
        Request request = new Request.Builder().url(Urls.BASEURL + relativePath).post(jsonBody).build();
        OkHttpUtils.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(() -> mView.error(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // A non-2xx status is turned into an IOException, so it reaches the error
                    // branch without parsing the body.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Reading and parsing run on OkHttp's thread. An empty body yields a null
                    // bean, which is passed to success.
                    Object bean = new Gson().fromJson(body.string(), beanClass);
                    mHandler.post(() -> mView.success(bean));
                } catch (IOException | RuntimeException e) {
                    mHandler.post(() -> mView.error(e.getMessage()));
                }
            }
        });
    }
}
