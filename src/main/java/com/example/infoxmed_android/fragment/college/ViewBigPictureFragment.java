/*
 * Shows one image with its title, both read from fragment arguments, and lets the user toggle the
 * title between the HTML-rendered original and a translation from OkHttpUtil.getChartTranslation.
 * The first switch to the translation makes a request and caches the result in mZhTitle; later
 * switches reuse the cache. isTranslation records which version tv_id shows and sets the button
 * label. The fragment expects to be created through newInstance, because loadData and the click
 * handler read "url" and "title" from getArguments().
 */
package com.example.infoxmed_android.fragment.college;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.SuccesBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.net.OkHttpUtil;
import com.example.infoxmed_android.util.shape.ShapeUtils;

public class ViewBigPictureFragment extends Fragment {
    private ImageView imageView;
    private TextView tv_id;
    private TextView mTvTranslation;
    /**
     * True while tv_id shows the translation. It is set only after a translation has been placed
     * in the view.
     */
    private boolean isTranslation = false;
    /**
     * Cached translation. It stays empty until the first request succeeds with code 0.
     */
    private String mZhTitle;

    /**
     * Stores url and title under the keys that loadData and the click handler read.
     */
    public static ViewBigPictureFragment newInstance(String url, String title) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        ViewBigPictureFragment fragment = new ViewBigPictureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 加载布局文件
     *
     * @param inflater:填充器
     * @param container:容器
     * @return 当前View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_big_picture_layout, null);
        // initViews must run before loadData because loadData writes into imageView and tv_id,
        // which initViews looks up.
        initViews(view);
        loadData();
        return view;
    }

    /**
     * 初始化VIew
     *
     * @param view:容器
     */
    public void initViews(View view) {
        imageView = view.findViewById(R.id.image);
        tv_id = view.findViewById(R.id.tv_id);
        TextView tv_title = view.findViewById(R.id.tv_title);
        View view_item = view.findViewById(R.id.view_item);
        View view_item1 = view.findViewById(R.id.view_item1);
        RelativeLayout relative = view.findViewById(R.id.relative);
        mTvTranslation = view.findViewById(R.id.tv_translation);
        // Both small markers get 2dp rounded rectangles; the container below gets an 8dp one in a
        // lighter colour.
        view_item.setBackground(ShapeUtils.createRoundRect(ConvertUtils.dp2px(2), ContextCompat.getColor(getActivity(), R.color.color_4B639F)));
        view_item1.setBackground(ShapeUtils.createRoundRect(ConvertUtils.dp2px(2), ContextCompat.getColor(getActivity(), R.color.color_4B639F)));
        relative.setBackground(ShapeUtils.createRoundRect(ConvertUtils.dp2px(8), ContextCompat.getColor(getActivity(), R.color.color_F5F7FB)));
        mTvTranslation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching back shows the title rendered as HTML, as loadData does.
                if (isTranslation) {
                    tv_id.setText(Html.fromHtml(getArguments().getString("title")));
                    mTvTranslation.setText("翻译");
                    isTranslation = false;
                } else {
                    // blankj's isEmpty is true for null or "", so a translation is requested until
                    // one has been cached.
                    if (StringUtils.isEmpty(mZhTitle)) {
                        OkHttpUtil.getChartTranslation(getArguments().getString("title"), new NetworkCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                if (result instanceof SuccesBean) {
                                    final SuccesBean dataObject = (SuccesBean) result;
                                    // Any other code, and onError, leave the title, the cache and
                                    // the "翻译" label unchanged, so a later click tries again.
                                    if (dataObject.getCode() == 0) {
                                        // The translated text is shown as plain text, not as HTML.
                                        String data = (String) dataObject.getData();
                                        tv_id.setText(data);
                                        mZhTitle = data;
                                        isTranslation = true;
                                        mTvTranslation.setText("取消翻译");
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                            }
                        });
                    } else {
                        // With a cached translation, the title switches at once without a request.
                        tv_id.setText(mZhTitle);
                        isTranslation = true;
                        mTvTranslation.setText("取消翻译");
                    }
                }
            }
        });
    }

    /**
     * 加载数据
     */
    public void loadData() {
        String url = getArguments().getString("url");
        // Glide loads the image at the url into imageView, tied to the hosting activity.
        Glide.with(getActivity()).load(url).into(imageView);
        tv_id.setText(Html.fromHtml(getArguments().getString("title")));
    }
}
