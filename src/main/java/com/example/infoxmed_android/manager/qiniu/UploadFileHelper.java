/*
 * Uploads a file by reading it whole into memory, Base64-encoding it and posting it with its name.
 * The JSON reply counts as success when its code is 0, and then its data.url is passed to the
 * listener. Read errors, network errors and nonzero codes all go to onUploadFailed. Replies that
 * arrive after the activity has started finishing are dropped.
 */
package com.example.infoxmed_android.manager.qiniu;

import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传文件到后台的文件存储，成功后得到文件的地址
 */
public class UploadFileHelper {

    private final FragmentActivity mActivity;

    public UploadFileHelper(FragmentActivity activity) {
        this.mActivity = activity;
    }

    public void uploadFile(File file, OnUploadListener listener) {
        Map<String, String> params = new HashMap<>();
        try {
            params.put("fileName", file.getName());
            // NO_WRAP keeps the Base64 text on one line; the whole file is held in memory while it
            // is encoded.
            params.put("data", Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
        } catch (IOException e) {
            // A read failure reports failure at once and sends no request.
            listener.onUploadFailed();
            return;
        }
        OkHttpUtils.build().postAsync(Urls.BASEURL + "infoxmed20/uploadFile", params).setCallback(new OkHttpUtils.OkHttpCallback() {
            @Override
            public void onResponse(String result) {
                // 页面已关闭时不再回调
                if (mActivity.isFinishing()) {
                    return;
                }
                JsonObject json = JsonParser.parseString(result).getAsJsonObject();
                // Any code other than 0 reports failure without a URL.
                if (json.get("code").getAsInt() != 0) {
                    listener.onUploadFailed();
                } else {
                    listener.onUploadSuccess(json.getAsJsonObject("data").get("url").getAsString());
                }
            }

            @Override
            public void onError(Exception e) {
                listener.onUploadFailed();
            }
        });
    }

    public interface OnUploadListener {
        void onUploadSuccess(String url);

        void onUploadFailed();
    }
}
