/*
 * Binds the welcome/hint message row of the chat list, choosing which panels inside the item to
 * show from the message's function id. Ids 0, 1, 2, 3, 6 and 8 show either three example prompts
 * (id 6 with List content) or the newest welcome panel. Other ids show a header with an avatar or
 * a greeting, followed by text split on "$". Binding runs in the static fromMsgUserHintLayout,
 * which takes the holder as an argument; the constructor only finds views and sets up a two-column
 * grid for agentRecyclerView. Tapping an example prompt posts its text on EventBus with code 1088.
 */
package com.example.infoxmed_android.adapter.home.chat.holder;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.PromptExamplesBean;
import com.example.infoxmed_android.bean.home.ai.AiChatHomeTipBean;
import com.example.infoxmed_android.util.GlideUtils;
import com.example.infoxmed_android.weight.ItemDecorationPowerful;
import com.yf.module_data.event.EventMessageBean;
import com.yf.module_data.home.ai.AiChartMessageBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

//文本类型
public class FromUserMsgHintViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout mLinearlayoutTitle;
    private final TextView mTvPdfTitle;
    private ImageView mIvHead;
    private  TextView mTvTitle;
    private  TextView mTvContent;
    private final TextView tvContentTitle;
    private final View viewLine;

    private LinearLayout mLinearlayout;
    private final TextView mTvCopyWriting;

    private final LinearLayout llAgentHint;
    private final LinearLayout llChildHint;
    private final ImageView ivAgentHintIcon;
    private final TextView tvAgentHintTitle;
    private final TextView tvAgentHintDesc;
    private final LinearLayout llHint;
    private final LinearLayout mLinChat8;
    private TextView mTvChat1;
    private TextView mTvChat3;
    private TextView mTvChat5;

    private static List<AiChatHomeTipBean.DataBean.SecondBean> secondBeans;

    //最新的欢迎页
    private LinearLayout mNewHintLinear;
    private RecyclerView agentRecyclerView;

    public FromUserMsgHintViewHolder(View itemView) {
        super(itemView);

        mIvHead = itemView.findViewById(R.id.iv_head);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mTvContent = itemView.findViewById(R.id.tv_content);
        mLinearlayout = itemView.findViewById(R.id.linearlayout);
        mTvPdfTitle = itemView.findViewById(R.id.tv_pdf_title);
        mTvCopyWriting = itemView.findViewById(R.id.tv_copy_writing);

        tvContentTitle = itemView.findViewById(R.id.tv_content_title);
        viewLine = itemView.findViewById(R.id.view_line);
        mLinearlayoutTitle = itemView.findViewById(R.id.linearlayout_title);

        //智能体欢迎页
        llAgentHint = itemView.findViewById(R.id.ll_agent_hint);
        llChildHint = itemView.findViewById(R.id.ll_child_hint);
        ivAgentHintIcon = itemView.findViewById(R.id.iv_agent_hint_icon);
        tvAgentHintTitle = itemView.findViewById(R.id.tv_agent_hint_title);
        tvAgentHintDesc = itemView.findViewById(R.id.tv_agent_hint_desc);

        llHint = itemView.findViewById(R.id.ll_hint);
        mLinChat8 =itemView.findViewById(R.id.lin_chat8);

        mTvChat1 = itemView.findViewById(R.id.tv_chat1);
        mTvChat3 = itemView.findViewById(R.id.tv_chat3);
        mTvChat5 = itemView.findViewById(R.id.tv_chat5);

        //最新版欢迎页
        mNewHintLinear = itemView.findViewById(R.id.new_hint_linear);
        agentRecyclerView = itemView.findViewById(R.id.agentRecyclerView);

        // 设置GridLayoutManager为2列
        GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 2);
        agentRecyclerView.setLayoutManager(layoutManager);
        
        // 设置item间距
        agentRecyclerView.addItemDecoration(new ItemDecorationPowerful(2, 
            ContextCompat.getColor(itemView.getContext(), R.color.color_00FFFFFF), 
            ConvertUtils.dp2px(5)));
    }

    @SuppressLint({"InflateParams"})
    public static void fromMsgUserHintLayout(FromUserMsgHintViewHolder fromUserMsgHintViewHolder, AiChartMessageBean messageBean, int position) {

        // This branch hides the agent, child and prompt panels; any id not listed falls through to
        // the child-hint layout in the else branch.
        if (messageBean.getFunctionId() == 0 || messageBean.getFunctionId() == 1 || messageBean.getFunctionId() == 2 || messageBean.getFunctionId() == 3 || messageBean.getFunctionId() == 6 || messageBean.getFunctionId() == 8) {
            fromUserMsgHintViewHolder.llAgentHint.setVisibility(View.GONE);
            fromUserMsgHintViewHolder.llChildHint.setVisibility(View.GONE);
            fromUserMsgHintViewHolder.mLinChat8.setVisibility(View.GONE);
            //最新的欢迎页
            fromUserMsgHintViewHolder.mNewHintLinear.setVisibility(View.GONE);

            // The prompt panel needs id 6 and List content. An id-6 message with String or null
            // content, and every other listed id, gets the newest welcome panel instead.
            if (messageBean.getContent() != null && messageBean.getContent() instanceof List && messageBean.getFunctionId() == 6) {
                fromUserMsgHintViewHolder.mLinChat8.setVisibility(View.VISIBLE);
                if (messageBean.getContent() != null && messageBean.getContent() instanceof List) {
                    // The cast is unchecked; each element is cast to PromptExamplesBean.DataBean
                    // only when get reads it.
                    List<PromptExamplesBean.DataBean> list = (List<PromptExamplesBean.DataBean>) messageBean.getContent();
                    // With fewer than three prompts, the panel is still shown but the three
                    // TextViews keep whatever text and listeners they already had.
                    if (list.size() >= 3) {
                        fromUserMsgHintViewHolder.mTvChat1.setText(list.get(0).getPrompt());
                        fromUserMsgHintViewHolder.mTvChat3.setText(list.get(1).getPrompt());
                        fromUserMsgHintViewHolder.mTvChat5.setText(list.get(2).getPrompt());

                        // Each listener reads the TextView's text at tap time, not the prompt
                        // captured during this bind.
                        fromUserMsgHintViewHolder.mTvChat1.setOnClickListener(view -> {
                            handleChatClick(fromUserMsgHintViewHolder.mTvChat1);
                        });
                        fromUserMsgHintViewHolder.mTvChat3.setOnClickListener(view -> {
                            handleChatClick(fromUserMsgHintViewHolder.mTvChat3);
                        });
                        fromUserMsgHintViewHolder.mTvChat5.setOnClickListener(view -> {
                            handleChatClick( fromUserMsgHintViewHolder.mTvChat5);
                        });
                    }
                }

            } else {
                //显示最新的欢迎页
                fromUserMsgHintViewHolder.mNewHintLinear.setVisibility(View.VISIBLE);
            }
        } else {
            // Replaces llHint's layout params with full width and wrap-content height, dropping
            // any margins or weight it had before.
            fromUserMsgHintViewHolder.llHint.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            fromUserMsgHintViewHolder.llAgentHint.setVisibility(View.GONE);
            fromUserMsgHintViewHolder.llChildHint.setVisibility(View.VISIBLE);
            fromUserMsgHintViewHolder.mLinChat8.setVisibility(View.GONE);
            fromUserMsgHintViewHolder.mNewHintLinear.setVisibility(View.GONE);
            fromUserMsgHintViewHolder.tvContentTitle.setVisibility(View.VISIBLE);
            fromUserMsgHintViewHolder.viewLine.setVisibility(View.VISIBLE);
            // With a head URL, the avatar row carrying the title is shown and the standalone title
            // is hidden. Otherwise the title shows as "HI，我是" plus the title, and an empty title
            // leaves the previous text.
            if (messageBean.getHeadUrl() != null && !messageBean.getHeadUrl().isEmpty()) {
                fromUserMsgHintViewHolder.mLinearlayoutTitle.setVisibility(View.VISIBLE);
                fromUserMsgHintViewHolder.tvContentTitle.setVisibility(View.GONE);
                GlideUtils.loadCircleImage(fromUserMsgHintViewHolder.itemView.getContext(), messageBean.getHeadUrl(), fromUserMsgHintViewHolder.mIvHead);
                fromUserMsgHintViewHolder.mTvTitle.setText(messageBean.getTitle());
            } else {
                fromUserMsgHintViewHolder.mLinearlayoutTitle.setVisibility(View.GONE);
                fromUserMsgHintViewHolder.tvContentTitle.setVisibility(View.VISIBLE);

                if (!StringUtils.isEmpty(messageBean.getTitle())) {
                    fromUserMsgHintViewHolder.tvContentTitle.setText("HI，" + "我是" + messageBean.getTitle() );
                }
            }

            if (messageBean.getContent() != null) {
                // Content in this branch must be a String. It is split on a literal "$", escaped
                // because split takes a regex.
                String content = (String) messageBean.getContent();
                String[] contents = content.split("\\$");
                // For example, "Hello<b>x</b>$Try this" gives ["Hello<b>x</b>", "Try this"]: the
                // first part is rendered as HTML and the second is shown as plain copy text. Only
                // the first two parts are used. "A$" splits to just ["A"] because trailing empty
                // strings are dropped, so it takes the one-part branch.
                if (contents.length >= 2) {
                    String leftText = contents[0];
                    String rightText = contents[1];
                    fromUserMsgHintViewHolder.mTvContent.setText(Html.fromHtml(leftText, Html.FROM_HTML_MODE_LEGACY));
                    if (!StringUtils.isEmpty(rightText)) {
                        fromUserMsgHintViewHolder.mTvCopyWriting.setText(rightText);
                        fromUserMsgHintViewHolder.mTvCopyWriting.setVisibility(View.VISIBLE);
                    } else {
                        fromUserMsgHintViewHolder.mTvCopyWriting.setVisibility(View.GONE);
                    }
                }else if(contents.length == 1){
                    // Empty content ("" splits to [""]) changes nothing, so the content views keep
                    // their previous state.
                    if(!StringUtils.isEmpty(contents[0])){
                        if(messageBean.getFunctionId() == 0){
                            fromUserMsgHintViewHolder.mTvContent.setVisibility(View.GONE);
                        }else {
                            fromUserMsgHintViewHolder.mTvContent.setText(Html.fromHtml(contents[0], Html.FROM_HTML_MODE_LEGACY));
                            fromUserMsgHintViewHolder.mTvContent.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

        }
        // Runs after every branch: the PDF title is shown only for id 113.
        fromUserMsgHintViewHolder.mTvPdfTitle.setVisibility(messageBean.getFunctionId() == 113 ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends the current visible text of the tapped prompt, paired with code 1088.
     */
    private static void handleChatClick(TextView view) {
        // 获取 TextView 中的文本
        String text = view.getText().toString();
        EventBus.getDefault().post(new EventMessageBean(text,1088));
    }

}
