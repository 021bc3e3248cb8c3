/*
 * Shows the upgrade prompt for users without a membership, with two clickable labels. The
 * open-rights button sends users who are not logged in to login; logged-in users get a tracking
 * event and are taken to the member service agreement. The second label's text and action depend
 * on the stored "certificationType": "0" leads to authentication, and any other non-empty value
 * leads to login or to a web page for free membership. When that stored value is empty, the label
 * keeps its layout text and gets no click listener.
 */
package com.example.infoxmed_android.weight.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.my.MemberServiceAgreementActivity;
import com.example.infoxmed_android.activity.my.authentication.AuthenticationActivity;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.base.BaseWebViewActivity;
import com.example.infoxmed_android.net.LinkWeb;
import com.example.infoxmed_android.util.DotUtile;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.util.SystemUtil;
import com.yf.module_base.util.sp.SpzUtils;

public class NoVipView extends FrameLayout implements View.OnClickListener{

    /**
     * Kept for the anonymous listeners below; it is the same context passed to super, so
     * getContext() would return it too.
     */
    private Context context;

    public NoVipView(Context context) {
        super(context);
        this.context = context;
        init();
    }
    private void init(){

        LayoutInflater.from(getContext()).inflate(R.layout.no_vip_layout,this,true);

        TextView mTvOpen = findViewById(R.id.tv_open_rights);

        TextView mTvMembershipVip = findViewById(R.id.tv_membership_vip);

        mTvOpen.setOnClickListener(this);

        // The stored value is read twice, once for the emptiness check and once for the
        // comparison.
        if(!StringUtils.isEmpty(SpzUtils.getString("certificationType"))){
            if(SpzUtils.getString("certificationType").equals("0")){
                mTvMembershipVip.setText("认证得VIP会员");
                mTvMembershipVip.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.getIntents().Intent(context, AuthenticationActivity.class,null);
                    }
                });
            }else{
                mTvMembershipVip.setText("免费得会员");
                mTvMembershipVip.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This label checks the stored token directly, while the open-rights
                        // button relies on SystemUtil.isLogin().
                        if(SpzUtils.getString("token").isEmpty()){

                            IntentUtils.getIntents().Intent(context, LoginActivity.class,null);
                        }else{
                            DotUtile.addUserUA(context,context.getResources().getString(R.string.ua_GP_free_membership_button));
                            Bundle bundle = new  Bundle();
                            // The page URL is the invitation base address with the raw token
                            // appended.
                            bundle.putString("url", LinkWeb.invitationVip+SpzUtils.getString("token"));
                            IntentUtils.getIntents().Intent(context, BaseWebViewActivity.class,bundle);
                        }


                    }
                });
            }
        }


    }

    @Override
    public void onClick(View v) {
        // Only tv_open_rights is registered with this listener; the membership label uses its own
        // anonymous listener.
        if(v.getId() == R.id.tv_open_rights){

            if(!SystemUtil.isLogin()){
                IntentUtils.getIntents().Intent(getContext(), LoginActivity.class,null);
            }else{
                DotUtile.addUserUA(getContext(),getContext().getResources().getString(R.string.ua_GP_open_membership_button));
                IntentUtils.getIntents().Intent(getContext(), MemberServiceAgreementActivity.class,null);
            }
        }
    }
}
