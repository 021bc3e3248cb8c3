/*
 * Holds the views of one banner row in a RecyclerView list, and through bindType2Data decides
 * which of them show and what each click opens. Visibility comes from the passed MyFragmentBean's
 * login and member flags, together with values read from SpzUtils storage (time,
 * certificationType, birthday, token) and SystemUtil.isPerfectin(). The constructor looks up every
 * view first. bindType2Data may then run again on each rebind: it adds or removes a MarqueeView
 * kept in a field and replaces every click listener. Most clicks check data.isLogin() and send a
 * logged-out user to LoginActivity.
 */
package com.example.infoxmed_android.adapter.my.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.my.MemberServiceAgreementActivity;
import com.example.infoxmed_android.activity.my.MembersActivity;
import com.example.infoxmed_android.activity.my.MovablePosterActivity;
import com.example.infoxmed_android.activity.my.PersonalSettingsActivity;
import com.example.infoxmed_android.activity.my.authentication.AuthenticationActivity;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.base.BaseWebViewActivity;
import com.example.infoxmed_android.bean.my.MyFragmentBean;
import com.example.infoxmed_android.enums.CertificationType;
import com.example.infoxmed_android.net.LinkWeb;
import com.example.infoxmed_android.util.DateUtils;
import com.example.infoxmed_android.util.DotUtile;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.util.SystemUtil;
import com.example.infoxmed_android.weight.marquee.MarqueeView;
import com.yf.module_base.util.sp.SpzUtils;

public class BannerViewHolder extends RecyclerView.ViewHolder {

    public ImageView mRenew;
    public ImageView mIncompletePersonal;
    public LinearLayout mNoVipIncompletePersonal;
    public ImageView mIvNoVipIncompletePersonal1;
    public ImageView mIvNoVipIncompletePersonal2;
    public ImageView mIvSendMembers;
    /**
     * Container layout found by R.id.marqueeView that hosts the marquee created at bind time; it
     * is not the marquee itself.
     */
    public LinearLayout mMarqueeView;
    public ImageView mMovablePoster;
    public ImageView mFunction;
    /**
     * Marquee created lazily by bindType2Data and kept here so later binds reuse it instead of
     * adding another; null whenever none is attached.
     */
    private  MarqueeView marqueeView;

    /**
     * Resolves each child view once; an id missing from the row layout leaves its field null, and
     * bindType2Data then fails on first use of it.
     */
    public BannerViewHolder(View itemView) {
        super(itemView);
        mRenew = (ImageView) itemView.findViewById(R.id.iv_renew);
        mIncompletePersonal = (ImageView) itemView.findViewById(R.id.iv_incomplete_personal);
        mNoVipIncompletePersonal = (LinearLayout) itemView.findViewById(R.id.lin_no_vip_incomplete_personal);
        mIvNoVipIncompletePersonal1 = (ImageView) itemView.findViewById(R.id.iv_no_vip_incomplete_personal);
        mIvNoVipIncompletePersonal2 = (ImageView) itemView.findViewById(R.id.iv_no_vip_incomplete_personals);
        mIvSendMembers = itemView.findViewById(R.id.iv_send_members);
        mMarqueeView=itemView.findViewById(R.id.marqueeView);
        mMovablePoster=itemView.findViewById(R.id.iv_movable_poster);
        mFunction=itemView.findViewById(R.id.tv_function);
    }

