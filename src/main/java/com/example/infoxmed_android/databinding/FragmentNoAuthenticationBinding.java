/*
 * Binds the fragment_no_authentication layout, whose root is a RelativeLayout, to fields for a
 * FrameLayout, a LinearLayout, two RecyclerViews and two TextViews. The inflate overloads build
 * the tree and pass the root to bind. bind resolves six ids in order and either constructs the
 * binding or throws for the first missing view.
 */
package com.example.infoxmed_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.infoxmed_android.R;

public final class FragmentNoAuthenticationBinding implements ViewBinding {
    /**
     * getRoot and bind both use RelativeLayout as the root type, so a tree whose root is another
     * class fails at the cast in bind.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final LinearLayout linSubmit;

    @NonNull
    public final RecyclerView recycleIdentity;

    /**
     * recycle_identity and recycle_information are looked up independently, and both must be
     * present for bind to succeed.
     */
    @NonNull
    public final RecyclerView recycleInformation;

    @NonNull
    public final TextView tvSubmitHint;

    @NonNull
    public final TextView tvYourCurrent;

    private FragmentNoAuthenticationBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout frameLayout, @NonNull LinearLayout linSubmit,
            @NonNull RecyclerView recycleIdentity, @NonNull RecyclerView recycleInformation,
            @NonNull TextView tvSubmitHint, @NonNull TextView tvYourCurrent) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.linSubmit = linSubmit;
        this.recycleIdentity = recycleIdentity;
        this.recycleInformation = recycleInformation;
        this.tvSubmitHint = tvSubmitHint;
        this.tvYourCurrent = tvYourCurrent;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNoAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the root stays detached until a caller
        // adds getRoot somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNoAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the RelativeLayout root itself, which bind
        // then needs for its cast.
        View root = inflater.inflate(R.layout.fragment_no_authentication, parent, false);
        if (attachToParent) {
            // parent must be non-null here, since addView is called on it without a check.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNoAuthenticationBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each assignment to id comes before its lookup so that a break reports the right view.
        // For example, with tv_submit_hint missing, four lookups pass, id becomes
        // R.id.tv_submit_hint, and tv_your_current is skipped.
        missingId: {
            id = R.id.frameLayout;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.lin_submit;
            LinearLayout linSubmit = ViewBindings.findChildViewById(rootView, id);
            if (linSubmit == null) {
                break missingId;
            }

            id = R.id.recycle_identity;
            RecyclerView recycleIdentity = ViewBindings.findChildViewById(rootView, id);
            if (recycleIdentity == null) {
                break missingId;
            }

            id = R.id.recycle_information;
            RecyclerView recycleInformation = ViewBindings.findChildViewById(rootView, id);
            if (recycleInformation == null) {
                break missingId;
            }

            id = R.id.tv_submit_hint;
            TextView tvSubmitHint = ViewBindings.findChildViewById(rootView, id);
            if (tvSubmitHint == null) {
                break missingId;
            }

            id = R.id.tv_your_current;
            TextView tvYourCurrent = ViewBindings.findChildViewById(rootView, id);
            if (tvYourCurrent == null) {
                break missingId;
            }

            // Reached only when all six lookups succeed.
            return new FragmentNoAuthenticationBinding((RelativeLayout) rootView, frameLayout,
                    linSubmit, recycleIdentity, recycleInformation, tvSubmitHint, tvYourCurrent);
        }
        // getResourceName expands the int id into its full resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
