/*
 * Lists guideline search hits. Each hit carries its plain fields, their highLight copies, and
 * three booleans: click, selected and selectVisibility.
 */
package com.example.infoxmed_android.bean.my;

import java.util.List;

import lombok.Data;

/**
 * 指南检索结果：highLight* 为带 &lt;span&gt; 高亮标记的字段
 */
@Data
public class GuiDeListBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private int id;
        private String titleCn;
        private String titleEn;
        private String framer;
        private String provenance;
        private String ejks;
        private String docPublishTime;
        private String qiniuUrl;
        private String highLightTitleCn;
        private String highLightTitleEn;
        private String highLightFramer;
        private String highLightProvenance;
        private String highLightEjks;
        /**
         * Lombok names these accessors isClick(), isSelected() and isSelectVisibility(), with
         * matching setters.
         */
        private boolean click;
        private boolean selected;
        private boolean selectVisibility;
    }
}
