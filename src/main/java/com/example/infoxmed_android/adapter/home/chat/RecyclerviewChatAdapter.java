/*
 * Shows an AI chat conversation in a RecyclerView. Each message's function type picks the layout
 * and view holder used to draw it. One Markwon instance renders markdown for incoming-message
 * rows, with tables, images loaded through Glide and custom link spans. While a reply streams in,
 * notifyLastItem merges each chunk into the last message in place. When the "[stop]" chunk
 * arrives, it strips end-of-reply markers, posts EventBus events and may open a parameter popup.
 * The message list is held by reference, so callers and the adapter share one list.
 */
package com.example.infoxmed_android.adapter.home.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.college.viewholder.CollegeShortVideoViewHolder;
import com.example.infoxmed_android.adapter.college.viewholder.ZTViewHolder;
import com.example.infoxmed_android.adapter.home.chat.holder.EvidenceThoughtProcessesViewHolder;
import com.example.infoxmed_android.adapter.home.chat.holder.FromUserMsgHintViewHolder;
import com.example.infoxmed_android.adapter.home.chat.holder.FromUserMsgLiteratureViewHolder;
import com.example.infoxmed_android.adapter.home.chat.holder.FromUserMsgPptShowViewHolder;
import com.example.infoxmed_android.adapter.home.chat.holder.FromUserMsgQuestionViewHolder;
import com.example.infoxmed_android.adapter.home.chat.holder.FromUserMsgStatisticsDayViewHolder;
import com.example.infoxmed_android.adapter.home.chat.holder.FromUserMsgViewHolder;
import com.example.infoxmed_android.adapter.home.chat.holder.FromUserMsgeBlankSpotLoadingViewHolder;
import com.example.infoxmed_android.adapter.home.chat.holder.FromUserMsgeXaminationViewHolder;
import com.example.infoxmed_android.adapter.home.chat.holder.ToUserMsgViewHolder;
import com.example.infoxmed_android.bean.LiteratureBean;
import com.example.infoxmed_android.bean.home.ai.WSResponseEvidenceAgentsThinkingBean;
import com.example.infoxmed_android.manager.chat.AIChatManager;
import com.example.infoxmed_android.util.CustomLinkSpan;
import com.example.infoxmed_android.weight.view.ReviewWritingParameterPopupWindow;
import com.lxj.xpopup.XPopup;
import com.yf.module_data.event.EventMessageBean;
import com.yf.module_data.home.ai.AiChartMessageBean;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.core.CoreProps;
import io.noties.markwon.ext.tables.TablePlugin;
import io.noties.markwon.image.AsyncDrawable;
import io.noties.markwon.image.glide.GlideImagesPlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.commonmark.node.Link;
import org.greenrobot.eventbus.EventBus;

