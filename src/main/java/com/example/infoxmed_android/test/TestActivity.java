/*
 * Builds a debug screen whose setup all happens in initView: a title bar whose back icon closes
 * the screen, a sample CommentInfoView appended to parent_layout, and one button per label added
 * to the TestLinearLayout. A listener's switch turns each tapped index into a dialog, an XPopup
 * popup, an activity launch, or a read or write of the stored "token" value. The et_context field
 * is read both by case 3, to save a token, and by the separate R.id.button, to open a link. The
 * list field feeds the image viewer.
 */
package com.example.infoxmed_android.test;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.DuplicateCheckingPicturesActivity;
import com.example.infoxmed_android.activity.home.EvidenceDecisionAssistantActivity;
import com.example.infoxmed_android.activity.home.ViewBigPictureActivity;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.util.JumpUtil;
import com.example.infoxmed_android.util.SpInfoUtil;
import com.example.infoxmed_android.util.SpecialDialog;
import com.example.infoxmed_android.util.TitleBuilder;
import com.example.infoxmed_android.weight.community.CommentInfoView;
import com.example.infoxmed_android.weight.edittext.EditTextField;
import com.example.infoxmed_android.weight.popupwindow.ChartLiteraturePopupWindow;
import com.example.infoxmed_android.weight.popupwindow.EnterCommentPopupWindow;
import com.example.infoxmed_android.weight.popupwindow.ReportingPopupWindow;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.yf.module_base.util.sp.SpzUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug screen. Each label in labels becomes a button, and the listener maps its index to one action.
 */
public class TestActivity extends BaseActivity {

    /**
     * Image addresses for the viewer in case 6; initView appends to this list and never clears it,
     * so each call adds five more entries.
     */
    List<Object> list = new ArrayList<>();
    @Override
    public void initData() {}

