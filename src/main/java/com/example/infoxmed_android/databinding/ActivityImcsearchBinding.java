/*
 * Binds the activity_imcsearch layout: a LinearLayout root holding a CustomRefreshRecyclerView, a
 * CustomSearchBox, a FrameLayout, a nested LinearLayout and two TextViews. Callers can either
 * inflate the layout or hand an existing root to bind. bind resolves the six IDs in field order
 * and either returns a binding with all of them or throws naming the first absent ID. The fields
 * are final, so each binding stays tied to the tree it was built from.
 */
package com.example.infoxmed_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.weight.CustomRefreshRecyclerView;
import com.example.infoxmed_android.weight.CustomSearchBox;

public final class ActivityImcsearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomRefreshRecyclerView customRefreshRecyclerView;

  @NonNull
  public final CustomSearchBox customSearchBox;

  @NonNull
  public final FrameLayout historicalSearches;

  /**
   * Found by its own ID among the root's descendants, so unlike the root it is a separate
   * LinearLayout inside the tree.
   */
  @NonNull
  public final LinearLayout linearlayouts;

  @NonNull
  public final TextView tvNoRecordYet;

  @NonNull
  public final TextView tvSearch;

  private ActivityImcsearchBinding(@NonNull LinearLayout rootView,
      @NonNull CustomRefreshRecyclerView customRefreshRecyclerView,
      @NonNull CustomSearchBox customSearchBox, @NonNull FrameLayout historicalSearches,
      @NonNull LinearLayout linearlayouts, @NonNull TextView tvNoRecordYet,
      @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.customRefreshRecyclerView = customRefreshRecyclerView;
    this.customSearchBox = customSearchBox;
    this.historicalSearches = historicalSearches;
    this.linearlayouts = linearlayouts;
    this.tvNoRecordYet = tvNoRecordYet;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImcsearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only while attachToParent is false, since addView is called on it
   * otherwise; the root is always inflated unattached and added at most once.
   */
  @NonNull
  public static ActivityImcsearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_imcsearch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves IDs in field order. For example, if historical_searches is missing,
   * customRefreshRecyclerView and customSearchBox have already been found, id holds
   * R.id.historical_searches at the break, and linearlayouts, tv_no_record_yet and tv_search are
   * never searched.
   */
  @NonNull
  public static ActivityImcsearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.customRefreshRecyclerView;
      // The custom view class is checked by this assignment: a view with this ID but of another
      // class throws ClassCastException instead of being reported as missing.
      CustomRefreshRecyclerView customRefreshRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (customRefreshRecyclerView == null) {
        break missingId;
      }

      id = R.id.customSearchBox;
      CustomSearchBox customSearchBox = ViewBindings.findChildViewById(rootView, id);
      if (customSearchBox == null) {
        break missingId;
      }

      id = R.id.historical_searches;
      FrameLayout historicalSearches = ViewBindings.findChildViewById(rootView, id);
      if (historicalSearches == null) {
        break missingId;
      }

      id = R.id.linearlayouts;
      LinearLayout linearlayouts = ViewBindings.findChildViewById(rootView, id);
      if (linearlayouts == null) {
        break missingId;
      }

      id = R.id.tv_no_record_yet;
      TextView tvNoRecordYet = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRecordYet == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // The root is cast only here, after all six lookups, so a missing view is reported before a
      // root that is not a LinearLayout would be.
      return new ActivityImcsearchBinding((LinearLayout) rootView, customRefreshRecyclerView,
          customSearchBox, historicalSearches, linearlayouts, tvNoRecordYet, tvSearch);
    }
    // id still holds the ID that failed, and its resource name goes into the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
