package com.example.infoxmed_android.bean;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 检索的一个筛选条件：type 为条件所属（select 标题、sortType/sort 排序、time 时间、doc_if 影响因子、qiniu_url 原文），
 * value 为提交给检索的值（如 "3$$5"），time 类的 name 为毫秒时间、subName 为"开始时间"/"结束时间"
 */
@Data
@AllArgsConstructor
public class SearchAgeBean {
    private String name;
    private String subName;
    private String value;
    private boolean select;
    private String type;
}
