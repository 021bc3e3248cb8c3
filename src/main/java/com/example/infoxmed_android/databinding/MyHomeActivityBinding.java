/*
 * Turns the my_home_activity layout into a typed holder of its views. inflate builds the view tree
 * from the layout resource and hands the root to bind. bind looks up each required child by id and
 * passes them all to the private constructor. A caller that already has the tree can call bind
 * directly. The holder keeps no state beyond the view references captured when bind runs.
 */
package com.example.infoxmed_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.weight.CustomRefreshRecyclerView;
import com.example.infoxmed_android.weight.tablayout.CommonTabLayout;

/**
 * Instances exist only through bind, and every field is final and set once, so a binding never
 * points at a different view tree than the one it was built from.
 */
public final class MyHomeActivityBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind fills it by casting the view it was given, so
   * it is the same object the caller passed in.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout flContent;

  @NonNull
  public final ImageView ivAuthentication;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final RelativeLayout rlName;

  @NonNull
  public final CustomRefreshRecyclerView rvContent;

  @NonNull
  public final CommonTabLayout tabLayout;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvAttention;

  @NonNull
  public final TextView tvAttentionCount;

  @NonNull
  public final TextView tvAuthentication;

  @NonNull
  public final TextView tvDepartmentName;

  @NonNull
  public final TextView tvForAttentionCount;

  @NonNull
  public final TextView tvHospitalName;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvZanCount;

  private MyHomeActivityBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout flContent,
      @NonNull ImageView ivAuthentication, @NonNull ImageView ivBack, @NonNull ImageView ivBg,
      @NonNull ImageView ivHead, @NonNull RelativeLayout rlName,
      @NonNull CustomRefreshRecyclerView rvContent, @NonNull CommonTabLayout tabLayout,
      @NonNull TextView tv, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tvAttention, @NonNull TextView tvAttentionCount,
      @NonNull TextView tvAuthentication, @NonNull TextView tvDepartmentName,
      @NonNull TextView tvForAttentionCount, @NonNull TextView tvHospitalName,
      @NonNull TextView tvName, @NonNull TextView tvZanCount) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.ivAuthentication = ivAuthentication;
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.ivHead = ivHead;
    this.rlName = rlName;
    this.rvContent = rvContent;
    this.tabLayout = tabLayout;
    this.tv = tv;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvAttention = tvAttention;
    this.tvAttentionCount = tvAttentionCount;
    this.tvAuthentication = tvAuthentication;
    this.tvDepartmentName = tvDepartmentName;
    this.tvForAttentionCount = tvForAttentionCount;
    this.tvHospitalName = tvHospitalName;
    this.tvName = tvName;
    this.tvZanCount = tvZanCount;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyHomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's layout params from, so layout_
    // attributes on the root element are not applied until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyHomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can generate layout params for the root; attaching
    // is left to the next step, so the returned view is the layout's own root and never the
    // parent.
    View root = inflater.inflate(R.layout.my_home_activity, parent, false);
    // attachToParent true with a null parent fails with a NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyHomeActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Each failed lookup jumps past the return straight to the throw below, with id still holding
    // the id that failed; lookups run in this fixed order, so if several views are missing only
    // the first in this sequence is reported.
    missingId: {
      id = R.id.fl_content;
      RelativeLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.iv_authentication;
      ImageView ivAuthentication = ViewBindings.findChildViewById(rootView, id);
      if (ivAuthentication == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.rl_name;
      RelativeLayout rlName = ViewBindings.findChildViewById(rootView, id);
      if (rlName == null) {
        break missingId;
      }

      id = R.id.rv_content;
      // findChildViewById is generic, so a view that exists under this id but is not a
      // CustomRefreshRecyclerView fails with a ClassCastException on this assignment rather than
      // taking the null branch.
      CustomRefreshRecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      CommonTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_attention;
      TextView tvAttention = ViewBindings.findChildViewById(rootView, id);
      if (tvAttention == null) {
        break missingId;
      }

      id = R.id.tv_attention_count;
      TextView tvAttentionCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAttentionCount == null) {
        break missingId;
      }

      id = R.id.tv_authentication;
      TextView tvAuthentication = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthentication == null) {
        break missingId;
      }

      id = R.id.tv_department_name;
      TextView tvDepartmentName = ViewBindings.findChildViewById(rootView, id);
      if (tvDepartmentName == null) {
        break missingId;
      }

      id = R.id.tv_for_attention_count;
      TextView tvForAttentionCount = ViewBindings.findChildViewById(rootView, id);
      if (tvForAttentionCount == null) {
        break missingId;
      }

      id = R.id.tv_hospital_name;
      TextView tvHospitalName = ViewBindings.findChildViewById(rootView, id);
      if (tvHospitalName == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_zan_count;
      TextView tvZanCount = ViewBindings.findChildViewById(rootView, id);
      if (tvZanCount == null) {
        break missingId;
      }

      // Reached only when all lookups succeed; the cast requires the root passed to bind to be a
      // RelativeLayout, otherwise a ClassCastException is thrown here even though every child was
      // found.
      return new MyHomeActivityBinding((RelativeLayout) rootView, flContent, ivAuthentication,
          ivBack, ivBg, ivHead, rlName, rvContent, tabLayout, tv, tv1, tv2, tvAttention,
          tvAttentionCount, tvAuthentication, tvDepartmentName, tvForAttentionCount,
          tvHospitalName, tvName, tvZanCount);
    }
    // getResourceName gives the full name in package:type/entry form, so if iv_back is absent the
    // first two lookups pass, the break leaves id at R.id.iv_back, and the message ends with
    // id/iv_back.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception means callers never receive a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
