/*
 * Lombok @Data wrapper whose one field nests a DataBean of profile strings, counts and flags; data
 * is null until it is set.
 */
package com.yf.module_data.my.user;

import lombok.Data;

/**
 * 用户主页信息
 */
@Data
public class PersonalBean {
    private DataBean data;

    @Data
    public static class DataBean {
        private String name;
        private String header;
        private String hospital;
        private String title;
        /**
         * Lombok names this boolean's accessors isHy() and setHy(), because the field name already
         * starts with "is".
         */
        private boolean isHy;
        private int selectLikeCount;
        private int gzCount;
        private int fansCount;
        private String certificationType;
        private String certificationTypeValue;
    }
}
