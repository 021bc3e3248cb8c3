/*
 * Static converters for literature data. mapFromNew copies search results from their
 * underscore-named fields into the list-item bean used by literature lists. processFiles turns a
 * JSON array of file URLs into a map keyed by file name, in the array's order. Both return an
 * empty collection when the input is missing.
 */
package com.example.infoxmed_android.manager;

import com.example.infoxmed_android.bean.LiteratureBean;
import com.example.infoxmed_android.bean.home.NewLiteratureBean;
import com.example.infoxmed_android.util.FileUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 文献数据的转换
 */
public class DocumentManager {

    /**
     * 检索结果（检索库字段名）转成文献列表的条目；没有结果为空列表
     */
    public static List<LiteratureBean.DataBean> mapFromNew(NewLiteratureBean bean) {
        List<LiteratureBean.DataBean> list = new ArrayList<>();
        // Any missing level (the bean, its data or its list) yields an empty list instead of null.
        if (bean == null || bean.getData() == null || bean.getData().getList() == null) {
            return list;
        }
        // Result order is kept, and each field is copied across as is, with no conversion.
        for (NewLiteratureBean.ListBean item : bean.getData().getList()) {
            LiteratureBean.DataBean dataBean = new LiteratureBean.DataBean();
            dataBean.setId(item.getId());
            dataBean.setQiniuUrl(item.getQiniu_url());
            dataBean.setDocTitle(item.getDoc_title());
            dataBean.setDocTitleZh(item.getDoc_title_zh());
            dataBean.setDocPublishType(item.getDoc_publish_type());
            dataBean.setCitedBy(item.getCited_by());
            dataBean.setZkyArea(item.getZky_area());
            dataBean.setDocKeywords(item.getDoc_keywords());
            dataBean.setDocAuthor(item.getDoc_author());
            dataBean.setDocSourceJournal(item.getDoc_source_journal());
            dataBean.setDocDoi(item.getDoc_doi());
            dataBean.setDocIf(item.getDoc_if());
            dataBean.setDocPublishTime(item.getDoc_publish_time());
            list.add(dataBean);
        }
        return list;
    }

    /**
     * 补充材料：文件地址的 JSON 数组转成 文件名 → 地址，按原顺序
     */
    public static Map<String, String> processFiles(String jsonUrlQn) {
        // A LinkedHashMap keeps the array's order. Two URLs that give the same file name collapse
        // into one entry, and the later URL wins.
        Map<String, String> map = new LinkedHashMap<>();
        if (jsonUrlQn != null && !jsonUrlQn.isEmpty()) {
            // The string must parse as a JSON array of strings; each key is whatever
            // FileUtils.getNameFromUrl derives from that URL.
            for (String url : new Gson().fromJson(jsonUrlQn, String[].class)) {
                map.put(FileUtils.getNameFromUrl(url), url);
            }
        }
        return map;
    }
}
