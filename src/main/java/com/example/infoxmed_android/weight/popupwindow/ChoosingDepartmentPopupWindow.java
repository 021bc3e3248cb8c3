/*
 * Bottom sheet that offers four department choices, highlights the one saved earlier, and saves a
 * new one on tap. The choice is kept as an int from 1 to 4 under the SPUtils key
 * "choosing_department_type", where 0 or a missing key means none. onCreate reads it to show the
 * check icon and blue text on that row. Each row's click stores its number, passes it to the
 * listener set through setListener if there is one, and then dismisses the sheet. A listener must
 * be set before the tap to be notified.
 */
package com.example.infoxmed_android.weight.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.example.infoxmed_android.R;
import com.lxj.xpopup.core.BottomPopupView;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 字    符：科室选择
 */
public class ChoosingDepartmentPopupWindow extends BottomPopupView {
    private static final Logger log = LogManager.getLogger(ChoosingDepartmentPopupWindow.class);
    /**
     * Optional: when null, taps still save the choice and dismiss, but no one is notified.
     */
    private onListener listener;


    public ChoosingDepartmentPopupWindow(@NonNull Context context) {
        super(context);

    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RelativeLayout relativeLayout1 = findViewById(R.id.relativeLayout1);
        ImageView ivItem1 = findViewById(R.id.iv_item1);
        TextView tvId1 = findViewById(R.id.tv_id1);
        RelativeLayout relativeLayout2 = findViewById(R.id.relativeLayout2);
        ImageView ivItem2 = findViewById(R.id.iv_item2);
        TextView tvId2 = findViewById(R.id.tv_id2);
        RelativeLayout relativeLayout3 = findViewById(R.id.relativeLayout3);
        ImageView ivItem3 = findViewById(R.id.iv_item3);
        TextView tvId3 = findViewById(R.id.tv_id3);
        RelativeLayout relativeLayout4 = findViewById(R.id.relativeLayout4);
        ImageView ivItem4 = findViewById(R.id.iv_item4);
        TextView tvId4 = findViewById(R.id.tv_id4);

        //已选科室类型 1-4 对应四个选项，0 为未选择
        int choosing_department_type = SPUtils.getInstance().getInt("choosing_department_type", 0);
        // A stored value outside 1 to 4 matches no case, so nothing is highlighted, the same as
        // for 0.
        if (choosing_department_type != 0) {
            switch (SPUtils.getInstance().getInt("choosing_department_type", 0)) {
                case 1:
                    ivItem1.setVisibility(View.VISIBLE);
                    tvId1.setTextColor(getResources().getColor(R.color.color_286BE7));
                    break;
                case 2:
                    ivItem2.setVisibility(View.VISIBLE);
                    tvId2.setTextColor(getResources().getColor(R.color.color_286BE7));
                    break;
                case 3:
                    ivItem3.setVisibility(View.VISIBLE);
                    tvId3.setTextColor(getResources().getColor(R.color.color_286BE7));

                    break;
                case 4:
                    ivItem4.setVisibility(View.VISIBLE);
                    tvId4.setTextColor(getResources().getColor(R.color.color_286BE7));
                    break;
            }
        }

        relativeLayout1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the callback runs, so a listener that reads the preference already
                // sees the new choice.
                SPUtils.getInstance().put("choosing_department_type", 1);
                if (listener != null) {
                    listener.OnListener(1);
                }
                dismiss();
            }
        });
        relativeLayout2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.getInstance().put("choosing_department_type", 2);
                if (listener != null) {
                    listener.OnListener(2);
                }
                dismiss();
            }
        });
        relativeLayout3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.getInstance().put("choosing_department_type", 3);
                if (listener != null) {
                    listener.OnListener(3);
                }
                dismiss();
            }
        });
        relativeLayout4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.getInstance().put("choosing_department_type", 4);
                if (listener != null) {
                    listener.OnListener(4);
                }
                dismiss();

            }
        });


    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_choosing_department_popup_window;
    }

    /**
     * Receives the chosen department number, 1 to 4, the same value that was just stored.
     */
    public interface onListener {
        void OnListener(int type);
    }
}
