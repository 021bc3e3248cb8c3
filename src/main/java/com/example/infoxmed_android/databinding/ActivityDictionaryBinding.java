/*
 * Wraps an inflated activity_dictionary layout and holds direct references to twenty-five of its
 * descendant views, so callers reach them through typed fields instead of repeated lookups. There
 * are two ways in: a LayoutInflater passed to inflate, which builds the view tree and hands it to
 * bind, or an already inflated root passed straight to bind. bind looks up each view by resource
 * ID in a fixed order and stops at the first one absent from the tree, throwing with that ID's
 * name. Only when every lookup succeeds is the binding built, and its final fields then stay tied
 * to that one tree.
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

/**
 * Every field is final and set once in the private constructor, so a binding keeps pointing at the
 * same views for its whole life; a different root needs a new binding from bind.
 */
public final class ActivityDictionaryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found among the root's descendants rather than being the root itself, so this RelativeLayout
   * is a separate view from rootView.
   */
  @NonNull
  public final RelativeLayout guideTitleBar;

  @NonNull
  public final ImageView ivChIcon;

  @NonNull
  public final ImageView ivCollection;

  @NonNull
  public final ImageView ivGiveLike;

  @NonNull
  public final LinearLayout linAbstract;

  @NonNull
  public final LinearLayout linChAbstract;

  @NonNull
  public final LinearLayout linClose;

  @NonNull
  public final LinearLayout linCollection;

  @NonNull
  public final LinearLayout linGiveLike;

  @NonNull
  public final LinearLayout linLookGuide;

  @NonNull
  public final LinearLayout linOpen;

  @NonNull
  public final LinearLayout linShowAbstract;

  @NonNull
  public final LinearLayout linState;

  @NonNull
  public final TextView lookGuide;

  @NonNull
  public final TextView tvAbstract;

  @NonNull
  public final TextView tvBrowseNumber;

  @NonNull
  public final TextView tvChAbstract;

  @NonNull
  public final TextView tvCnTitle;

  @NonNull
  public final TextView tvCollectionNumber;

  @NonNull
  public final TextView tvEnTitle;

  @NonNull
  public final TextView tvFramer;

  @NonNull
  public final TextView tvGiveLike;

  @NonNull
  public final TextView tvNoAbstract;

  @NonNull
  public final TextView tvSource;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so instances come only from bind, which has already checked each looked-up view for
   * null; the constructor itself does no checks and just stores what it is given.
   */
  private ActivityDictionaryBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout guideTitleBar, @NonNull ImageView ivChIcon,
      @NonNull ImageView ivCollection, @NonNull ImageView ivGiveLike,
      @NonNull LinearLayout linAbstract, @NonNull LinearLayout linChAbstract,
      @NonNull LinearLayout linClose, @NonNull LinearLayout linCollection,
      @NonNull LinearLayout linGiveLike, @NonNull LinearLayout linLookGuide,
      @NonNull LinearLayout linOpen, @NonNull LinearLayout linShowAbstract,
      @NonNull LinearLayout linState, @NonNull TextView lookGuide, @NonNull TextView tvAbstract,
      @NonNull TextView tvBrowseNumber, @NonNull TextView tvChAbstract, @NonNull TextView tvCnTitle,
      @NonNull TextView tvCollectionNumber, @NonNull TextView tvEnTitle, @NonNull TextView tvFramer,
      @NonNull TextView tvGiveLike, @NonNull TextView tvNoAbstract, @NonNull TextView tvSource,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.guideTitleBar = guideTitleBar;
    this.ivChIcon = ivChIcon;
    this.ivCollection = ivCollection;
    this.ivGiveLike = ivGiveLike;
    this.linAbstract = linAbstract;
    this.linChAbstract = linChAbstract;
    this.linClose = linClose;
    this.linCollection = linCollection;
    this.linGiveLike = linGiveLike;
    this.linLookGuide = linLookGuide;
    this.linOpen = linOpen;
    this.linShowAbstract = linShowAbstract;
    this.linState = linState;
    this.lookGuide = lookGuide;
    this.tvAbstract = tvAbstract;
    this.tvBrowseNumber = tvBrowseNumber;
    this.tvChAbstract = tvChAbstract;
    this.tvCnTitle = tvCnTitle;
    this.tvCollectionNumber = tvCollectionNumber;
    this.tvEnTitle = tvEnTitle;
    this.tvFramer = tvFramer;
    this.tvGiveLike = tvGiveLike;
    this.tvNoAbstract = tvNoAbstract;
    this.tvSource = tvSource;
    this.tvTime = tvTime;
  }

  /**
   * Returns the root given to bind, the top of the tree that every other field lives in.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the inflated root gets no LayoutParams
   * derived from a container.
   */
  @NonNull
  public static ActivityDictionaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is required whenever attachToParent is true, because the parent is
   * dereferenced to add the root.
   */
  @NonNull
  public static ActivityDictionaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the inflater build LayoutParams suited
    // to that parent without attaching, so the root is attached at most once, by the explicit
    // addView below.
    View root = inflater.inflate(R.layout.activity_dictionary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a required view is missing the exception is thrown
    // while the root is already a child of parent.
    return bind(root);
  }

  /**
   * Returns a binding only if all twenty-five IDs resolve; otherwise it throws and nothing partial
   * is returned.
   */
  @NonNull
  public static ActivityDictionaryBinding bind(@NonNull View rootView) {
    // Each lookup assigns its ID here before searching, so after a break id holds exactly the
    // first missing one. For example, if guide_title_bar through lin_ch_abstract are found but
    // lin_close is not, id equals R.id.lin_close at the break, the message names that resource,
    // and the later IDs are never searched.
    int id;
    // Labeled block: any break skips the constructor call and falls through to the exception code
    // below, so the return inside is the only normal exit.
    missingId: {
      id = R.id.guide_title_bar;
      // findChildViewById searches the root's children and their subtrees but not the root itself;
      // a view with this ID but a different class fails this assignment with ClassCastException
      // rather than being reported as missing.
      RelativeLayout guideTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (guideTitleBar == null) {
        break missingId;
      }

      id = R.id.iv_ch_icon;
      ImageView ivChIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivChIcon == null) {
        break missingId;
      }

      id = R.id.iv_collection;
      ImageView ivCollection = ViewBindings.findChildViewById(rootView, id);
      if (ivCollection == null) {
        break missingId;
      }

      id = R.id.iv_give_like;
      ImageView ivGiveLike = ViewBindings.findChildViewById(rootView, id);
      if (ivGiveLike == null) {
        break missingId;
      }

      id = R.id.lin_abstract;
      LinearLayout linAbstract = ViewBindings.findChildViewById(rootView, id);
      if (linAbstract == null) {
        break missingId;
      }

      id = R.id.lin_ch_abstract;
      LinearLayout linChAbstract = ViewBindings.findChildViewById(rootView, id);
      if (linChAbstract == null) {
        break missingId;
      }

      id = R.id.lin_close;
      LinearLayout linClose = ViewBindings.findChildViewById(rootView, id);
      if (linClose == null) {
        break missingId;
      }

      id = R.id.lin_collection;
      LinearLayout linCollection = ViewBindings.findChildViewById(rootView, id);
      if (linCollection == null) {
        break missingId;
      }

      id = R.id.lin_give_like;
      LinearLayout linGiveLike = ViewBindings.findChildViewById(rootView, id);
      if (linGiveLike == null) {
        break missingId;
      }

      id = R.id.lin_look_guide;
      LinearLayout linLookGuide = ViewBindings.findChildViewById(rootView, id);
      if (linLookGuide == null) {
        break missingId;
      }

      id = R.id.lin_open;
      LinearLayout linOpen = ViewBindings.findChildViewById(rootView, id);
      if (linOpen == null) {
        break missingId;
      }

      id = R.id.lin_show_abstract;
      LinearLayout linShowAbstract = ViewBindings.findChildViewById(rootView, id);
      if (linShowAbstract == null) {
        break missingId;
      }

      id = R.id.lin_state;
      LinearLayout linState = ViewBindings.findChildViewById(rootView, id);
      if (linState == null) {
        break missingId;
      }

      id = R.id.look_guide;
      TextView lookGuide = ViewBindings.findChildViewById(rootView, id);
      if (lookGuide == null) {
        break missingId;
      }

      id = R.id.tv_abstract;
      TextView tvAbstract = ViewBindings.findChildViewById(rootView, id);
      if (tvAbstract == null) {
        break missingId;
      }

      id = R.id.tv_browse_number;
      TextView tvBrowseNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvBrowseNumber == null) {
        break missingId;
      }

      id = R.id.tv_ch_abstract;
      TextView tvChAbstract = ViewBindings.findChildViewById(rootView, id);
      if (tvChAbstract == null) {
        break missingId;
      }

      id = R.id.tv_cn_title;
      TextView tvCnTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCnTitle == null) {
        break missingId;
      }

      id = R.id.tv_collection_number;
      TextView tvCollectionNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCollectionNumber == null) {
        break missingId;
      }

      id = R.id.tv_en_title;
      TextView tvEnTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEnTitle == null) {
        break missingId;
      }

      id = R.id.tv_framer;
      TextView tvFramer = ViewBindings.findChildViewById(rootView, id);
      if (tvFramer == null) {
        break missingId;
      }

      id = R.id.tv_give_like;
      TextView tvGiveLike = ViewBindings.findChildViewById(rootView, id);
      if (tvGiveLike == null) {
        break missingId;
      }

      id = R.id.tv_no_abstract;
      TextView tvNoAbstract = ViewBindings.findChildViewById(rootView, id);
      if (tvNoAbstract == null) {
        break missingId;
      }

      id = R.id.tv_source;
      TextView tvSource = ViewBindings.findChildViewById(rootView, id);
      if (tvSource == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only after all twenty-five lookups returned non-null views; the root cast here is
      // the last check and throws ClassCastException if the layout's top-level view is not a
      // RelativeLayout.
      return new ActivityDictionaryBinding((RelativeLayout) rootView, guideTitleBar, ivChIcon,
          ivCollection, ivGiveLike, linAbstract, linChAbstract, linClose, linCollection,
          linGiveLike, linLookGuide, linOpen, linShowAbstract, linState, lookGuide, tvAbstract,
          tvBrowseNumber, tvChAbstract, tvCnTitle, tvCollectionNumber, tvEnTitle, tvFramer,
          tvGiveLike, tvNoAbstract, tvSource, tvTime);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message identifies
    // the missing view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A required view being absent is reported as a NullPointerException carrying that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
