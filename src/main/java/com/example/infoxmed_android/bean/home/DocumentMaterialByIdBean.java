/*
 * jsonUrlQn is a single string, so callers must parse it as a JSON array themselves.
 */
package com.example.infoxmed_android.bean.home;

import lombok.Data;

/**
 * 文献的补充材料：jsonUrlQn 为文件地址的 JSON 数组
 */
@Data
public class DocumentMaterialByIdBean {
    private DataBean data;

    @Data
    public static class DataBean {
        private String jsonUrlQn;
    }
}
