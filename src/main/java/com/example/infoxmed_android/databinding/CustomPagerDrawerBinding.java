/*
 * Binds the custom_pager_drawer layout to non-null public fields. Its LinearLayout root holds a
 * CustomRefreshRecyclerView, a RelativeLayout, two ImageViews, three TextViews and a plain View.
 * inflate builds the tree and always delegates to bind, which is also the entry point for a tree
 * inflated elsewhere. bind checks the eight ids one by one and either returns a complete binding
 * or throws for the first missing one.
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
import com.example.infoxmed_android.weight.CustomRefreshRecyclerView;

public final class CustomPagerDrawerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomRefreshRecyclerView customRefreshRecyclerView;

    @NonNull
    public final ImageView ivDrawerBg;

    @NonNull
    public final ImageView ivSendMembers;

    @NonNull
    public final RelativeLayout relativeLayout;

    @NonNull
    public final TextView tvFunctionPorch;

    @NonNull
    public final TextView tvSearch;

    @NonNull
    public final TextView tvStartNewChat;

    /**
     * Typed as plain View, so whatever view class carries the id view_line satisfies the lookup.
     */
    @NonNull
    public final View viewLine;

    private CustomPagerDrawerBinding(@NonNull LinearLayout rootView,
            @NonNull CustomRefreshRecyclerView customRefreshRecyclerView,
            @NonNull ImageView ivDrawerBg, @NonNull ImageView ivSendMembers,
            @NonNull RelativeLayout relativeLayout, @NonNull TextView tvFunctionPorch,
            @NonNull TextView tvSearch, @NonNull TextView tvStartNewChat, @NonNull View viewLine) {
        // The constructor is private, so the only way to get an instance is through bind, which
        // has already checked every argument for null.
        this.rootView = rootView;
        this.customRefreshRecyclerView = customRefreshRecyclerView;
        this.ivDrawerBg = ivDrawerBg;
        this.ivSendMembers = ivSendMembers;
        this.relativeLayout = relativeLayout;
        this.tvFunctionPorch = tvFunctionPorch;
        this.tvSearch = tvSearch;
        this.tvStartNewChat = tvStartNewChat;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomPagerDrawerBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to the three-argument form with a null parent and false, so the returned root
        // stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomPagerDrawerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.custom_pager_drawer, parent, false);
        if (attachToParent) {
            // A null parent is allowed only while attachToParent is false. With true, addView is
            // called on parent directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomPagerDrawerBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Every lookup writes its id first, so a break leaves id pointing at the view that was not
        // found. For example, if tv_search is missing, the first five lookups succeed, id becomes
        // R.id.tv_search, and tv_start_new_chat and view_line are never searched.
        missingId: {
            id = R.id.customRefreshRecyclerView;
            CustomRefreshRecyclerView customRefreshRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (customRefreshRecyclerView == null) {
                break missingId;
            }

            id = R.id.iv_drawer_bg;
            ImageView ivDrawerBg = ViewBindings.findChildViewById(rootView, id);
            if (ivDrawerBg == null) {
                break missingId;
            }

            id = R.id.iv_send_members;
            ImageView ivSendMembers = ViewBindings.findChildViewById(rootView, id);
            if (ivSendMembers == null) {
                break missingId;
            }

            id = R.id.relativeLayout;
            RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout == null) {
                break missingId;
            }

            id = R.id.tv_function_porch;
            TextView tvFunctionPorch = ViewBindings.findChildViewById(rootView, id);
            if (tvFunctionPorch == null) {
                break missingId;
            }

            id = R.id.tv_search;
            TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
            if (tvSearch == null) {
                break missingId;
            }

            id = R.id.tv_start_new_chat;
            TextView tvStartNewChat = ViewBindings.findChildViewById(rootView, id);
            if (tvStartNewChat == null) {
                break missingId;
            }

            id = R.id.view_line;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned non-null. The root cast still requires
            // rootView to be a LinearLayout.
            return new CustomPagerDrawerBinding((LinearLayout) rootView, customRefreshRecyclerView,
                    ivDrawerBg, ivSendMembers, relativeLayout, tvFunctionPorch, tvSearch,
                    tvStartNewChat, viewLine);
        }
        // The exception text carries the id's resource name rather than its int value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
