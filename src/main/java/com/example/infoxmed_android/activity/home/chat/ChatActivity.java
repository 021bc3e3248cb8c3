package com.example.infoxmed_android.activity.home.chat;

import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.fragment.ai.AiFragment;
import com.yf.module_data.event.EventMessageBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 一个会话或智能体的对话页：标题为 "title"，承载 AI 对话（AiFragment）；带会话 id "sId" 时打开该会话（1064，
 * 类型为 "functionId"）
 */
public class ChatActivity extends BaseActivity {
    public String mSessionId;
    public TextView mTvTitleText;

    @Override
    public int intiLayout() {
        return R.layout.activity_chat;
    }

    @Override
    public void initView() {
        mTvTitleText = findViewById(R.id.title_text);
        findViewById(R.id.title_leftIco).setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
        mSessionId = getIntent().getStringExtra("sId");
        mTvTitleText.setText(getIntent().getStringExtra("title"));
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_chat, new AiFragment()).commitNow();
        if (mSessionId != null) {
            EventMessageBean eventMessageBean = new EventMessageBean(getIntent().getIntExtra("functionId", 8), 1064);
            eventMessageBean.setObject(mSessionId);
            EventBus.getDefault().post(eventMessageBean);
        }
    }
}
