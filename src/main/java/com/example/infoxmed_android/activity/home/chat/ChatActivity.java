/*
 * Base chat screen for the subclasses. initData reads the optional "sId" session id into
 * mSessionId. It sets the title from "title" or, when that is empty, from AIChatManager for
 * "functionId". It then hosts an AiFragment that receives every extra of the intent.
 */
package com.example.infoxmed_android.activity.home.chat;

import android.text.TextUtils;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.fragment.ai.AiFragment;
import com.example.infoxmed_android.manager.chat.AIChatManager;

/**
 * 一个会话或智能体的对话页：标题为 "title"（没有时为智能体的名字），承载 AI 对话（AiFragment），它用 "functionId"
 * 的智能体；带会话 id "sId" 时在这里打开该会话
 */
public class ChatActivity extends BaseActivity {
    /**
     * Public so that other code can read the session this screen was opened with; it is null when
     * no "sId" was passed.
     */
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
        String title = getIntent().getStringExtra("title");
        // functionId falls back to 8 when the extra is absent, so an empty title still resolves to
        // some agent's name.
        mTvTitleText.setText(TextUtils.isEmpty(title) ? new AIChatManager(this).getTitleForFunctionId(getIntent().getIntExtra("functionId", 8)) : title);
        AiFragment aiFragment = new AiFragment();
        // The fragment gets the whole extras bundle, so "sId", "functionId" and "title" all reach
        // it unchanged.
        aiFragment.setArguments(getIntent().getExtras());
        // commitNow attaches the fragment synchronously, so it exists as soon as initData returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_chat, aiFragment).commitNow();
    }
}
