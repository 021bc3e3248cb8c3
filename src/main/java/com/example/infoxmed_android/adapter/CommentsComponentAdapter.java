/*
 * Shows a flat list of comment entities in a RecyclerView as four row kinds: top-level comments,
 * replies, an expand-more row and an empty placeholder. getItemViewType reads each entity's item
 * type, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the entity to
 * the bean that row expects and passes it to the holder's bind. Parent and child rows fill in
 * avatar, name, time, like state and a subtitle picked by the user's certification type, and
 * replies to another user get a clickable name span. Clicks on reply and more rows go to the one
 * OnListener set through mOnListener(...), which is checked for null only when the click happens.
 */
package com.example.infoxmed_android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.comment.CommentMoreBean;
import com.example.infoxmed_android.bean.comment.FirstLevelBean;
import com.example.infoxmed_android.bean.comment.GetCommentBean;
import com.example.infoxmed_android.bean.comment.SecondLevelBean;
import com.example.infoxmed_android.util.DateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

// 多类型adapter
public class CommentsComponentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, to give Glide its load scope and to show the Toast from the reply-name
     * span.
     */
    private Context context;

    //一级评论
    public static final int TYPE_COMMENT_PARENT = 1;
    //二级回复
    public static final int TYPE_COMMENT_CHILD = 2;
    //展开更多的布局
    public static final int TYPE_COMMENT_MORE = 3;
    //空布局
    public static final int TYPE_COMMENT_EMPTY = 4;

    /**
     * The adapter keeps the caller's list by reference and does not copy it, so the owner's later
     * changes show only after the usual notify calls.
     */
    private List<MultiItemEntity> dataList;
    /**
     * May stay null; every click handler checks it at click time, so it can be set before or after
     * rows are bound.
     */
    public OnListener mOnListener;

    public CommentsComponentAdapter(Context context, List<MultiItemEntity> list) {
        this.context = context;
        this.dataList = list;
    }

    /**
     * The view type is whatever the entity reports, so the entity's item type must use the
     * TYPE_COMMENT_* values for the casts in onBindViewHolder to hold.
     */
    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).getItemType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Any unknown view type falls to the empty layout, so an entity with an unexpected type
        // still gets a row rather than an exception here.
        switch (viewType) {
            case TYPE_COMMENT_PARENT:
                return new ParentViewHolder(inflater.inflate(R.layout.item_comment_new, parent, false));
            case TYPE_COMMENT_CHILD:
                return new ChildViewHolder(inflater.inflate(R.layout.item_comment_child_new, parent, false));
            case TYPE_COMMENT_MORE:
                return new MoreViewHolder(inflater.inflate(R.layout.item_comment_new_more, parent, false));
            default:
                return new EmptyViewHolder(inflater.inflate(R.layout.item_comment_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MultiItemEntity multiItemEntity = dataList.get(position);
        int itemViewType = getItemViewType(position);
        // Each cast assumes the type-to-class mapping: an item reporting TYPE_COMMENT_PARENT that
        // is not a FirstLevelBean throws ClassCastException. An unknown type matches no case and
        // its empty row is left unbound.
        switch (itemViewType) {
            case TYPE_COMMENT_PARENT:
                ((ParentViewHolder) holder).bind((FirstLevelBean) multiItemEntity);
                break;
            case TYPE_COMMENT_CHILD:
                ((ChildViewHolder) holder).bind((SecondLevelBean) multiItemEntity);
                break;
            case TYPE_COMMENT_MORE:
                ((MoreViewHolder) holder).bind(multiItemEntity);
                break;
            case TYPE_COMMENT_EMPTY:
                ((EmptyViewHolder) holder).bind(multiItemEntity);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0, so RecyclerView never calls getItemViewType, which would
        // fail on a null list.
        return dataList != null && !dataList.isEmpty() ? dataList.size() : 0;
    }

    class ParentViewHolder extends RecyclerView.ViewHolder {


        CircleImageView ivHeader;
        TextView tvUserName, tvTime, tvSubTitle, tvContent, tvLikeCount, tvReply, tvIsAuthor;
        ImageView ivLike;
        LinearLayout llLike;
        RelativeLayout rlGroup;
        View view;


        ParentViewHolder(View itemView) {
            super(itemView);

            ivHeader = itemView.findViewById(R.id.iv_header);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvSubTitle = itemView.findViewById(R.id.tv_sub_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvLikeCount = itemView.findViewById(R.id.tv_like_count);
            ivLike = itemView.findViewById(R.id.iv_like);
            llLike = itemView.findViewById(R.id.ll_like);
            rlGroup = itemView.findViewById(R.id.rl_group);
            tvIsAuthor = itemView.findViewById(R.id.tv_is_author);
            tvReply = itemView.findViewById(R.id.tv_reply);
            view = itemView.findViewById(R.id.view);
        }

        /**
         * The separator view and subtitle are set again on every bind because holders are
         * recycled, and a row that hid them earlier would otherwise keep them hidden.
         */
        @SuppressLint("SetTextI18n")
        void bind(FirstLevelBean firstLevelBean) {
            Glide.with(context).load(firstLevelBean.getHeadImg()).into(ivHeader);
            // A single space stands in for a missing name, so the TextView keeps its text line.
            tvUserName.setText(TextUtils.isEmpty(firstLevelBean.getUserName()) ? " " : firstLevelBean.getUserName());
            long timestamp = DateUtils.parseToTimestamp(firstLevelBean.getCreateTime());
            tvTime.setText(DateUtils.formatCommunityTime(timestamp));
            tvContent.setText(TextUtils.isEmpty(firstLevelBean.getContent()) ? " " : firstLevelBean.getContent());
            tvIsAuthor.setVisibility(firstLevelBean.isAuthor() ? View.VISIBLE : View.GONE);
            tvLikeCount.setText(String.valueOf(firstLevelBean.getLikeCount()));
            // Only an isLike value of 1 shows the liked icon; any other value shows the plain one.
            ivLike.setImageResource(firstLevelBean.getIsLike() == 1 ? R.mipmap.icon_creation_like_true : R.mipmap.icon_community_thumbs);
            view.setVisibility(View.VISIBLE);
            GetCommentBean.DataBean.UserBean user = firstLevelBean.getUser();
            if (user != null) {
                // Types 1 to 4 join second level and title with no separator, for example "ab" and
                // null give "ab". Types 5 to 8 show a single field. Any other type, or no user,
                // clears the subtitle and also hides the separator view.
                switch (user.getCertificationType()) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        // When both fields are empty the subtitle is cleared, yet the separator
                        // stays visible, unlike the default case.
                        if (!TextUtils.isEmpty(user.getSecondLevel()) || !TextUtils.isEmpty(user.getTitle())) {
                            //二级科室+职称
                            tvSubTitle.setText(safe(user.getSecondLevel()) + safe(user.getTitle()));
                        } else {
                            tvSubTitle.setText("");
                        }
                        break;
                    case 5:
                    case 6:
                        //职称
                        tvSubTitle.setText(safe(user.getTitle()));
                        break;
                    case 7:
                        //专业
                        tvSubTitle.setText(safe(user.getMajor()));
                        break;
                    case 8:
                        //公司
                        tvSubTitle.setText(safe(user.getCompany()));
                        break;
                    default:
                        tvSubTitle.setText("");
                        view.setVisibility(View.GONE);
                        break;
                }
            } else {
                tvSubTitle.setText("");
                view.setVisibility(View.GONE);
            }


            // The listener is replaced on each bind so the click reports the bean now shown in
            // this recycled row and not an earlier one. Top-level rows use the two-argument
            // overload.
            tvReply.setOnClickListener(v -> {
                if (mOnListener != null) {
                    mOnListener.onReplyListener(firstLevelBean.getId(), firstLevelBean.getUserName());
                }
            });
        }
    }


    class ChildViewHolder extends RecyclerView.ViewHolder {


        CircleImageView ivHeader;
        TextView tvUserName, tvSubTitle, tvTime, tvContent, tvLikeCount, tvReply, tvIsAuthor;
        ImageView ivLike;
        LinearLayout llLike;
        RelativeLayout rlGroup;
        View view;

        ChildViewHolder(View itemView) {
            super(itemView);
            ivHeader = itemView.findViewById(R.id.iv_header);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvSubTitle = itemView.findViewById(R.id.tv_sub_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvLikeCount = itemView.findViewById(R.id.tv_like_count);
            ivLike = itemView.findViewById(R.id.iv_like);
            llLike = itemView.findViewById(R.id.ll_like);
            rlGroup = itemView.findViewById(R.id.rl_group);
            tvReply = itemView.findViewById(R.id.tv_reply);
            view = itemView.findViewById(R.id.view);
            tvIsAuthor = itemView.findViewById(R.id.tv_is_author);
        }

        @SuppressLint("SetTextI18n")
        void bind(SecondLevelBean secondLevelBean) {
            Glide.with(context).load(secondLevelBean.getHeadImg()).into(ivHeader);
            tvUserName.setText(TextUtils.isEmpty(secondLevelBean.getUserName()) ? " " : secondLevelBean.getUserName());
            long timestamp = DateUtils.parseToTimestamp(secondLevelBean.getCreateTime());
            // Logs the parsed timestamp of every reply row under the tag "time".
            LogUtils.d("time", timestamp);
            tvTime.setText(DateUtils.formatCommunityTime(timestamp));
            tvIsAuthor.setVisibility(secondLevelBean.isAuthor() ? View.VISIBLE : View.GONE);
            tvLikeCount.setText(String.valueOf(secondLevelBean.getLikeCount()));
            ivLike.setImageResource(secondLevelBean.getIsLike() == 1 ? R.mipmap.icon_creation_like_true : R.mipmap.icon_community_thumbs);
            view.setVisibility(View.VISIBLE);
            GetCommentBean.DataBean.ChildrenBean.UserBeanX user = secondLevelBean.getUser();
            if (user != null) {
                switch (user.getCertificationType()) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        if (!TextUtils.isEmpty(user.getSecondLevel()) || !TextUtils.isEmpty(user.getTitle())) {
                            //二级科室+职称
                            tvSubTitle.setText(safe(user.getSecondLevel()) + safe(user.getTitle()));
                        } else {
                            tvSubTitle.setText("");
                        }
                        break;
                    case 5:
                    case 6:
                        //职称
                        tvSubTitle.setText(safe(user.getTitle()));
                        break;
                    case 7:
                        //专业
                        tvSubTitle.setText(safe(user.getMajor()));
                        break;
                    case 8:
                        //公司
                        tvSubTitle.setText(safe(user.getCompany()));
                        break;
                    default:
                        tvSubTitle.setText("");
                        view.setVisibility(View.GONE);
                        break;
                }
            } else {
                tvSubTitle.setText("");
                view.setVisibility(View.GONE);
            }


            // Replies use the three-argument overload: the parent comment id from getCommentId,
            // then this reply's own id and the user name.
            tvReply.setOnClickListener(v -> {
                if (mOnListener != null) {
                    mOnListener.onReplyListener(secondLevelBean.getCommentId(), secondLevelBean.getId(), secondLevelBean.getUserName());
                }
            });
            // Plain comments clear the movement method because a recycled TextView may still carry
            // LinkMovementMethod from an earlier reply row.
            if (secondLevelBean.getIsReply() == 0) {
                tvContent.setText(secondLevelBean.getContent());
                tvContent.setMovementMethod(null);

            } else {
                SpannableString spannableString = makeReplyCommentSpan(secondLevelBean.getReplyUserName(), secondLevelBean.getReplyUserId(), secondLevelBean.getContent());
                tvContent.setText(spannableString);
                // LinkMovementMethod must be set for the ClickableSpan in the reply text to
                // receive taps; without it the name shows but does nothing.
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    //展开更多
    class MoreViewHolder extends RecyclerView.ViewHolder {


        LinearLayout llGroup;

        MoreViewHolder(View itemView) {
            super(itemView);
            llGroup = itemView.findViewById(R.id.ll_group);

        }

        /**
         * The cast to CommentMoreBean happens only inside the click, so a wrong entity type fails
         * at tap time, not while binding.
         */
        void bind(MultiItemEntity multiItemEntity) {
            llGroup.setOnClickListener(v -> {
                if (mOnListener != null) {
                    CommentMoreBean moreBean = (CommentMoreBean) multiItemEntity;
                    // Forwards the bean's position and position count unchanged as the parent and
                    // position arguments of onChildChecked.
                    mOnListener.onChildChecked(moreBean.getPosition(), moreBean.getPositionCount());
                }
            });
        }
    }

    /**
     * Has no views or data to bind; bind exists so onBindViewHolder can treat all four row kinds
     * alike.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View itemView) {
            super(itemView);

        }

        void bind(MultiItemEntity multiItemEntity) {
        }
    }


    /**
     * Builds "回复 name : comment". The two-character prefix fills indices 0 and 1, so index 2 is
     * the space. For name "ab", str is "回复 ab : hi", start is 2 and end is 5, making indices 2 to
     * 4, " ab", clickable.
     */
    private SpannableString makeReplyCommentSpan(String name, String replyUserId, String comment) {
        String str = String.format("回复 %s : %s", name, comment);
        SpannableString span = new SpannableString(str);

        // With a null or empty name no span is added. String.format then writes a null name or
        // comment as the text "null".
        if (!TextUtils.isEmpty(name)) {
            // 可点击范围：名字前的空格 + 名字，end 不包含在内
            int start = 2;
            int end = start + name.length() + 1;
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the clickable range from growing if text is later
            // inserted at either edge.
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The tap only shows a short Toast with the name and id; it does not call the
                    // OnListener.
                    Toast.makeText(context, "点击了: " + name + " id=" + replyUserId, Toast.LENGTH_SHORT).show();
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        return span;
    }

    /**
     * Has the same name as the public field it assigns; passing null turns off all reply and more
     * callbacks.
     */
    public void mOnListener(OnListener onListener) {
        this.mOnListener = onListener;
    }

    /**
     * Turns null into an empty string so concatenation in the subtitle cases never shows the text
     * "null": safe(null) + "x" gives "x", while null + "x" would give "nullx".
     */
    private String safe(String str) {
        return str == null ? "" : str;
    }

    /**
     * Gets the row actions: two reply overloads, one per comment level, and the expand-more tap.
     */
    public interface OnListener {

        /**
         * Called from reply rows with the parent comment id, the reply's own id and its user name.
         */
        void onReplyListener(int parentId, int replyId, String userName);

        /**
         * Called from top-level rows with that comment's id and user name.
         */
        void onReplyListener(int parentId, String userName);

        /**
         * Called from the expand-more row with the position and position count taken from its
         * CommentMoreBean.
         */
        void onChildChecked(int parent, int position);

    }
}
