/*
 * Keeps references to the entry views of a list item: registration, certification, community,
 * customer service, help, subject subscription, and an exclusive-benefit label with its icon. They
 * are looked up once when the holder is built. It sets no data or listeners; the code that binds
 * the row works through these public fields.
 */
package com.example.infoxmed_android.adapter.my.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;

public class EntryViewHolder extends RecyclerView.ViewHolder{

    public LinearLayout mRegistration;
    public RelativeLayout mCertification;
    public LinearLayout mCommunitys;
    public LinearLayout mCustomerService;
    public LinearLayout mCustomer;
    public LinearLayout mUsingHelp;
    public RelativeLayout mSubscribeSubject;
    public TextView mEnjoyExclusive;
    public ImageView mIvEnjoyExclusive;

    /**
     * Each id must exist in the inflated layout; a missing one leaves its field null.
     */
    public EntryViewHolder(View itemView) {
        super(itemView);
        mRegistration = (LinearLayout) itemView.findViewById(R.id.lin_registration);
        mCertification = (RelativeLayout) itemView.findViewById(R.id.rl_certification);

        mCommunitys = (LinearLayout) itemView.findViewById(R.id.lin_communitys);
        mCustomerService = (LinearLayout) itemView.findViewById(R.id.lin_customer_service);
        mCustomer = (LinearLayout) itemView.findViewById(R.id.lin_customer);
        mUsingHelp = (LinearLayout) itemView.findViewById(R.id.lin_using_help);
        mEnjoyExclusive = (TextView) itemView.findViewById(R.id.tv_enjoy_exclusive);
        mIvEnjoyExclusive = (ImageView) itemView.findViewById(R.id.iv_enjoy_exclusive);
        mSubscribeSubject = (RelativeLayout) itemView.findViewById(R.id.rl_subscribe_subject);
    }
}
