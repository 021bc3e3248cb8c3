package com.example.infoxmed_android.net;

import com.example.infoxmed_android.bean.SuccesBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.google.gson.Gson;
import com.yf.module_data.my.user.PersonalBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 各个接口的调用：答复解析成对应的 bean，在主线程交给 NetworkCallback。
 */
public class OkHttpUtil {

    /** 停止 AI 的流式回复 */
    public static void stopSseReply(String linkId, NetworkCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("linkId", linkId);
        post("infoxmed20/stopSseReply", map, SuccesBean.class, callback);
    }

    /** 用户主页信息 */
    public static void getUserInfoByUserId(int userId, NetworkCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        post("system/getUserInfoByUserId", map, PersonalBean.class, callback);
    }

    private static void post(String path, Map<String, ?> params, Class<?> beanClass, NetworkCallback callback) {
        OkHttpUtils.build().postAsync(Urls.BASEURL + path, params).setCallback(new OkHttpUtils.OkHttpCallback() {
            @Override
            public void onResponse(String result) {
                Object bean;
                try {
                    bean = new Gson().fromJson(result, beanClass);
                } catch (RuntimeException e) {
                    callback.onError(e);
                    return;
                }
                callback.onSuccess(bean);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }
}
