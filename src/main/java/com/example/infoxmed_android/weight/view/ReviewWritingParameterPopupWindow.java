/*
 * Collects writing parameters in a bottom sheet: four document-type check boxes built in code, a
 * free-text box and a language radio group. Confirm turns the ticked boxes into 1-based type
 * numbers. It passes them, an empty literature list, the text and a language string to the
 * optional listener. Close and confirm both dismiss.
 */
package com.example.infoxmed_android.weight.view;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.LiteratureBean;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 综述写作的参数：文献类型（1 起的编号）、补充内容和写作语言，确定后回调
 */
public class ReviewWritingParameterPopupWindow extends BottomPopupView {

    /**
     * A type's position here plus one is the number sent for it, so reordering changes what is
     * sent.
     */
    private static final String[] DOCUMENTATION_TYPES = {"综述", "Meta分析", "随机对照试验", "临床指南"};
    private onDetermineParametersListener mListener;

    public ReviewWritingParameterPopupWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_review_writing_parameter;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout llTypes = findViewById(R.id.ll_types);
        EditText etContent = findViewById(R.id.et_content);
        RadioGroup rgLanguage = findViewById(R.id.rg_language);
        List<CheckBox> checkBoxes = new ArrayList<>();
        for (String type : DOCUMENTATION_TYPES) {
            CheckBox checkBox = new CheckBox(getContext());
            checkBox.setText(type);
            llTypes.addView(checkBox);
            checkBoxes.add(checkBox);
        }
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            List<Integer> documentationType = new ArrayList<>();
            for (int i = 0; i < checkBoxes.size(); i++) {
                if (checkBoxes.get(i).isChecked()) {
                    // E.g. ticking Meta分析 and 临床指南 gives [2, 4]; nothing ticked gives an empty
                    // list.
                    documentationType.add(i + 1);
                }
            }
            // Only the English button selects 英文; any other state, including no button checked,
            // yields 中文.
            String language = rgLanguage.getCheckedRadioButtonId() == R.id.rb_english ? "英文" : "中文";
            if (mListener != null) {
                // The selected-literature argument is always a new empty list from this popup.
                mListener.onGetParametersListener(documentationType, new ArrayList<>(), etContent.getText().toString(), language);
            }
            dismiss();
        });
    }

    public void setDetermineParametersListener(onDetermineParametersListener listener) {
        this.mListener = listener;
    }

    public interface onDetermineParametersListener {
        void onGetParametersListener(List<Integer> documentationType, List<LiteratureBean.DataBean> selectedLiterature, String lackOfLiteratureContent, String reviewWritingLanguage);
    }
}
