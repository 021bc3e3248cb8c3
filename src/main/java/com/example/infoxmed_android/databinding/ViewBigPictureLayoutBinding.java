/*
 * Binds the view_big_picture_layout layout to a holder of its views. inflate builds the tree from
 * the layout resource and passes the root to bind. bind finds each required child by id in a fixed
 * order and hands them to the private constructor, or throws naming the first id it could not
 * find. The zoomable image, the scroll view and the text views become final fields tied to the
 * tree bind was given.
 */
package com.example.infoxmed_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.weight.ZoomImageView;

/**
 * Every field is final and set once by the constructor, which only bind calls, and only after all
 * eleven lookups returned non-null.
 */
public final class ViewBigPictureLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ZoomImageView image;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RelativeLayout relative;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTranslation;

  /**
   * Typed as plain View, so any view type at this id satisfies bind; only its presence is checked.
   */
  @NonNull
  public final View viewItem;

  @NonNull
  public final View viewItem1;

  private ViewBigPictureLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ZoomImageView image,
      @NonNull LinearLayout linearLayout, @NonNull RelativeLayout relative,
      @NonNull RelativeLayout relativeLayout, @NonNull RelativeLayout relativeLayout1,
      @NonNull ScrollView scrollView, @NonNull TextView tvId, @NonNull TextView tvTitle,
      @NonNull TextView tvTranslation, @NonNull View viewItem, @NonNull View viewItem1) {
    this.rootView = rootView;
    this.image = image;
    this.linearLayout = linearLayout;
    this.relative = relative;
    this.relativeLayout = relativeLayout;
    this.relativeLayout1 = relativeLayout1;
    this.scrollView = scrollView;
    this.tvId = tvId;
    this.tvTitle = tvTitle;
    this.tvTranslation = tvTranslation;
    this.viewItem = viewItem;
    this.viewItem1 = viewItem1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBigPictureLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_ attributes produce no layout params until the caller
    // adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBigPictureLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; attaching is done separately so the returned root is
    // the layout's own root, and attachToParent true with a null parent fails on addView.
    View root = inflater.inflate(R.layout.view_big_picture_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBigPictureLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.image;
      // A view found under this id that is not a ZoomImageView raises ClassCastException on this
      // assignment instead of taking the null branch.
      ZoomImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.relative;
      RelativeLayout relative = ViewBindings.findChildViewById(rootView, id);
      if (relative == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.relativeLayout1;
      RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      // The resource id is scroll_view while the field is scrollView; the exception reports the
      // resource name, so a missing scroll view appears as id/scroll_view in the message.
      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_translation;
      TextView tvTranslation = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslation == null) {
        break missingId;
      }

      id = R.id.view_item;
      View viewItem = ViewBindings.findChildViewById(rootView, id);
      if (viewItem == null) {
        break missingId;
      }

      id = R.id.view_item1;
      View viewItem1 = ViewBindings.findChildViewById(rootView, id);
      if (viewItem1 == null) {
        break missingId;
      }

      // The root cast requires bind to be given a RelativeLayout; any other type throws
      // ClassCastException here after every child was found.
      return new ViewBigPictureLayoutBinding((RelativeLayout) rootView, image, linearLayout,
          relative, relativeLayout, relativeLayout1, scrollView, tvId, tvTitle, tvTranslation,
          viewItem, viewItem1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
