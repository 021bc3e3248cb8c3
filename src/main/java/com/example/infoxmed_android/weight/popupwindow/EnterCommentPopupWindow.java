/*
 * Bottom sheet for writing a comment on a forum post, or a reply to a comment, and sending it to
 * the server. The constructors set chatForumsId and, optionally, commentId, replyCommentId and
 * userName, which stay 0 or null when not given. onCreate sets the reply hint and the send
 * handler. addComment posts all three ids with the text through OkHttpUtil, and on success it
 * shows a toast, notifies mOnListener and dismisses.
 */
package com.example.infoxmed_android.weight.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.net.OkHttpUtil;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * 字    符：评论弹框
 */
public class EnterCommentPopupWindow extends BottomPopupView {

    public OnListener mOnListener;

    private int chatForumsId;
    /**
     * 0 marks a comment that is not a reply to another comment; the value is sent to the server as
     * is.
     */
    private int commentId = 0;
    private int replyCommentId = 0;
    private String userName;


    public EnterCommentPopupWindow(@NonNull Context context) {
        super(context);
    }

    public EnterCommentPopupWindow(@NonNull Context context, int chatForumsId) {
        super(context);
        this.chatForumsId = chatForumsId;

    }

    public EnterCommentPopupWindow(@NonNull Context context, int chatForumsId, int commentId, String userName) {
        super(context);
        this.chatForumsId = chatForumsId;
        this.commentId = commentId;
        this.userName = userName;

    }

    public EnterCommentPopupWindow(@NonNull Context context, int chatForumsId, int commentId, int replyCommentId, String userName) {
        super(context);
        this.chatForumsId = chatForumsId;
        this.commentId = commentId;
        this.replyCommentId = replyCommentId;
        this.userName = userName;

    }

    @Override
    protected void onCreate() {
        super.onCreate();

        EditText mEtView = findViewById(R.id.et_view);
        TextView sendTextView = findViewById(R.id.tv_send);


        // With id 0 the method returns before the send button is wired, so the sheet opens but
        // tapping send does nothing.
        if (chatForumsId == 0) {
            ToastUtils.showShort("无效ID");
            return;
        }
        // The reply hint with the user's name appears whenever either reply id is nonzero and a
        // name is given; both checks set the same text.
        if (commentId != 0 && !StringUtils.isEmpty(userName)) {
            mEtView.setHint(StringUtils.format("回复 @ %s", userName));

        }

        if (replyCommentId != 0 && !StringUtils.isEmpty(userName)) {
            mEtView.setHint(StringUtils.format("回复 @ %s", userName));
        }

        sendTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only zero-length input is refused with a toast; text made only of spaces counts
                // as non-empty and is sent.
                if (!StringUtils.isEmpty(mEtView.getText().toString())) {
                    addComment(mEtView.getText().toString());

                } else {
                    ToastUtils.showShort("请输入评论内容");
                }


            }
        });


    }

    private void addComment(String comment) {
        // On error nothing is shown, and the sheet stays open with the text still in place.
        OkHttpUtil.addComment(chatForumsId, commentId, replyCommentId, comment, new NetworkCallback() {
            @Override
            public void onSuccess(Object response) {
                ToastUtils.showShort("评论成功");
                if (mOnListener != null) {
                    mOnListener.onReviewSuccessListener();
                }
                dismiss();

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Registers the callback fired after a successful post; the field it sets is also public.
     */
    public void mOnListener(OnListener onListener) {
        this.mOnListener = onListener;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_enter_comment;
    }

    public interface OnListener {
        /**
         * 评论成功
         */
        void onReviewSuccessListener();
    }
}
