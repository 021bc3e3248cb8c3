/*
 * Horizontal tab bar that pairs each added Fragment with a title and two icons. It lays out one
 * equal-width tab per Fragment and shows the selected Fragment in the setContainer container while
 * hiding the others. Configure with setContainer, the size setters and addItem before build, which
 * creates the tab views and selects tab 0. The host Context must be a FragmentActivity, because
 * switching casts it to get the support FragmentManager.
 */
package com.example.infoxmed_android.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ConvertUtils;
import com.example.infoxmed_android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：每项一个图标和标题，点击后把对应的 Fragment 显示在 setContainer 指定的容器里
 */
public class BottomBar extends LinearLayout {

    /**
     * View id of the container that Fragments are added to. It is 0 until setContainer is called.
     */
    private int mContainerId;
    /**
     * The title size is in sp. Icon sizes are in dp and are converted to px in build.
     */
    private int mTitleSize = 12;
    private int mIconWidth = 20;
    private int mIconHeight = 20;
    /**
     * Parallel lists indexed by tab position. addItem appends to all four together, so they stay
     * the same length.
     */
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();
    private final List<Integer> mIcons = new ArrayList<>();
    private final List<Integer> mSelectedIcons = new ArrayList<>();
    /**
     * Filled by build, one view per tab, so switchFragment can swap icons and recolour titles by
     * index.
     */
    private final List<ImageView> mIconViews = new ArrayList<>();
    private final List<TextView> mTitleViews = new ArrayList<>();
    /**
     * Index of the shown tab. -1 means none, so the first switchFragment(0) runs the transaction.
     */
    private int mCurrent = -1;
    private OnItemClickListener mListener;

    public BottomBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar setContainer(int containerId) {
        mContainerId = containerId;
        return this;
    }

    public BottomBar setTitleSize(int titleSize) {
        mTitleSize = titleSize;
        return this;
    }

    public BottomBar setIconHeight(int iconHeight) {
        mIconHeight = iconHeight;
        return this;
    }

    public BottomBar setIconWidth(int iconWidth) {
        mIconWidth = iconWidth;
        return this;
    }

    /**
     * Only records the item. Nothing is drawn until build.
     */
    public BottomBar addItem(Fragment fragment, String title, int icon, int selectedIcon) {
        mFragments.add(fragment);
        mTitles.add(title);
        mIcons.add(icon);
        mSelectedIcons.add(selectedIcon);
        return this;
    }

    public void build() {
        // Old tab views are removed and the view lists emptied before new ones are added. This
        // keeps view indexes aligned with mFragments.
        removeAllViews();
        mIconViews.clear();
        mTitleViews.clear();
        for (int i = 0; i < mFragments.size(); i++) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            item.addView(icon, new LayoutParams(ConvertUtils.dp2px(mIconWidth), ConvertUtils.dp2px(mIconHeight)));
            TextView title = new TextView(getContext());
            title.setText(mTitles.get(i));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleSize);
            item.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            mIconViews.add(icon);
            mTitleViews.add(title);
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchFragment(position);
                }
            });
            // Width 0 with weight 1 splits the bar evenly, e.g. a quarter each for four tabs.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Shows the first tab. With no items, the loop is skipped and an empty transaction
        // commits.
        switchFragment(0);
    }

    public void setClickListen(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setItemTitle(int index, String title) {
        mTitles.set(index, title);
        // Before build no title views exist, so only the stored title changes, and build applies
        // it later.
        if (index < mTitleViews.size()) {
            mTitleViews.get(index).setText(title);
        }
    }

    /**
     * 回到第一项（AI助手）
     */
    public void switchFragment() {
        switchFragment(0);
    }

    private void switchFragment(int position) {
        // Tapping the tab already shown skips the transaction but still notifies the listener
        // below.
        if (position != mCurrent) {
            FragmentTransaction transaction = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < mFragments.size(); i++) {
                Fragment fragment = mFragments.get(i);
                if (i == position) {
                    // A Fragment is added on its first selection and afterwards only shown or
                    // hidden, so it keeps its state and views.
                    if (!fragment.isAdded()) {
                        transaction.add(mContainerId, fragment);
                    }
                    transaction.show(fragment);
                } else if (fragment.isAdded()) {
                    transaction.hide(fragment);
                }
                mIconViews.get(i).setImageResource(i == position ? mSelectedIcons.get(i) : mIcons.get(i));
                mTitleViews.get(i).setTextColor(ContextCompat.getColor(getContext(), i == position ? R.color.color_2855C3 : R.color.color_999999));
            }
            // commitNow runs synchronously, so isAdded is accurate on the next switch.
            // AllowingStateLoss lets it run after the activity has saved state, though the change
            // can then be lost on restore.
            transaction.commitNowAllowingStateLoss();
            mCurrent = position;
        }
        // Fires on every selection, including repeat taps and build's initial tab 0 when a
        // listener is already set.
        if (mListener != null) {
            mListener.onItemClick(position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
