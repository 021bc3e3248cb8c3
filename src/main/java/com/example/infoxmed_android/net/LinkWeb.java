package com.example.infoxmed_android.net;

/**
 * H5 页面地址，调用处在末尾直接拼上 token
 */
public class LinkWeb {
    /** 活动页 */
    public static String activityHome = "https://apph5.company.example/activity-h5/index.html?token=";
    /** 邀请得会员 */
    public static String invitationVip = "https://apph5.company.example/vip-h5/invitation/index.html?token=";
}
