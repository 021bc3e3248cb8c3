/*
 * Bottom sheet for reporting a user by id. Its two radio groups act as one single choice of six
 * report types, and type 6 reveals a free-text field capped at 50 characters with a live counter.
 * Submit checks that a type is chosen, that the id is non-zero, and that type 6 has text, then
 * sends the report through OkHttpUtil.addReport. Success shows a toast and closes the sheet;
 * failure only shows a toast, so the user can try again.
 */
package com.example.infoxmed_android.weight.popupwindow;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.net.OkHttpUtil;
import com.example.infoxmed_android.util.shape.ShapeUtils;
import com.lxj.xpopup.core.BottomPopupView;

public class ReportingPopupWindow extends BottomPopupView {
    private RadioGroup mRadiogroup1;
    private RadioGroup mRadiogroup2;
    private RelativeLayout mRlId;
    private EditText mEtContent;
    private TextView mTvSubmit;
    private int mReportingId = 0;//被举报人Id   0 不存在
    private int mReportingType = 0;//举报类型
    /**
     * This constructor leaves the id at 0, so submitting from it stops at the invalid-ID toast.
     */
    public ReportingPopupWindow(Context context) {
        super(context);
    }
    public ReportingPopupWindow(Context context,int id) {
        super(context);
        mReportingId = id;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_reporting;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mRadiogroup1 = findViewById(R.id.radiogroup1);
        mRadiogroup2 = findViewById(R.id.radiogroup2);
        mRlId = findViewById(R.id.rl_id);
        mEtContent = findViewById(R.id.et_content);
        TextView mTvNumber = findViewById(R.id.tv_number);
        mTvSubmit = findViewById(R.id.tv_submit);
        ImageView mIvDismiss = findViewById(R.id.iv_dismiss);
        // The button starts in the lighter color until a report type is picked.
        mTvSubmit.setBackground(ShapeUtils.createRoundRect(ConvertUtils.dp2px(12), ContextCompat.getColor(getContext(), R.color.color_C7DAFE)));

        // Sharing one listener lets a choice in either group clear the other.
        mRadiogroup1.setOnCheckedChangeListener(reportingTypeChangeListener);
        mRadiogroup2.setOnCheckedChangeListener(reportingTypeChangeListener);
        //  dismiss按钮
        mIvDismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting inside afterTextChanged re-enters this watcher with the trimmed text;
                // for example, pasting 60 characters deletes positions 50–59, the second pass sees
                // 50, and the counter reads 50/50.
                int length = s.length();
                if (length > 50) {
                    s.delete(50, length);
                    length = 50;
                }
                mTvNumber.setText(length+"/50");
            }
        });
        mTvSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no type chosen, submit does nothing and shows no message.
                if(mReportingType == 0){
                    return;
                }
                if(mReportingId == 0){
                    ToastUtils.showShort("无效ID");
                    return;
                }
                if(mReportingType == 6 && mEtContent.getText().toString().isEmpty()){
                  ToastUtils.showShort("请填写举报内容");
                  return;
                }
                // Only success closes the sheet; on error the entered choice and text stay in
                // place for another try.
                OkHttpUtil.addReport(mReportingId, mReportingType, mEtContent.getText().toString(), new NetworkCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        ToastUtils.showShort("举报成功");
                        dismiss();
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtils.showShort("举报失败");
                    }
                });
            }
        });

    }

    /**
     * mReportingType is the only output of this listener that submit reads; the group each type
     * came from is not stored.
     */
    private RadioGroup.OnCheckedChangeListener reportingTypeChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            //选中下面一个时自动清空上面选中的
            //选中上面一个时自动清空下面选中的
            if(checkedId == -1){
                return;
            }
            if (group == mRadiogroup1) {
                // 当第一个RadioGroup选中某个RadioButton时，取消第二个RadioGroup中所有RadioButton的选中状态
                mRadiogroup2.setOnCheckedChangeListener(null);
                mRadiogroup2.clearCheck();
                mRadiogroup2.setOnCheckedChangeListener(reportingTypeChangeListener);

            } else if (group == mRadiogroup2) {
                // 当第二个RadioGroup选中某个RadioButton时，取消第一个RadioGroup中所有RadioButton的选中状态
                mRadiogroup1.setOnCheckedChangeListener(null);
                mRadiogroup1.clearCheck();
                mRadiogroup1.setOnCheckedChangeListener(reportingTypeChangeListener);
            }

         // Each button id maps to types 1 to 6; an id not listed keeps the previous type.
         switch (checkedId) {
                case R.id.radio_bt1:
                    // 处理举报类型 1
                    mReportingType = 1;
                    break;
                case R.id.radio_bt2:
                    // 处理举报类型 2
                    mReportingType = 2;
                    break;
                case R.id.radio_bt3:
                    // 处理举报类型 3
                    mReportingType = 3;
                    break;
                case R.id.radio_bt4:
                    // 处理举报类型 4
                    mReportingType = 4;
                    break;
                case R.id.radio_bt5:
                    // 处理举报类型 5
                    mReportingType = 5;
                    break;
                case R.id.radio_bt6:
                    // 处理举报类型 6
                    mReportingType = 6;
                    break;
             }
            // Choosing type 6 clears any earlier text and shows the input. Because the text was
            // just cleared, the button takes the lighter color here.
            if (mReportingType == 6){
                mEtContent.setText("");
                mRlId.setVisibility(VISIBLE);
                if( mEtContent.getText().toString().isEmpty()){
                    mTvSubmit.setBackground(ShapeUtils.createRoundRect(ConvertUtils.dp2px(12), ContextCompat.getColor(getContext(), R.color.color_C7DAFE)));
                }else {
                    mTvSubmit.setBackground(ShapeUtils.createRoundRect(ConvertUtils.dp2px(12), ContextCompat.getColor(getContext(), R.color.color_4485FC)));
                }
            }else {
                // Other types hide the input and use the stronger button color, since no text is
                // required for them.
                mRlId.setVisibility(GONE);
                mTvSubmit.setBackground(ShapeUtils.createRoundRect(ConvertUtils.dp2px(12), ContextCompat.getColor(getContext(), R.color.color_4485FC)));
            }
        }
    };
}
