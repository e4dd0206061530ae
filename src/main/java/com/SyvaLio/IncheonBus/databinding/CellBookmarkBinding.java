/*
 * Holds typed references to the root RelativeLayout of the cell_bookmark layout and nine views
 * found beneath it by ID. Callers either inflate the layout, which builds the view tree and hands
 * it to bind, or call bind on a tree that is already inflated. bind searches for every child in a
 * fixed order and constructs the object only when all nine are found, so each public field is
 * non-null for the life of an instance. If a child is absent, bind throws and names the first ID
 * that could not be found.
 */
package com.SyvaLio.IncheonBus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.SyvaLio.IncheonBus.R;

public final class CellBookmarkBinding implements ViewBinding {
  /**
   * Holds the top view that was passed to bind, cast to RelativeLayout; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final RelativeLayout deleteButton;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final RelativeLayout memoButton;

  @NonNull
  public final TextView memoTextView;

  @NonNull
  public final TextView routeTypeTextView;

  @NonNull
  public final RelativeLayout stationLayout;

  @NonNull
  public final TextView subTitleTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so bind is the only way to get an instance, and bind has already null-checked every
   * argument it passes.
   */
  private CellBookmarkBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull RelativeLayout deleteButton,
      @NonNull LinearLayout infoLayout, @NonNull RelativeLayout memoButton,
      @NonNull TextView memoTextView, @NonNull TextView routeTypeTextView,
      @NonNull RelativeLayout stationLayout, @NonNull TextView subTitleTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.deleteButton = deleteButton;
    this.infoLayout = infoLayout;
    this.memoButton = memoButton;
    this.memoTextView = memoTextView;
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

  /**
   * Inflates with no parent, so the root's layout_ attributes are not resolved against any
   * container and the view stays detached.
   */
  @NonNull
  public static CellBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the cell's own root instead of parent; parent still
    // supplies layout params, and attaching happens separately below.
    View root = inflater.inflate(R.layout.cell_bookmark, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellBookmarkBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      RelativeLayout deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.memoButton;
      RelativeLayout memoButton = ViewBindings.findChildViewById(rootView, id);
      if (memoButton == null) {
        break missingId;
      }

      id = R.id.memoTextView;
      TextView memoTextView = ViewBindings.findChildViewById(rootView, id);
      if (memoTextView == null) {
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

      // The cast needs the tree's top view to be a RelativeLayout; any other root type fails here
      // with ClassCastException even when all nine children were found.
      return new CellBookmarkBinding((RelativeLayout) rootView, buttonLayout, deleteButton,
          infoLayout, memoButton, memoTextView, routeTypeTextView, stationLayout, subTitleTextView,
          titleTextView);
    }
    // Reached only through a break, and id still holds the ID whose lookup returned null, because
    // each step assigns id before it searches. For example, if deleteButton is absent, id equals
    // R.id.deleteButton and the message names that resource; the views after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
