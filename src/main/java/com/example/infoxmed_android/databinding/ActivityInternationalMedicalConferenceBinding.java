/*
 * Binds the activity_international_medical_conference layout: a LinearLayout root with a header
 * RelativeLayout, two CustomRefreshRecyclerView lists, title texts and image views. inflate builds
 * the tree and hands it to bind. bind looks up seven IDs in order, reuses the root itself for the
 * main field, and throws naming the first ID not found. Otherwise it returns a binding whose final
 * fields stay tied to that tree.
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

public final class ActivityInternationalMedicalConferenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout bgHead;

  @NonNull
  public final CustomRefreshRecyclerView customRefreshRecyclerView;

  @NonNull
  public final ImageView ivHead;

  /**
   * Refers to the same LinearLayout as rootView; it is filled by casting the root, not found by
   * ID.
   */
  @NonNull
  public final LinearLayout main;

  /**
   * Same class as customRefreshRecyclerView; the two lists are told apart only by their IDs,
   * customRefreshRecyclerView and subCustomRefreshRecyclerView.
   */
  @NonNull
  public final CustomRefreshRecyclerView subCustomRefreshRecyclerView;

  @NonNull
  public final TextView subTitleText;

  @NonNull
  public final ImageView titleLeftIco;

  @NonNull
  public final TextView titleText;

  private ActivityInternationalMedicalConferenceBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout bgHead,
      @NonNull CustomRefreshRecyclerView customRefreshRecyclerView, @NonNull ImageView ivHead,
      @NonNull LinearLayout main, @NonNull CustomRefreshRecyclerView subCustomRefreshRecyclerView,
      @NonNull TextView subTitleText, @NonNull ImageView titleLeftIco,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.bgHead = bgHead;
    this.customRefreshRecyclerView = customRefreshRecyclerView;
    this.ivHead = ivHead;
    this.main = main;
    this.subCustomRefreshRecyclerView = subCustomRefreshRecyclerView;
    this.subTitleText = subTitleText;
    this.titleLeftIco = titleLeftIco;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInternationalMedicalConferenceBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because the root is added to it after
   * inflating unattached; bind runs after that add.
   */
  @NonNull
  public static ActivityInternationalMedicalConferenceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_international_medical_conference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInternationalMedicalConferenceBinding bind(@NonNull View rootView) {
    // Set to each ID just before its search, so a break leaves the failing ID here for the message
    // below.
    int id;
    missingId: {
      id = R.id.bg_head;
      RelativeLayout bgHead = ViewBindings.findChildViewById(rootView, id);
      if (bgHead == null) {
        break missingId;
      }

      id = R.id.customRefreshRecyclerView;
      CustomRefreshRecyclerView customRefreshRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (customRefreshRecyclerView == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      // This cast runs after bg_head, customRefreshRecyclerView and iv_head are found but before
      // the remaining four checks, so a root that is not a LinearLayout throws ClassCastException
      // only when those first three exist.
      LinearLayout main = (LinearLayout) rootView;

      // If this list is absent, bg_head, customRefreshRecyclerView and iv_head were already found
      // and the root cast has succeeded; id holds R.id.subCustomRefreshRecyclerView at the break,
      // and sub_title_text, title_leftIco and title_text are never searched.
      id = R.id.subCustomRefreshRecyclerView;
      CustomRefreshRecyclerView subCustomRefreshRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (subCustomRefreshRecyclerView == null) {
        break missingId;
      }

      id = R.id.sub_title_text;
      TextView subTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      id = R.id.title_leftIco;
      ImageView titleLeftIco = ViewBindings.findChildViewById(rootView, id);
      if (titleLeftIco == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; rootView and main are passed as the same
      // object.
      return new ActivityInternationalMedicalConferenceBinding((LinearLayout) rootView, bgHead,
          customRefreshRecyclerView, ivHead, main, subCustomRefreshRecyclerView, subTitleText,
          titleLeftIco, titleText);
    }
    // Converts the failing numeric ID into its resource name so the NullPointerException message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
