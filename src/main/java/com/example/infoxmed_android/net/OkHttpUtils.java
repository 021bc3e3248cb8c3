/*
 * Sends requests through one shared OkHttpClient that adds the stored token and retries on
 * connection failure, and hands every result to the main thread through a Handler. A request takes
 * two steps on a fresh instance: postAsync serialises the map to JSON and stores the Request, then
 * setCallback enqueues it, so setCallback must follow postAsync on the same object. download
 * streams a GET response into the app's files directory and reports percent progress, success or
 * failure on the main thread.
 */
package com.example.infoxmed_android.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.infoxmed_android.util.FileUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求：POST JSON，带上 token，回调在主线程。
 */
public class OkHttpUtils {
    /**
     * ChatSSEClient also uses this media type for its request body.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * getClient exposes this client, so ChatSSEClient, MyPresenterImpl and DotUtile share its
     * token interceptor and connection pool.
     */
    private static final OkHttpClient mClient = new OkHttpClient.Builder()
            .addInterceptor(new TokenInterceptor())
            .retryOnConnectionFailure(true)
            .build();
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * postAsync sets this field, and it stays null until then.
     */
    private Request mRequest;

    public static OkHttpUtils build() {
        return new OkHttpUtils();
    }

    public static OkHttpClient getClient() {
        return mClient;
    }

    public OkHttpUtils postAsync(String url, Map<String, ?> params) {
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(params));
        mRequest = new Request.Builder().url(url).post(body).build();
        return this;
    }

    /** 设置回调后发出请求 */
    public void setCallback(OkHttpCallback callback) {
        // enqueue runs the call on OkHttp's own threads. Every branch posts to mHandler, so
        // OkHttpCallback always runs on the main thread.
        mClient.newCall(mRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(() -> callback.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including the throw for a
                // non-2xx status.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes an IOException, so it reaches onError the same
                        // way a network failure does.
                        throw new IOException("HTTP " + response.code());
                    }
                    // The whole body is read here on the background thread, and only the finished
                    // string is posted.
                    String result = body.string();
                    mHandler.post(() -> callback.onResponse(result));
                } catch (IOException e) {
                    mHandler.post(() -> callback.onError(e));
                }
            }
        });
    }

    /** 下载到 getFilesDir() 下，文件名取自链接 */
    public void download(Context context, String url, OnDownloadListener listener) {
        download(context, url, FileUtils.getNameFromUrl(url), listener);
    }

    /** 下载到 getFilesDir()/fileName */
    public void download(Context context, String url, String fileName, OnDownloadListener listener) {
        // FileOutputStream truncates, so an existing file with the same name is overwritten.
        File file = new File(context.getFilesDir(), fileName);
        mClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(listener::onDownloadFailed);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The file is opened before the status check, so a non-2xx reply still creates it.
                // The catch then deletes it.
                try (ResponseBody body = response.body(); InputStream in = body.byteStream();
                     OutputStream out = new FileOutputStream(file)) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the length is unknown. In that case no progress is
                    // posted, only success or failure.
                    long total = body.contentLength();
                    long sum = 0;
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // Multiplying before dividing keeps the fraction: 4096 of 16384 bytes
                            // gives 25. One post is made per buffer, so the same percent can
                            // repeat.
                            int progress = (int) (sum * 100 / total);
                            mHandler.post(() -> listener.onDownloading(progress));
                        }
                    }
                    mHandler.post(listener::onDownloadSuccess);
                } catch (IOException e) {
                    // The partial file is removed, so a failed download leaves no file behind.
                    file.delete();
                    mHandler.post(listener::onDownloadFailed);
                }
            }
        });
    }

    public interface OkHttpCallback {
        void onResponse(String result);

        void onError(Exception e);
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
