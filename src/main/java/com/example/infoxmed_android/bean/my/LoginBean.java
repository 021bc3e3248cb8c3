/*
 * Holds the token, userId and profile flags from a login; Lombok gives the boolean isHy the
 * accessors isHy() and setHy().
 */
package com.example.infoxmed_android.bean.my;

import lombok.Data;

/**
 * 登录答复
 */
@Data
public class LoginBean {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private String token;
        private int userId;
        private boolean isHy;
        private boolean perfectin;
        private String certificationType;
        private String header;
    }
}
