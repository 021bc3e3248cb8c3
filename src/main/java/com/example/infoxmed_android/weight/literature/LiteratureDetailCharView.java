/*
 * Builds a vertical list of chart entries for one document, and opens a bottom popup with that
 * document's chart page when any entry reports a tap. The constructor stores docID and the chart
 * list, then calls init. init inflates the layout, attaches a LiteratureDetailCharAdapter to the
 * RecyclerView and gives a small marker view its rounded background.
 */
package com.example.infoxmed_android.weight.literature;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.home.LiteratureDetailCharAdapter;
import com.example.infoxmed_android.bean.ChartBean;
import com.example.infoxmed_android.util.shape.ShapeUtils;
import com.example.infoxmed_android.weight.ItemDecorationPowerful;
import com.example.infoxmed_android.weight.popupwindow.ChartLiteraturePopupWindow;
import com.lxj.xpopup.XPopup;

import java.util.List;

public class LiteratureDetailCharView extends LinearLayout {


    /**
     * Passed unchanged to each ChartLiteraturePopupWindow; the listener ignores the value it
     * receives, so every row opens the same document's charts.
     */
    private int docID;
    private List<ChartBean.DataBean> chartBeanData;


    public LiteratureDetailCharView(Context context, int docID, List<ChartBean.DataBean> chartBeanData) {
        super(context);
        this.docID = docID;
        this.chartBeanData = chartBeanData;
        // init reads both fields, so they must be assigned before this call.
        init();

    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_document_details_chat, this, true);
        View view = findViewById(R.id.view);
        RecyclerView recyclerViewChar = findViewById(R.id.recyclerViewChar);
        recyclerViewChar.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Puts a 16dp white vertical gap between rows, using the project's decoration class.
        recyclerViewChar.addItemDecoration(new ItemDecorationPowerful(RecyclerView.VERTICAL, getContext().getColor(R.color.color_FFFFFF), ConvertUtils.dp2px(16), true));
        LiteratureDetailCharAdapter literatureDetailCharAdapter = new LiteratureDetailCharAdapter(getContext(), chartBeanData);
        recyclerViewChar.setAdapter(literatureDetailCharAdapter);
        literatureDetailCharAdapter.setListener(new LiteratureDetailCharAdapter.onListener() {


            @Override
            public void OnListener(int value) {

                // A new popup is built on every tap, and with destroy-on-dismiss its onDestroy
                // runs when it closes, so its WebView is destroyed each time.
                new XPopup.Builder(getContext())
                        .autoFocusEditText(false)
                        .isDestroyOnDismiss(true)
                        .asCustom(new ChartLiteraturePopupWindow(getContext(), docID)).show();
            }
        });
        // Gives the marker view a rounded fill with a 2dp radius.
        view.setBackground(ShapeUtils.createRoundRect(ConvertUtils.dp2px(2), getContext().getColor(R.color.color_4B639F)));

    }




}
