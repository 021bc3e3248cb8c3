/*
 * Shows the session list fragment under a history title and listens on EventBus. Event 1064 closes
 * the screen. It registers in initView and unregisters in onDestroy, so the subscription lasts
 * only as long as the activity.
 */
package com.example.infoxmed_android.activity.home.chat;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.fragment.home.LiteratureChartViewFragment;
import com.example.infoxmed_android.util.TitleBuilder;
import com.yf.module_data.event.EventMessageBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 历史会话：承载会话列表（LiteratureChartViewFragment）；打开一个会话（1064，由对话页载入）后关闭
 */
public class ChatHistoryActivity extends BaseActivity {

    @Override
    public int intiLayout() {
        return R.layout.activity_chat_history;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("历史会话").setLeftIcoListening(v -> finish());
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_history, new LiteratureChartViewFragment()).commit();
    }

    /**
     * Delivered on the main thread, so finish runs on the UI thread whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventMessageBean messageEvent) {
        // Every other event id is ignored here.
        if (messageEvent.getId() == 1064) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from keeping a reference to the finished activity.
        EventBus.getDefault().unregister(this);
    }
}