    /**
     * Call on every bind; the listeners set here capture this context and data, so a click always
     * acts on the bean from the latest bind.
     */
    public void bindType2Data(Context context, MyFragmentBean data) {

        // The marquee shows only for a logged-in user whose stored "time" (read as a long, cast to
        // int, then passed to DateUtils.convertSecondsToTime) does not convert to the string "0";
        // with nothing stored, the default 0 is what gets converted.
        if (data.isLogin()&&!"0".equals(DateUtils.convertSecondsToTime((int) SpzUtils.getLong("time", 0)))){
            // Create and attach only once, so repeated binds do not stack a second marquee into
            // the container.
            if (marqueeView==null){
                marqueeView =new MarqueeView(context);
                mMarqueeView.addView(marqueeView);
            }
            mMarqueeView.setVisibility(View.VISIBLE);
        }else {
            // Stop the animation before dropping the reference, then empty the container, so a
            // later qualifying bind starts clean and creates a fresh marquee.
            if (marqueeView!=null){
                marqueeView.stopViewAnimator();
                marqueeView=null;
                mMarqueeView.removeAllViews();
            }
            mMarqueeView.setVisibility(View.GONE);
        }

        // A non-empty stored certificationType that parses to a non-zero int hides the image; a
        // null, empty or "0" value shows it. A stored value that is not a number makes
        // Integer.parseInt throw NumberFormatException out of this method.
        if (SpzUtils.getString("certificationType")!=null&&!SpzUtils.getString("certificationType").isEmpty()&&Integer.parseInt(SpzUtils.getString("certificationType"))!=0){
                    mIvSendMembers.setVisibility(View.GONE);
                }else {
                    mIvSendMembers.setVisibility(View.VISIBLE);
        // The listener is set only when the image is shown; it opens AuthenticationActivity for a
        // logged-in user.
        mIvSendMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.isLogin()) {
                    IntentUtils.getIntents().Intent(context, AuthenticationActivity.class, null);
                } else {
                    IntentUtils.getIntents().Intent(context, LoginActivity.class, null);
                }
            }
        });
        }
    //判断vip
        if (data.isLogin()) {
            // For members, a stored birthday equal to the fixed placeholder string picks the
            // information1 image. Otherwise, when isPerfectin() is true and a birthday is stored,
            // the other image is used; else the image is hidden. The renew and non-member banners
            // are hidden in every member case.
            if (data.isVip()) {
                if (SpzUtils.getString("birthday")!=null&&SpzUtils.getString("birthday").equals("\u672a\u8bbe\u7f6e")){
                    mIncompletePersonal.setImageResource(R.mipmap.icon_incomplete_personal_information1);
                    mIncompletePersonal.setVisibility(View.VISIBLE);
                }else if (SystemUtil.isPerfectin() && SpzUtils.getString("birthday")!=null&&SpzUtils.getString("birthday")!="\u672a\u8bbe\u7f6e"){
                    mIncompletePersonal.setImageResource(R.mipmap.icon_incomplete_personal_information);
                    mIncompletePersonal.setVisibility(View.VISIBLE);
                } else {
                    mIncompletePersonal.setVisibility(View.GONE);
                }
                mRenew.setVisibility(View.GONE);
                mNoVipIncompletePersonal.setVisibility(View.GONE);
            } else if (!data.isVip() && SystemUtil.isPerfectin()||SpzUtils.getString("birthday")!=null&&SpzUtils.getString("birthday").equals("\u672a\u8bbe\u7f6e")) {

                // A placeholder birthday picks the information1 background. When the birthday is
                // null, neither branch runs and the layout keeps its earlier background.
                if (SpzUtils.getString("birthday")!=null&&SpzUtils.getString("birthday").equals("\u672a\u8bbe\u7f6e")){
                    mNoVipIncompletePersonal.setBackgroundResource(R.mipmap.icon_no_vip_incomplete_personal_information1);
                }
                else if (SystemUtil.isPerfectin() && SpzUtils.getString("birthday")!=null&&SpzUtils.getString("birthday")!="\u672a\u8bbe\u7f6e"){
                    mNoVipIncompletePersonal.setBackgroundResource(R.mipmap.icon_no_vip_incomplete_personal_information);
                }
                mRenew.setVisibility(View.GONE);
                mIncompletePersonal.setVisibility(View.GONE);
                mNoVipIncompletePersonal.setVisibility(View.VISIBLE);
            } else if (!data.isVip() && !SystemUtil.isPerfectin()&&SpzUtils.getString("birthday")!=null&&SpzUtils.getString("birthday")!="\u672a\u8bbe\u7f6e") {
                mRenew.setVisibility(View.VISIBLE);
                mIncompletePersonal.setVisibility(View.GONE);
                mNoVipIncompletePersonal.setVisibility(View.GONE);
            }
        }else {
            mRenew.setVisibility(View.GONE);
            mIncompletePersonal.setVisibility(View.GONE);
            mNoVipIncompletePersonal.setVisibility(View.GONE);
        }

        // Members open MembersActivity with a URL carrying the stored token, using the student
        // page when the certification type is STUDENT. Non-members open the service agreement
        // screen.
        mRenew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data.isLogin()) {
                    Bundle bundle = new Bundle();
                    if (data.isVip()) {
                        if (data.getCertificationType() == CertificationType.STUDENT){
                            bundle.putString("url", "https://apph5.company.example/vip-h5/studentVip/index.html?token=" + SpzUtils.getString("token") + "&info=see");
                        }else {

                            bundle.putString("url", "https://apph5.company.example/vip-h5/supremeVip/index.html?token=" + SpzUtils.getString("token") + "&info=see");
                        }
                        IntentUtils.getIntents().Intent(context, MembersActivity.class, bundle);
                    } else {
                        IntentUtils.getIntents().Intent(context, MemberServiceAgreementActivity.class, null);
                    }

                } else {
                    IntentUtils.getIntents().Intent(context, LoginActivity.class, null);
                }
            }
        });
        // Routes exactly like the renew image, including the student/non-student URL choice.
        mIvNoVipIncompletePersonal1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data.isLogin()) {
                    Bundle bundle = new Bundle();
                    if (data.isVip()) {

                        if (data.getCertificationType() == CertificationType.STUDENT){
                            bundle.putString("url", "https://apph5.company.example/vip-h5/studentVip/index.html?token=" + SpzUtils.getString("token") + "&info=see");
                        }else {
                            bundle.putString("url", "https://apph5.company.example/vip-h5/supremeVip/index.html?token=" + SpzUtils.getString("token") + "&info=see");

                        }
                        IntentUtils.getIntents().Intent(context, MembersActivity.class, bundle);
                    } else {
                        IntentUtils.getIntents().Intent(context, MemberServiceAgreementActivity.class, null);
                    }

                } else {
                    IntentUtils.getIntents().Intent(context, LoginActivity.class, null);
                }
            }
        });
        // Opens personal settings without checking login.
        mIvNoVipIncompletePersonal2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.getIntents().Intent(context, PersonalSettingsActivity.class, null);
            }
        });
        mIncompletePersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Records a user-action event keyed by the birthday-settings string before the
                // settings screen opens.
                DotUtile.addUserUA(context,context.getResources().getString(R.string.BIRTHDAY_GO_TO_SETTINGS));
                IntentUtils.getIntents().Intent(context, PersonalSettingsActivity.class, null);
            }
        });
        mMovablePoster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.isLogin()) {


                    // Records the points-hub user-action event, only for logged-in users.
                    DotUtile.addUserUA(context,context.getResources().getString(R.string.ua_Points_Hub));

                    IntentUtils.getIntents().Intent(context, MovablePosterActivity.class, null);

                } else {
                    IntentUtils.getIntents().Intent(context, LoginActivity.class, null);
                }
            }
        });
        mFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (data.isLogin()) {

                    Bundle bundle = new Bundle();

                    // The stored token is appended directly after LinkWeb.activityHome, so that
                    // constant has to end where the token value belongs.
                    bundle.putString("url", LinkWeb.activityHome+ SpzUtils.getString("token"));

                    // Passed with the value 2 for BaseWebViewActivity to read.
                    bundle.putInt("isShowTitleBar",2);

                    IntentUtils.getIntents().Intent(context, BaseWebViewActivity.class, bundle);

                } else {

                    IntentUtils.getIntents().Intent(context, LoginActivity.class, null);
                }

            }
        });
    }
}
