/*
 * Lists each category's id and name under a code; DataDTO is the element type.
 */
package com.example.infoxmed_android.bean;

import java.util.List;

import lombok.Data;

/**
 * 科教资料的全部分类
 */
@Data
public class DocumentGetAllBean {
    private int code;
    private List<DataDTO> data;

    @Data
    public static class DataDTO {
        private int id;
        private String name;
    }
}
