/*
 * Response with a status code, a message and a list of meeting entries; Lombok @Data adds
 * accessors, equals, hashCode and toString to the public fields.
 */
package com.example.infoxmed_android.bean.college;

import java.util.List;

import lombok.Data;

@Data
public class AcademicMeetingBean {

    public Integer code;
    public String msg;
    public List<DataData> data;

    @Data
    public static class DataData {
        public Integer id;
        public String type;
        public String meetingYear;
        public String title;
        /**
         * Typed as Object, like endTime, so a value of any kind can be stored here.
         */
        public Object meetingAbstract;
        public int meetingTime;
        public String content;
        public String titleZh;
        public String firstCategory;
        public String primaryTag;
        public String secondaryTag;
        public String relatedArticle;
        public Object endTime;
        public String coverImg;
        public String titleMd5;
        public boolean isSelected;
        public boolean isSelectVisibility;
    }
}
