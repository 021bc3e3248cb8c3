package com.example.infoxmed_android.activity.my;

import com.example.infoxmed_android.base.BaseWebViewActivity;

/**
 * 会员页：H5 会员权益页（"url"）
 */
public class MembersActivity extends BaseWebViewActivity {
}