    @Override
    public int intiLayout() {
        return R.layout.activity_test;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("\ud83d\ude01\ud83d\ude01\ud83d\ude01\ud83d\ude01")
                .setLeftIco(R.drawable.icon_back)
                .setLeftIcoListening(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        // Five remote image addresses, shown by the viewer in this order, starting at the first.
        list.add("https://pics1.baidu.com/feed/a8773912b31bb051a30c3e081e6315bc4aede08c.jpeg@f_auto?token=f5602cd636346cb02e482a6d50801dbf");
        list.add("https://pics5.baidu.com/feed/cf1b9d16fdfaaf51f58b217daa4d5be6f11f7aad.jpeg@f_auto?token=7c3033c6405ac941fe4d7f95f4494bbd");
        list.add("https://pics1.baidu.com/feed/cf1b9d16fdfaaf51e0a83d5da94d5be6f11f7aae.jpeg@f_auto?token=c51fa5286159f408f255b53bee0944af");
        list.add("https://pics4.baidu.com/feed/c83d70cf3bc79f3dc2bf7000d693b71e728b2961.jpeg@f_auto?token=6f69a36ac60ec7219fc6b416b1abb7f0");
        list.add("https://pics0.baidu.com/feed/cefc1e178a82b901d4ab9e0b5d94667f3912efa2.jpeg@f_auto?token=8081cc079bdae0588a1cd3747ce1dec1");
        TestLinearLayout layout = findViewById(R.id.testLinearLayout);
        EditTextField et_context = findViewById(R.id.et_context);
        // A sample comment row with fixed text; the empty click listener makes it clickable while
        // doing nothing on tap.
        CommentInfoView view = new CommentInfoView(this);
        view.setContentTimeReply("这是一条非常长的评论内容一条非常长的评论内容内容","202310:30","回复",0);
        view.setOnClickListener(v -> {});
        LinearLayout parent_layout = findViewById(R.id.parent_layout);
        parent_layout.addView(view);
        // Case numbers in the listener below match positions in this array, so adding, removing or
        // reordering a label needs the matching case moved too; an index with no case does
        // nothing.
        String[] labels = {"活动弹窗", "社区举报弹窗"
                ,"复制token","保存token"
                ,"图片查重","新版询证","查看大图"
                , "文献图表","评论弹窗", "导图大屏"};
        for (int i = 0; i < labels.length; i++) {
            Button button = new Button(this);
            button.setText(labels[i]);
            button.setPadding(24,12,24,12);
            // Shows each label as written rather than in the default all-caps style.
            button.setAllCaps(false);
            layout.addView(button);
        }
        layout.setListener(new TestLinearLayout.onListener() {
            @Override
            public void OnListener(int index) {
                switch (index){
                    case 0:
                        // Case 0 builds the dialog from the stored "img" value; both callbacks are
                        // empty, so no extra action follows closing or confirming.
                        SpecialDialog dialog = new SpecialDialog(TestActivity.this, SpInfoUtil.getString("img"));
                        dialog.setDialogClickListener(new SpecialDialog.DialogClickListener() {
                            @Override
                            public void dismiss() {

                            }

                            @Override
                            public void sure() {

                            }
                        });
                        dialog.show();
                        break;
                    case 1:
                        // autoFocusEditText(false) stops the popup from focusing an input and
                        // raising the keyboard when it opens.
                        new XPopup.Builder(TestActivity.this)
                                .autoFocusEditText(false)
                                .asCustom(new ReportingPopupWindow(TestActivity.this)).show();
                        break;
                    case 2:
                        // The token is copied only when isLogin() is true; otherwise a toast says
                        // the user is not logged in and the clipboard is left unchanged.
                        if (isLogin()){
                            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            String token = SpzUtils.getString("token");
                            clipboardManager.setText(token);
                        }else {
                            ToastUtils.showShort("未登录");
                        }
                        break;
                    case 3:
                        // 输入为空时不保存，已存的 token 保留
                        if (TextUtils.isEmpty(et_context.getText().toString().trim())){
                            ToastUtils.showShort("请输入token");
                            break;
                        }
                        // The emptiness check uses the trimmed text but the raw text is stored, so
                        // leading and trailing spaces around a real token are kept.
                        SpzUtils.putString("token",et_context.getText().toString());
                        break;
                    case 4:
                        // Cases 4, 5 and 9 open an activity through IntentUtils, with null passed
                        // as the third argument.
                        IntentUtils.getIntents().Intent(TestActivity.this, DuplicateCheckingPicturesActivity.class, null);
                        break;
                    case 5:
                        IntentUtils.getIntents().Intent(TestActivity.this, EvidenceDecisionAssistantActivity.class, null);
                        break;
                    case 6:
                        new XPopup.Builder(TestActivity.this)
                                .asImageViewer(null, 0, list, new OnSrcViewUpdateListener() {
                                    @Override
                                    public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                                    }
                                }, new SmartGlideImageLoader())
                                .show();
                        break;
                    case 7:
                        new XPopup.Builder(TestActivity.this)
                                .autoFocusEditText(false)
                                .asCustom(new ChartLiteraturePopupWindow(TestActivity.this)).show();
                        break;
                    case 8:
                        // Unlike cases 1 and 7, input focus is turned on when this popup opens.
                        new XPopup.Builder(TestActivity.this)
                                .autoFocusEditText(true)
                                .asCustom(new EnterCommentPopupWindow(TestActivity.this)).show();
                        break;
                    case 9:
                        IntentUtils.getIntents().Intent(TestActivity.this, ViewBigPictureActivity.class, null);
                        break;
                }
            }
        });
        // This button is outside the labelled set and reuses et_context as the source of a link.
        Button button = findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 只有空白的输入不跳转
                if (!TextUtils.isEmpty(et_context.getText().toString().trim())){
                    // Only the trimmed text is handed to JumpUtil.mNewJump, unlike case 3, which
                    // stores the untrimmed input.
                    JumpUtil.mNewJump(TestActivity.this,et_context.getText().toString().trim());
                }else {
                    ToastUtils.showShort("请输入链接");
                }
            }
        });
    }
}
