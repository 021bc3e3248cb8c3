/*
 * Dialog that files one item into a named collection folder. Confirm posts category, item id and
 * folder name to the collect endpoint. A reply with code 0 closes the dialog and then notifies the
 * listener. Any other code shows the server's message, and a network error shows a failure toast.
 * Cancel only closes.
 */
package com.example.infoxmed_android.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.CancelSuccesBean;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 收藏到文件夹：填写文件夹名（默认收藏夹），确定后收藏，成功时回调 onListener
 */
public class AddFolderDialog extends Dialog {

    private final int mCategory;
    private final int mItemId;
    /**
     * Optional; a successful collect still closes the dialog when it is unset.
     */
    private onListener mListener;

    public AddFolderDialog(@NonNull Context context, int category, int itemId) {
        super(context);
        mCategory = category;
        mItemId = itemId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_folder);
        EditText etFolder = findViewById(R.id.et_folder);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Input of only whitespace counts as empty, so "  " falls back to the default folder
            // name string.
            String folder = etFolder.getText().toString().trim();
            Map<String, Object> map = new HashMap<>();
            map.put("category", mCategory);
            map.put("itemId", mItemId);
            map.put("folder", folder.isEmpty() ? getContext().getString(R.string.add_folder_default) : folder);
            // Asynchronous, so the dialog stays open until the response arrives.
            OkHttpUtils.build().postAsync(Urls.BASEURL + "system/addCollect", map).setCallback(new OkHttpUtils.OkHttpCallback() {
                @Override
                public void onResponse(String result) {
                    CancelSuccesBean bean = new Gson().fromJson(result, CancelSuccesBean.class);
                    if (bean.getCode() == 0) {
                        // Dismissed before the listener runs, so the listener sees the dialog
                        // already closed.
                        dismiss();
                        if (mListener != null) {
                            mListener.OnListener();
                        }
                    } else {
                        ToastUtils.show(bean.getMsg());
                    }
                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.show("收藏失败");
                }
            });
        });
    }

    public void setListener(onListener listener) {
        mListener = listener;
    }

    public interface onListener {
        void OnListener();
    }
}
