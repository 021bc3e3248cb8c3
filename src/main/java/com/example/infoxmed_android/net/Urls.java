/*
 * Holds the backend base URL that every relative request path is appended to.
 */
package com.example.infoxmed_android.net;

public class Urls {
    /** 后台地址，以 "/" 结尾；系统属性 infoxmed.baseurl 可改，默认指向本机 */
    public static String BASEURL = System.getProperty("infoxmed.baseurl", "http://127.0.0.1:8080/");
}
