/*
 * Binds the cell_stop layout: a RelativeLayout root plus seven views found beneath it by ID and
 * stored as public final fields. inflate creates the tree and delegates to bind, and bind can also
 * wrap a tree inflated elsewhere. bind constructs an instance only after every lookup returned a
 * view, so no field of a live instance is null. If a view is absent, it throws with that view's
 * resource name.
 */
package com.SyvaLio.IncheonBus.databinding;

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

import com.SyvaLio.IncheonBus.R;

public final class CellStopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bookmarkImageView;

  @NonNull
  public final LinearLayout busLayout;

  @NonNull
  public final TextView carNumberTextView;

  /**
   * Typed as plain View, so any view class in the layout with this ID satisfies the lookup.
   */
  @NonNull
  public final View lineView;

  /**
   * A descendant LinearLayout whose ID is root; it is not the object getRoot returns, which is
   * rootView.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RelativeLayout stationLayout;

  @NonNull
  public final TextView stationNameTextView;

  private CellStopBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bookmarkImageView, @NonNull LinearLayout busLayout,
      @NonNull TextView carNumberTextView, @NonNull View lineView, @NonNull LinearLayout root,
      @NonNull RelativeLayout stationLayout, @NonNull TextView stationNameTextView) {
    this.rootView = rootView;
    this.bookmarkImageView = bookmarkImageView;
    this.busLayout = busLayout;
    this.carNumberTextView = carNumberTextView;
    this.lineView = lineView;
    this.root = root;
    this.stationLayout = stationLayout;
    this.stationNameTextView = stationNameTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellStopBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This local root is the inflated top view, unrelated to the root field; false keeps the
    // inflater from returning parent instead.
    View root = inflater.inflate(R.layout.cell_stop, parent, false);
    // A true value with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellStopBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.bookmarkImageView;
      ImageView bookmarkImageView = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkImageView == null) {
        break missingId;
      }

      id = R.id.busLayout;
      LinearLayout busLayout = ViewBindings.findChildViewById(rootView, id);
      if (busLayout == null) {
        break missingId;
      }

      id = R.id.carNumberTextView;
      TextView carNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (carNumberTextView == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      // Resolves the child whose ID is root, stored apart from rootView; both must exist for
      // binding to succeed.
      id = R.id.root;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.stationLayout;
      RelativeLayout stationLayout = ViewBindings.findChildViewById(rootView, id);
      if (stationLayout == null) {
        break missingId;
      }

      id = R.id.stationNameTextView;
      TextView stationNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (stationNameTextView == null) {
        break missingId;
      }

      // The top view must be a RelativeLayout, or this cast throws ClassCastException after all
      // lookups passed.
      return new CellStopBinding((RelativeLayout) rootView, bookmarkImageView, busLayout,
          carNumberTextView, lineView, root, stationLayout, stationNameTextView);
    }
    // Only a break reaches here, so id names the first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