public class RecyclerviewChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept for the adapter's lifetime because Glide loads and the review-writing popup built in
     * notifyLastItem both need it after construction.
     */
    private final Context mContext;
    /**
     * Built once in the constructor and handed to every FromUserMsgViewHolder, so all type-0 rows
     * share one rendering setup.
     */
    private final Markwon markDown;
    private OnAiItemClickListener mAiItemListener;
    private String TAG="RecyclerviewChatAdapter";
    private List<AiChartMessageBean> chatMessageList;
    /**
     * Overwritten by every onCreateViewHolder call and then returned from it.
     */
    RecyclerView.ViewHolder holder=null;
    /**
     * Owned by the adapter and passed to each EvidenceThoughtProcessesViewHolder on bind, so
     * entries kept here outlive any single holder when rows are recycled.
     */
    private final Map<String, List<WSResponseEvidenceAgentsThinkingBean>> thinkingDataMap = new HashMap<>();
    /**
     * The list is stored, not copied, so later changes by the caller show up here only after a
     * notify call.
     */
    public RecyclerviewChatAdapter(Context mContext, List<AiChartMessageBean> chatMessageList,OnAiItemClickListener mAiItemListener) {
        this.mContext = mContext;
        this.mAiItemListener = mAiItemListener;
        this.chatMessageList = chatMessageList;
        // Tables get their own plugin, image nodes are fetched by Glide from their markdown
        // destination, and link nodes get the span factory below in place of the default link
        // span.
        markDown = Markwon.builder(mContext)
                .usePlugin(TablePlugin.create(mContext))
                .usePlugin(GlideImagesPlugin.create(new GlideImagesPlugin.GlideStore() {
                    @Override
                    public void cancel(@NonNull Target<?> target) {
                        // Called when Markwon drops an image, so the pending Glide request for
                        // that target is cleared.
                        Glide.with(mContext).clear(target);
                    }
                    @NonNull
                    @Override
                    public RequestBuilder<Drawable> load(@NonNull AsyncDrawable drawable) {
                        // The drawable's destination is the image URL written in the markdown.
                        return Glide.with(mContext).load(drawable.getDestination());
                    }
                }))
                .usePlugin(new AbstractMarkwonPlugin() {
                    @Override
                    public void configureSpansFactory(@NonNull MarkwonSpansFactory.Builder builder) {
                        // Every Link node becomes a CustomLinkSpan, given #4B639F, a color with
                        // alpha 00 (fully transparent) and false; how these are applied is up to
                        // CustomLinkSpan.
                        builder.setFactory(Link.class, (configuration, props) -> {
                            // After the footnote rewrite in notifyLastItem, a marker like "[^12]"
                            // arrives here with destination "12".
                            String link = CoreProps.LINK_DESTINATION.require(props);
                            return new CustomLinkSpan(link, Color.parseColor("#4B639F"), Color.parseColor("#00FFFFFF"), false);
                        });
                    }
                }).build();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<AiChartMessageBean> getChatMessageList() {

        return chatMessageList;
    }
    /**
     * Swaps in the new list by reference and redraws every row.
     */
    public void setChatMessageList(List<AiChartMessageBean> chatMessageList) {
        this.chatMessageList = chatMessageList;
        notifyDataSetChanged();
    }
    /**
     * Appends into the current list object, then refreshes every row rather than only the inserted
     * range.
     */
    public void addChatMessageList(List<AiChartMessageBean> chatMessageList) {
        this.chatMessageList.addAll(chatMessageList);
        notifyDataSetChanged();
    }
    public void addChatMessageList(AiChartMessageBean chartMessageBean) {
        // 局部更新
        int insertPosition = this.chatMessageList.size();
        this.chatMessageList.add(chartMessageBean);
        notifyItemInserted(insertPosition); // 只通知插入位置的变化
    }
    /**
     * 移除最后一条消息
     */
    public void removeLastItem() {
        // On an empty list this is -1, so the guard turns the call into a no-op.
        int position = chatMessageList.size() - 1;
        if (position >= 0) {
            chatMessageList.remove(position);
            notifyItemRemoved(position);
        }
    }
    /**
     * 清空所有消息
     */
    public void clearAllMessages() {
        // Empties the shared list object itself, so a caller holding the same reference also sees
        // it empty.
        chatMessageList.clear();
        notifyDataSetChanged();
    }
    /**
     * 获取最后一条消息
     */
    public AiChartMessageBean getLastMessage() {
        // Returns null for a null or empty list instead of throwing.
        if (chatMessageList != null && !chatMessageList.isEmpty()) {
            return chatMessageList.get(chatMessageList.size() - 1);
        }
        return null;
    }
    /**
     * 替换并刷新最后一条消息（不添加新消息）
     */
    public void refreshLastItem(AiChartMessageBean chartMessageBean) {
        // Needs a non-empty list: with none, position is -1 and List.set throws
        // IndexOutOfBoundsException.
        int position = chatMessageList.size() - 1;
        chatMessageList.set(position, chartMessageBean);
        notifyItemChanged(position);
    }
    /**
     * Does the same replace-and-notify as refreshLastItem, with the same non-empty precondition.
     */
    public void EVIDENCErefreshLastItem(AiChartMessageBean chartMessageBean) {
        int position = chatMessageList.size() - 1;
        chatMessageList.set(position, chartMessageBean);
        notifyItemChanged(position);
    }
    @SuppressLint("NotifyDataSetChanged")
    public void notifyLastItem(AiChartMessageBean aiChartMessageBean) {
        String newContent = null;
        String oldContent = null;
        // With no messages there is nothing to merge into, and no change is notified.
        if (chatMessageList.isEmpty()) return;
        AiChartMessageBean chartMessageBean = chatMessageList.get(chatMessageList.size() - 1);
        // Only type 52 is carried over; any other type on the chunk leaves the stored type
        // unchanged.
        if (aiChartMessageBean.getMessageType() == 52) {
            chartMessageBean.setMessageType(52);
        }
        // The message id is copied from every chunk, whichever branch runs below.
        chartMessageBean.setMessageId(aiChartMessageBean.getMessageId());
        // The last message itself (its content rewritten, as by entity marking) is refreshed, not
        // appended to itself.
        if (!StringUtils.isEmpty(aiChartMessageBean.getReasoningContent()) && aiChartMessageBean != chartMessageBean) {
            String reasoningContent = chartMessageBean.getReasoningContent() + aiChartMessageBean.getReasoningContent();
            chartMessageBean.setReasoningContent(reasoningContent);
        } else {
            // Content is read only when it is a String; any other type leaves the local value
            // null.
            if (chartMessageBean.getContent() instanceof String)
                oldContent = (String) chartMessageBean.getContent();
            if (aiChartMessageBean.getContent() instanceof String)
                newContent = (String) aiChartMessageBean.getContent();
            String reasoningContent_Save = chartMessageBean.getReasoningContent();
            if (!StringUtils.isEmpty(reasoningContent_Save)) {
                chartMessageBean.setReasoningContent(reasoningContent_Save);
            }
            // "[stop]" is a sentinel: it sets the stop flag and is never appended to the text.
            if (!"[stop]".equals(newContent)) {
                // New text replaces the content when there is none yet or the same bean was
                // passed. Otherwise it is appended: "Hel" plus "lo" gives "Hello".
                String content = StringUtils.isEmpty(oldContent) || aiChartMessageBean == chartMessageBean ? newContent : oldContent + newContent;
                // The pattern matches footnote-style markers such as "[^12]": "[^", then one or
                // more characters that are neither newline nor "]", then "]". The captured label
                // (here "12") becomes both the link text and the link destination, "[12](12)". It
                // runs over the whole accumulated text on every chunk.
                content = content.replaceAll("\\[\\^([^\\n\\]]+)]", "[$1]($1)");
                chartMessageBean.setContent(content);
                // Every non-stop chunk resets the flag, so only a "[stop]" chunk leaves the
                // message marked finished.
                chartMessageBean.setStop(false);
            } else {
                chartMessageBean.setStop(true);
            }
            // For function ids 116 and 5538134, the PPT outline is handled once the stop chunk
            // arrives.
            if (chartMessageBean.isStop() && (chartMessageBean.getFunctionId()==116||chartMessageBean.getFunctionId()==5538134)){
                handlePptTemplate(chartMessageBean);
            }
            // Read again here because handlePptTemplate may have just rewritten the content.
            String Content = (String) chartMessageBean.getContent();
            // On stop, the "[document-review]" marker is removed, the message gets button type 1,
            // and event 1058 is posted with a null payload.
            if (chartMessageBean.isStop() && Content.contains("[document-review]")) {
                Content = Content.replace("[document-review]", "");
                chartMessageBean.setContent(Content);
                chartMessageBean.setTypeButton(1);
                EventBus.getDefault().post(new EventMessageBean(null,1058));
            } if (chartMessageBean.isStop() && Content.contains("[full_text_document]")) {
                Content = Content.replace("[full_text_document]", "");
                chartMessageBean.setContent(Content);
                chartMessageBean.setTypeButton(1);
            }
            // The "@@" check runs on the text left after marker removal. On a match, the whole
            // content is replaced with a fixed notice, button type 2 is set and the popup opens.
            if (chartMessageBean.isStop() && Content.contains("@@")){
                chartMessageBean.setContent("正在为您打开参数，明确更多的内容。AI将为您撰写~");
                chartMessageBean.setTypeButton(2);
                ((ReviewWritingParameterPopupWindow) new XPopup.Builder(mContext)
                        .isViewMode(true)
                        .enableDrag(false)
                        .dismissOnBackPressed(false)
                        .asCustom(new ReviewWritingParameterPopupWindow(mContext))
                        .show()).setDetermineParametersListener(new ReviewWritingParameterPopupWindow.onDetermineParametersListener() {
                            // Runs when the user confirms the popup. It posts event 1057 with the
                            // lacking-literature text as payload, plus the document types,
                            // selected literature and language as the three objects.
                            @Override
                            public void onGetParametersListener(List<Integer> DocumentationType, List<LiteratureBean.DataBean> mReviewWritingSelectionLiteratureList, String mLackOfLiteratureContent, String mReviewWritingLanguage) {
                                EventMessageBean eventMessageBean = new EventMessageBean(mLackOfLiteratureContent,1057);
                                // Worked out when the user confirms, not when the popup opened, so
                                // it is the index of whatever message is last at that moment.
                                eventMessageBean.setMessages(getItemCount() - 1);
                                eventMessageBean.setObject(DocumentationType);
                                eventMessageBean.setObject2(mReviewWritingSelectionLiteratureList);
                                eventMessageBean.setObject3(mReviewWritingLanguage);
                                EventBus.getDefault().post(eventMessageBean);
                            }
                        });
            }
        }
        // Runs for every non-empty call, including reasoning-only chunks, so the last row is
        // redrawn each time.
        notifyItemChanged(chatMessageList.size() - 1);
    }
    /**
     * Posts event 1029 with the full content, marker included, before stripping it. The content is
     * then always passed through removePptOutline, whether or not "[ppt-outline]" was present.
     */
    private void handlePptTemplate(AiChartMessageBean chartMessageBean) {
        String content = (String) chartMessageBean.getContent();
        if (content.contains("[ppt-outline]")) {
            EventBus.getDefault().post(new EventMessageBean(content,1029));
        }
        chartMessageBean.setContent(AIChatManager.removePptOutline(content));
    }
    /**
     * Walks only the children currently attached to the RecyclerView. Holders that are off screen
     * or recycled are not reached.
     */
    public void clearAllViews(RecyclerView recyclerView) {
        // 遍历 RecyclerView 中的所有可见项
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View childView = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(childView);
            if (viewHolder instanceof EvidenceThoughtProcessesViewHolder) {
                ((EvidenceThoughtProcessesViewHolder) viewHolder).clear();
            }
        }
    }
    @SuppressLint("ResourceType")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is the message's function type from getItemViewType, and each case builds
        // the holder that onBindViewHolder later casts to.
        switch (viewType) {
            // 消息来源类型
            case 0:
                View fromMsgLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_msgfrom_list_item, parent, false);
                // Type-0 rows get the shared Markwon instance.
                holder = new FromUserMsgViewHolder(fromMsgLayout,markDown);
                break;
            case 1: // 消息去向类型
                View fromToLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_msgto_list_item, parent, false);
                holder = new ToUserMsgViewHolder(fromToLayout);
                break;
            case 2: // 消息来源提示类型
                View fromMsgHintLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_msgfrom_hint_item, parent, false);
                holder = new FromUserMsgHintViewHolder(fromMsgHintLayout);
                break;
            case 3: // 消息来源问题类型
                View fromMsgQuestionLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_msgfrom_question_item, parent, false);
                // Question and literature rows receive the item click listener; the other holders
                // are built without it.
                holder = new FromUserMsgQuestionViewHolder(fromMsgQuestionLayout,mAiItemListener);
                break;
            case 4:   // 消息来源文章类型
            // Types 4, 5 and 8 share one layout and holder class.
            case 5:
            case 8:
                View fromMsgLiteraturecLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_msgfrom_literaturec_item, parent, false);
                holder = new FromUserMsgLiteratureViewHolder(fromMsgLiteraturecLayout,mAiItemListener);
                break;
            case 6:   // 思考流程类型
                View thinkingLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_msgfrom_evidence_thought_processes, parent, false);
                holder = new EvidenceThoughtProcessesViewHolder(thinkingLayout);
                break;
            case 9:   // PPT展示类型
                View fromMsgPptShowLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_msgfrom_ppt_show, parent, false);
                holder = new FromUserMsgPptShowViewHolder(fromMsgPptShowLayout);
                break;
            case 10:   // 日常统计类型
                View fromMsgStatisticsDayLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_msgfrom_statistics_day, parent, false);
                holder = new FromUserMsgStatisticsDayViewHolder(fromMsgStatisticsDayLayout);
                break;
            case 11:   // 检验类型
                View fromMsgeXaminationLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_msgfrom_examination, parent, false);
                holder = new FromUserMsgeXaminationViewHolder(fromMsgeXaminationLayout);
                break;
            case 12:   // 空白加载类型
                View fromMsgeBlankSpotLoadingLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_msgfrom_blank_spot_loading, parent, false);
                holder = new FromUserMsgeBlankSpotLoadingViewHolder(fromMsgeBlankSpotLoadingLayout);
                break;
            case 13:   // 综述写作类型
                View fromMsgeBlankSpotReviewWritingLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_msgfrom_review_writing, parent, false);
                // Type 13 inflates the review-writing layout into a CollegeShortVideoViewHolder.
                holder = new CollegeShortVideoViewHolder(fromMsgeBlankSpotReviewWritingLayout);
                break;
            case 14:
                View fromMsgZTLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_msgfrom_zt, parent, false);
                holder = new ZTViewHolder(fromMsgZTLayout);
                break;
        }
        // Returns the holder stored in the field by the case that matched.
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AiChartMessageBean chartMessageBean = chatMessageList.get(position);
        // The type is read again from the same message, so each cast below matches the holder
        // onCreateViewHolder built for that type.
        switch (getItemViewType(position)) {
            // 消息来源类型
            case 0:
                // Type-0 rows are also given the previous message's text when it is a String. The
                // first row, or one whose predecessor holds non-String content, gets "".
                if (chatMessageList.size() > 1 && position > 0 && chatMessageList.get(position - 1).getContent() instanceof String) {
                    ((FromUserMsgViewHolder) holder).fromMsgUserLayout((FromUserMsgViewHolder) holder, chartMessageBean, (String) chatMessageList.get(position - 1).getContent(), position,this);
                } else {
                    ((FromUserMsgViewHolder) holder).fromMsgUserLayout((FromUserMsgViewHolder) holder, chartMessageBean, "", position,this);
                }
                break;
            case 1: // 消息去向类型
                ToUserMsgViewHolder.toMsgUserLayout((ToUserMsgViewHolder) holder, chartMessageBean, position);
                break;
            case 2: // 消息来源提示类型
                FromUserMsgHintViewHolder.fromMsgUserHintLayout((FromUserMsgHintViewHolder) holder, chartMessageBean, position);
                break;
            case 3: // 消息来源问题类型
                ((FromUserMsgQuestionViewHolder)holder).bind(chartMessageBean,position);
                break;
            case 4:   // 消息来源文章类型
            case 5:
            case 8:
                FromUserMsgLiteratureViewHolder.fromMsgUserLiteratureLayout((FromUserMsgLiteratureViewHolder) holder, chartMessageBean, position,this);
                break;
            case 6:   // 思考流程类型
                ((EvidenceThoughtProcessesViewHolder)holder).bind(chartMessageBean,thinkingDataMap);
                break;
            case 9:   // PPT展示类型
                FromUserMsgPptShowViewHolder.fromMsgUserPptShowLayout((FromUserMsgPptShowViewHolder) holder, chartMessageBean, position);
                break;
            case 10:   // 日常统计类型
                FromUserMsgStatisticsDayViewHolder.fromMsgUserStatisticsDayLayout((FromUserMsgStatisticsDayViewHolder) holder, chartMessageBean, position);
                break;
            case 11:   // 检验类型
                FromUserMsgeXaminationViewHolder.fromMsgUserExaminationLayout((FromUserMsgeXaminationViewHolder) holder, chartMessageBean, position);
                break;
            case 12:   // 空白加载类型
                FromUserMsgeBlankSpotLoadingViewHolder.fromMsgBlankSpotLoadingLayout((FromUserMsgeBlankSpotLoadingViewHolder) holder, chartMessageBean, position);
                break;
            case 13:   // 综述写作
                CollegeShortVideoViewHolder.fromMsgBlankSpotLoadingLayout((CollegeShortVideoViewHolder) holder, chartMessageBean, position);
                break;
            case 14:
                ZTViewHolder.fromMsgZTLayout((ZTViewHolder) holder, chartMessageBean, position);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The message's function type is used as the view type as it stands, so a new message kind
        // needs a case in both switches.
        return chatMessageList.get(position).getFunctionType();
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return chatMessageList != null ? chatMessageList.size() : 0;
    }

}
