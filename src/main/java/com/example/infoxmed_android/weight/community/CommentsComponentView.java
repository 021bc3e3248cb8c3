/*
 * Loads the comments of one forum post by its id and flattens them into one list of comment, reply
 * and "more" rows for CommentsComponentAdapter. getComment fetches the comments and maps them into
 * firstLevelBeanList, then dataSort rebuilds the shared data list that the adapter holds, and
 * every change ends in notifyDataSetChanged. Each comment shows at most two replies until
 * onChildChecked splices in the rest. The view registers itself with the adapter and with each
 * input popup, so reply taps and posting success come back here.
 */
package com.example.infoxmed_android.weight.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.CommentsComponentAdapter;
import com.example.infoxmed_android.bean.comment.CommentMoreBean;
import com.example.infoxmed_android.bean.comment.FirstLevelBean;
import com.example.infoxmed_android.bean.comment.GetCommentBean;
import com.example.infoxmed_android.bean.comment.SecondLevelBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.manager.CommentMapper;
import com.example.infoxmed_android.net.OkHttpUtil;
import com.example.infoxmed_android.util.GlideUtils;
import com.example.infoxmed_android.weight.popupwindow.EnterCommentPopupWindow;
import com.lxj.xpopup.XPopup;
import com.yf.module_base.util.sp.SpzUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentsComponentView extends LinearLayout implements CommentsComponentAdapter.OnListener, EnterCommentPopupWindow.OnListener {

    private CommentsComponentAdapter commentsComponentAdapter;
    private String INVALID_ID = "无效ID";
    /**
     * Rows backing the adapter; this same list instance is handed to the adapter, so it is changed
     * in place and never reassigned.
     */
    private List<MultiItemEntity> data = new ArrayList<>();
    /**
     * Mapped server comments, replaced on each successful load and indexed by groupPosition in
     * onChildChecked.
     */
    private List<FirstLevelBean> firstLevelBeanList = new ArrayList<>();
    private LinearLayout mLinearLayout;
    private TextView mTvCommentsNumBer;
    private TextView mTvEvaluation;
    private ImageView mIvHead1;
    /**
     * Post id used for loading and for every comment popup; a value of 0 stops init early.
     */
    private int mChatForumsId;


    public CommentsComponentView(Context context,int mChatForumsId) {
        super(context);
        this.mChatForumsId = mChatForumsId;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_comment_component, this, true);

        // With id 0 the method returns before any view lookup, so no adapter is set, the view
        // fields stay null and nothing is loaded.
        if (mChatForumsId == 0) {
            ToastUtils.showShort(INVALID_ID);
            return;
        }

        mLinearLayout = findViewById(R.id.linearLayout);
        mTvCommentsNumBer = findViewById(R.id.tv_comments);
        mIvHead1 = findViewById(R.id.iv_head1);
        mTvEvaluation = findViewById(R.id.tv_evaluation);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        commentsComponentAdapter = new CommentsComponentAdapter(getContext(), data);
        recyclerView.setAdapter(commentsComponentAdapter);
        commentsComponentAdapter.mOnListener(this);

        GlideUtils.loadImage(getContext(), SpzUtils.getHead(), mIvHead1);
        getComment();

        mTvEvaluation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened with no comment id, so the post gets a top-level comment; this view
                // listens for success to reload.
                EnterCommentPopupWindow popupWindow = new EnterCommentPopupWindow(getContext(), mChatForumsId);
                popupWindow.mOnListener(CommentsComponentView.this);
                new XPopup.Builder(getContext())
                        .autoFocusEditText(true)
                        .asCustom(popupWindow)
                        .show();
            }
        });
    }

    private void getComment() {
        OkHttpUtil.getComment(mChatForumsId, new NetworkCallback() {
            @Override
            public void onSuccess(Object t) {
                if (t instanceof GetCommentBean) {
                    GetCommentBean bean = (GetCommentBean) t;
                    List<GetCommentBean.DataBean> dataBeans = bean.getData();
                    // A null or empty result hides the list and the count header and skips the
                    // rebuild.
                    if (dataBeans == null || dataBeans.isEmpty()) {
                        mLinearLayout.setVisibility(GONE);
                        mTvCommentsNumBer.setVisibility(GONE);
                        return;
                    }
                    mLinearLayout.setVisibility(VISIBLE);
                    mTvCommentsNumBer.setVisibility(VISIBLE);
                    mTvCommentsNumBer.setText("评论 " + bean.getTotalCount());
                    // Each successful load replaces the mapped list and rebuilds from position 0,
                    // so replies expanded earlier fold back to two.
                    firstLevelBeanList = CommentMapper.mapToFirstLevel(dataBeans);
                    dataSort(0);
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showShort("评论加载失败");
            }
        });
    }

    private void dataSort(int position) {
        // With no comments, the rows become a single placeholder row of TYPE_COMMENT_EMPTY.
        if (firstLevelBeanList == null || firstLevelBeanList.isEmpty()) {
            data.clear();
            data.add(new MultiItemEntity() {
                @Override
                public int getItemType() {
                    return CommentsComponentAdapter.TYPE_COMMENT_EMPTY;
                }
            });
            return;
        }

        // A position of 0 or less rebuilds from scratch; a larger value keeps the existing rows
        // and appends comments from that index on.
        if (position <= 0) {
            data.clear();
        }

        // currentPosition starts at data.size() and grows with each add, so it always equals the
        // index the next row will take.
        int currentPosition = data.size();
        int firstLevelSize = firstLevelBeanList.size();

        for (int i = 0; i < firstLevelSize; i++) {
            if (i >= position) {
                FirstLevelBean bean = firstLevelBeanList.get(i);
                // Null comments add no row, so row indexes need not match comment indexes.
                if (bean == null) {
                    continue;
                }

                data.add(bean);
                currentPosition++;

                List<SecondLevelBean> secondLevelBeans = bean.getSecondLevelBeans();
                if (secondLevelBeans == null || secondLevelBeans.isEmpty()) {
                    continue;
                }

                int secondLevelSize = secondLevelBeans.size();
                int limit = Math.min(secondLevelSize, 2); // Limit to 2 second-level items

                for (int j = 0; j < limit; j++) {
                    SecondLevelBean secondLevelBean = secondLevelBeans.get(j);
                    data.add(secondLevelBean);
                    currentPosition++;
                }

                // A "more" row is added only when there are more than two replies; it stores the
                // comment index i and its own row index. Example: from an empty list, a first
                // comment with five replies fills rows 0 (comment) and 1 and 2 (replies), and its
                // more row gets positionCount 3.
                if (secondLevelSize > 2) {
                    CommentMoreBean moreBean = new CommentMoreBean();
                    moreBean.setPosition(i);
                    moreBean.setPositionCount(currentPosition);
                    data.add(moreBean);
                    currentPosition++;
                }
            }
        }
        commentsComponentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onReplyListener(int commentId, String replyName) {
        // Reply popup carrying the comment id and the name being replied to.
        EnterCommentPopupWindow popupWindow = new EnterCommentPopupWindow(getContext(), mChatForumsId, commentId, replyName);
        popupWindow.mOnListener(this);
        new XPopup.Builder(getContext())
                .autoFocusEditText(true)
                .asCustom(popupWindow)
                .show();
    }

    @Override
    public void onReplyListener(int commentId, int replyId, String replyName) {
        // Reply popup that also carries replyId, alongside the comment id and name.
        EnterCommentPopupWindow popupWindow = new EnterCommentPopupWindow(getContext(), mChatForumsId, commentId, replyId, replyName);
        popupWindow.mOnListener(this);
        new XPopup.Builder(getContext())
                .autoFocusEditText(true)
                .asCustom(popupWindow)
                .show();

    }

    /**
     * Shows the rest of a comment's replies in place of its "more" row; the later "more" rows'
     * indexes shift with them.
     */
    @Override
    public void onChildChecked(int groupPosition, int childPosition) {
        // groupPosition must index firstLevelBeanList and that comment must have at least two
        // replies, or the subList call throws.
        List<SecondLevelBean> secondLevelBeans = firstLevelBeanList.get(groupPosition).getSecondLevelBeans();
        // Example: with a five-reply comment at rows 0 to 3, its more row at 3 is replaced by
        // replies 2 to 4 at rows 3 to 5, and the next comment's more row moves from 7 to 9 and is
        // renumbered by the loop below.
        data.remove(childPosition);
        data.addAll(childPosition, secondLevelBeans.subList(2, secondLevelBeans.size()));
        for (int i = childPosition; i < data.size(); i++) {
            if (data.get(i) instanceof CommentMoreBean) ((CommentMoreBean) data.get(i)).setPositionCount(i);
        }
        commentsComponentAdapter.notifyDataSetChanged();
    }

    /**
     * 评论成功后重新加载评论
     */
    @Override
    public void onReviewSuccessListener() {
        // Fetches everything again, which rebuilds the rows from position 0.
        getComment();
    }



}
