/*
 * Holds two lists, diseases and drugs, where each element is an id plus a name in a snake_case
 * field.
 */
package com.example.infoxmed_android.bean;

import java.util.List;

import lombok.Data;

/**
 * 实体识别（消息类型 57）：回答里出现的疾病和药品
 */
@Data
public class EntityRecognitionBean {
    private List<DiseasesBean> diseases;
    private List<DrugsBean> drugs;

    @Data
    public static class DiseasesBean {
        private int id;
        private String disease_name;
    }

    @Data
    public static class DrugsBean {
        private int id;
        private String med_name;
    }
}
