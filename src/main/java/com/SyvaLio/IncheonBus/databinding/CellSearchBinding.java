/*
 * Binds the cell_search layout, keeping its RelativeLayout root and six views found beneath it by
 * ID. inflate builds the tree and passes it to bind; bind can also be used alone on an existing
 * tree. An instance exists only when every lookup succeeded, so all public fields are non-null. If
 * a view is absent, the exception names its resource.
 */
package com.SyvaLio.IncheonBus.databinding;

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

import com.SyvaLio.IncheonBus.R;

public final class CellSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bookmarkImageView;

  @NonNull
  public final RelativeLayout deleteButton;

  @NonNull
  public final TextView routeTypeTextView;

  @NonNull
  public final RelativeLayout stationLayout;

  @NonNull
  public final TextView subTitleTextView;

  @NonNull
  public final TextView titleTextView;

  private CellSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bookmarkImageView, @NonNull RelativeLayout deleteButton,
      @NonNull TextView routeTypeTextView, @NonNull RelativeLayout stationLayout,
      @NonNull TextView subTitleTextView, @NonNull TextView titleTextView) {
    // These assignments only store references; no listeners or view state are touched here.
    this.rootView = rootView;
    this.bookmarkImageView = bookmarkImageView;
    this.deleteButton = deleteButton;
    this.routeTypeTextView = routeTypeTextView;
    this.stationLayout = stationLayout;
    this.subTitleTextView = subTitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the new view is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so the returned view is always this layout's root and never
    // parent.
    View root = inflater.inflate(R.layout.cell_search, parent, false);
    // Needs a non-null parent when true, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSearchBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // Lookups run in this fixed order, which decides which ID is reported when several are
      // absent.
      id = R.id.bookmarkImageView;
      ImageView bookmarkImageView = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkImageView == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      RelativeLayout deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.routeTypeTextView;
      TextView routeTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (routeTypeTextView == null) {
        break missingId;
      }

      id = R.id.stationLayout;
      RelativeLayout stationLayout = ViewBindings.findChildViewById(rootView, id);
      if (stationLayout == null) {
        break missingId;
      }

      id = R.id.subTitleTextView;
      TextView subTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Requires the top view to be a RelativeLayout, otherwise the cast throws
      // ClassCastException.
      return new CellSearchBinding((RelativeLayout) rootView, bookmarkImageView, deleteButton,
          routeTypeTextView, stationLayout, subTitleTextView, titleTextView);
    }
    // id holds the last ID assigned before the break, which is exactly the lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
