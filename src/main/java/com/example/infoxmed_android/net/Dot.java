/*
 * Retrofit service with a single POST method whose URL is given on each call; the raw response
 * body is returned unparsed.
 */
package com.example.infoxmed_android.net;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit 接口：地址相对 Urls.BASEURL，答复原样交回。
 */
public interface Dot {
    @POST
    Call<ResponseBody> add(@Url String url);
}
