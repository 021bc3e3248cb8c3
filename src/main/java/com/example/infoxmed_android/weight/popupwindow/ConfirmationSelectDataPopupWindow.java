/*
 * Lets the user tick any of five libraries for one functionId and saves the choice under
 * selection_library_ plus that id. The static getSelection reads it back and is used both here and
 * by other callers. On confirm the ticked names are stored and passed to the optional listener,
 * and then the popup dismisses.
 */
package com.example.infoxmed_android.weight.popupwindow;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.example.infoxmed_android.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择对话使用的数据库，按智能体（functionId）保存在本地；确认后回调所选列表
 */
public class ConfirmationSelectDataPopupWindow extends BottomPopupView {

    private static final String[] LIBRARIES = {"文献库", "指南库", "循证库", "药品库", "疾病库"};
    private final int mFunctionId;
    private onListener listener;

    public ConfirmationSelectDataPopupWindow(@NonNull Context context, int functionId) {
        super(context);
        this.mFunctionId = functionId;
    }

    /**
     * 已选的数据库，按 LIBRARIES 的顺序
     */
    public static List<String> getSelection(int functionId) {
        // Stored as a set, so order is lost; walking LIBRARIES restores it and drops any saved
        // name not in LIBRARIES, e.g. saved {药品库, 文献库} yields [文献库, 药品库].
        Set<String> saved = SPUtils.getInstance().getStringSet("selection_library_" + functionId);
        List<String> list = new ArrayList<>();
        for (String name : LIBRARIES) {
            if (saved.contains(name)) {
                list.add(name);
            }
        }
        return list;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_confirmation_select_data;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout llItems = findViewById(R.id.ll_items);
        List<String> selection = getSelection(mFunctionId);
        List<CheckBox> checkBoxes = new ArrayList<>();
        // One CheckBox per library, in LIBRARIES order, prechecked from the saved selection.
        for (String name : LIBRARIES) {
            CheckBox checkBox = new CheckBox(getContext());
            checkBox.setText(name);
            checkBox.setChecked(selection.contains(name));
            llItems.addView(checkBox);
            checkBoxes.add(checkBox);
        }
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            List<String> stringList = new ArrayList<>();
            for (CheckBox checkBox : checkBoxes) {
                if (checkBox.isChecked()) {
                    stringList.add(checkBox.getText().toString());
                }
            }
            // Overwrites the previous selection; confirming with nothing ticked stores an empty
            // set and passes an empty list.
            SPUtils.getInstance().put("selection_library_" + mFunctionId, new HashSet<>(stringList));
            // The listener is read at click time, so setListener may be called any time before
            // confirm.
            if (listener != null) {
                listener.OnListener(stringList);
            }
            dismiss();
        });
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    public interface onListener {
        void OnListener(List<String> stringList);
    }
}
