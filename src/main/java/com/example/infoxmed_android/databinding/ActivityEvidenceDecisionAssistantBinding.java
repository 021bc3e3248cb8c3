/*
 * Binds the activity_evidence_decision_assistant layout, whose root is a LinearLayout, to typed
 * fields for a FrameLayout container, two image views, a RelativeLayout and a CommonTabLayout.
 * inflate builds the tree and passes it to bind. bind checks five IDs in order, throws naming the
 * first one absent, and otherwise stores all views in a new binding.
 */
package com.example.infoxmed_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.weight.tablayout.CommonTabLayout;

public final class ActivityEvidenceDecisionAssistantBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivNewChat;

  /**
   * Same object as rootView: bind fills it by casting the root, giving public field access to a
   * view otherwise reachable only through getRoot.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RelativeLayout relative;

  @NonNull
  public final CommonTabLayout tabLayout;

  private ActivityEvidenceDecisionAssistantBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragment, @NonNull ImageView ivBack, @NonNull ImageView ivNewChat,
      @NonNull LinearLayout linearLayout, @NonNull RelativeLayout relative,
      @NonNull CommonTabLayout tabLayout) {
    this.rootView = rootView;
    this.fragment = fragment;
    this.ivBack = ivBack;
    this.ivNewChat = ivNewChat;
    this.linearLayout = linearLayout;
    this.relative = relative;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEvidenceDecisionAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent; the root takes LayoutParams from parent, is added
   * by addView only when asked, and bind still runs afterward.
   */
  @NonNull
  public static ActivityEvidenceDecisionAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_evidence_decision_assistant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEvidenceDecisionAssistantBinding bind(@NonNull View rootView) {
    // Holds the ID currently being searched so the failure path after the block can name it.
    int id;
    missingId: {
      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_new_chat;
      ImageView ivNewChat = ViewBindings.findChildViewById(rootView, id);
      if (ivNewChat == null) {
        break missingId;
      }

      // The root is taken directly rather than looked up, since findChildViewById only searches
      // beneath the root; this cast runs before the relative and tab_layout checks, so a root that
      // is not a LinearLayout throws ClassCastException even if a later view is missing.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.relative;
      RelativeLayout relative = ViewBindings.findChildViewById(rootView, id);
      if (relative == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      CommonTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new ActivityEvidenceDecisionAssistantBinding((LinearLayout) rootView, fragment, ivBack,
          ivNewChat, linearLayout, relative, tabLayout);
    }
    // Reached only through a break, with id set to the first missing one of fragment, iv_back,
    // iv_new_chat, relative and tab_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
