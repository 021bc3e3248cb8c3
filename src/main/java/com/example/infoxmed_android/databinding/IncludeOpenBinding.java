/*
 * Binds the include_open layout to fourteen non-null public fields. Its LinearLayout root holds a
 * Banner, five ImageViews, three LinearLayouts, three RelativeLayouts, a TextView and a plain
 * View. inflate produces the tree and hands its root to bind, which also works on a tree that
 * already exists. bind resolves the fourteen ids in field order and returns the binding only if
 * every one is found. Otherwise it throws an exception naming the first id it could not find.
 */
package com.example.infoxmed_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.infoxmed_android.R;
import com.youth.banner.Banner;

public final class IncludeOpenBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Banner comes from the com.youth.banner library. This binding only holds the reference and
     * sets nothing on it.
     */
    @NonNull
    public final Banner banner;

    @NonNull
    public final ImageView ivAiSearch;

    @NonNull
    public final ImageView ivCheckin;

    @NonNull
    public final ImageView ivOpenScan;

    @NonNull
    public final ImageView ivTodayStatus;

    @NonNull
    public final LinearLayout kingKong;

    /**
     * Typed as ImageView, so only ImageView members are reachable through this field.
     */
    @NonNull
    public final ImageView lightingAnimationView;

    @NonNull
    public final LinearLayout linSearch;

    @NonNull
    public final LinearLayout linToday;

    @NonNull
    public final RelativeLayout rlHomeHead;

    @NonNull
    public final RelativeLayout rlHomeHeadBg;

    @NonNull
    public final TextView tvQiyeTitle;

    /**
     * Typed as plain View, so the lookup for R.id.view accepts whatever view class carries that
     * id.
     */
    @NonNull
    public final View view;

    @NonNull
    public final RelativeLayout wednesdaySpecial;

    /**
     * Takes the fourteen views plus the root, in the same order bind passes them. Swapping two
     * parameters of the same type, such as two of the five ImageViews, would exchange their fields
     * without any compile error.
     */
    private IncludeOpenBinding(@NonNull LinearLayout rootView, @NonNull Banner banner,
            @NonNull ImageView ivAiSearch, @NonNull ImageView ivCheckin,
            @NonNull ImageView ivOpenScan, @NonNull ImageView ivTodayStatus,
            @NonNull LinearLayout kingKong, @NonNull ImageView lightingAnimationView,
            @NonNull LinearLayout linSearch, @NonNull LinearLayout linToday,
            @NonNull RelativeLayout rlHomeHead, @NonNull RelativeLayout rlHomeHeadBg,
            @NonNull TextView tvQiyeTitle, @NonNull View view,
            @NonNull RelativeLayout wednesdaySpecial) {
        this.rootView = rootView;
        this.banner = banner;
        this.ivAiSearch = ivAiSearch;
        this.ivCheckin = ivCheckin;
        this.ivOpenScan = ivOpenScan;
        this.ivTodayStatus = ivTodayStatus;
        this.kingKong = kingKong;
        this.lightingAnimationView = lightingAnimationView;
        this.linSearch = linSearch;
        this.linToday = linToday;
        this.rlHomeHead = rlHomeHead;
        this.rlHomeHeadBg = rlHomeHeadBg;
        this.tvQiyeTitle = tvQiyeTitle;
        this.view = view;
        this.wednesdaySpecial = wednesdaySpecial;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeOpenBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false), so the root is not attached to any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeOpenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params for the root even when attachToParent is false. addView
        // below attaches only on request and needs a non-null parent.
        View root = inflater.inflate(R.layout.include_open, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeOpenBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id always holds the id being looked up, so the throw after this block names the view
        // that failed. With wednesdaySpecial missing, the first thirteen lookups succeed, id ends
        // as R.id.wednesdaySpecial, and the message names that id.
        missingId: {
            id = R.id.banner;
            Banner banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            id = R.id.iv_ai_search;
            ImageView ivAiSearch = ViewBindings.findChildViewById(rootView, id);
            if (ivAiSearch == null) {
                break missingId;
            }

            id = R.id.iv_checkin;
            ImageView ivCheckin = ViewBindings.findChildViewById(rootView, id);
            if (ivCheckin == null) {
                break missingId;
            }

            id = R.id.iv_open_scan;
            ImageView ivOpenScan = ViewBindings.findChildViewById(rootView, id);
            if (ivOpenScan == null) {
                break missingId;
            }

            id = R.id.iv_today_status;
            ImageView ivTodayStatus = ViewBindings.findChildViewById(rootView, id);
            if (ivTodayStatus == null) {
                break missingId;
            }

            id = R.id.king_kong;
            LinearLayout kingKong = ViewBindings.findChildViewById(rootView, id);
            if (kingKong == null) {
                break missingId;
            }

            id = R.id.lighting_animation_view;
            ImageView lightingAnimationView = ViewBindings.findChildViewById(rootView, id);
            if (lightingAnimationView == null) {
                break missingId;
            }

            id = R.id.lin_search;
            LinearLayout linSearch = ViewBindings.findChildViewById(rootView, id);
            if (linSearch == null) {
                break missingId;
            }

            id = R.id.lin_today;
            LinearLayout linToday = ViewBindings.findChildViewById(rootView, id);
            if (linToday == null) {
                break missingId;
            }

            id = R.id.rl_home_head;
            RelativeLayout rlHomeHead = ViewBindings.findChildViewById(rootView, id);
            if (rlHomeHead == null) {
                break missingId;
            }

            id = R.id.rl_home_head_bg;
            RelativeLayout rlHomeHeadBg = ViewBindings.findChildViewById(rootView, id);
            if (rlHomeHeadBg == null) {
                break missingId;
            }

            id = R.id.tv_qiye_title;
            TextView tvQiyeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvQiyeTitle == null) {
                break missingId;
            }

            id = R.id.view;
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            id = R.id.wednesdaySpecial;
            RelativeLayout wednesdaySpecial = ViewBindings.findChildViewById(rootView, id);
            if (wednesdaySpecial == null) {
                break missingId;
            }

            // Reached only when all fourteen references are non-null. The root cast needs rootView
            // to be a LinearLayout.
            return new IncludeOpenBinding((LinearLayout) rootView, banner, ivAiSearch, ivCheckin,
                    ivOpenScan, ivTodayStatus, kingKong, lightingAnimationView, linSearch, linToday,
                    rlHomeHead, rlHomeHeadBg, tvQiyeTitle, view, wednesdaySpecial);
        }
        // Lookups stop at the first failure, so a layout missing several ids reports only the
        // earliest one in the order above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
