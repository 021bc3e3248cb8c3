package com.example.infoxmed_android.bean;

/**
 * 关注、收藏等操作的答复：与 SuccesBean 同一个形状（关注查询时 data 为 Boolean）
 */
public class CancelSuccesBean extends SuccesBean {
}
