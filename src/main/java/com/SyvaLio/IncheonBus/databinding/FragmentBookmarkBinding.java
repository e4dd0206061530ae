/*
 * Binds the fragment_bookmark layout, keeping its LinearLayout root and eight views found by ID.
 * Two of them are DragSortListView instances from the com.olekdia.dslv library rather than
 * platform list views. inflate creates the tree and passes it to bind, and bind builds an instance
 * only after every view is found. If any is absent, it throws naming the first one in lookup
 * order.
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
import com.olekdia.dslv.DragSortListView;

public final class FragmentBookmarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView editButton;

  /**
   * A DragSortListView from com.olekdia.dslv; the layout must declare this class for the ID, or
   * the lookup's result type will not match.
   */
  @NonNull
  public final DragSortListView listView1;

  /**
   * A second, separate DragSortListView; it has its own reference, so each list can be configured
   * on its own.
   */
  @NonNull
  public final DragSortListView listView2;

  @NonNull
  public final ImageView noticeArrowImageView;

  @NonNull
  public final TextView noticeContentTextView;

  @NonNull
  public final RelativeLayout noticeLayout;

  @NonNull
  public final RelativeLayout routeButton;

  @NonNull
  public final RelativeLayout stationButton;

  private FragmentBookmarkBinding(@NonNull LinearLayout rootView, @NonNull TextView editButton,
      @NonNull DragSortListView listView1, @NonNull DragSortListView listView2,
      @NonNull ImageView noticeArrowImageView, @NonNull TextView noticeContentTextView,
      @NonNull RelativeLayout noticeLayout, @NonNull RelativeLayout routeButton,
      @NonNull RelativeLayout stationButton) {
    this.rootView = rootView;
    this.editButton = editButton;
    this.listView1 = listView1;
    this.listView2 = listView2;
    this.noticeArrowImageView = noticeArrowImageView;
    this.noticeContentTextView = noticeContentTextView;
    this.noticeLayout = noticeLayout;
    this.routeButton = routeButton;
    this.stationButton = stationButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the view is unattached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the fragment's own root rather than parent, while parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_bookmark, parent, false);
    // When true, parent must be non-null, since it is used without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookmarkBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.editButton;
      TextView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      // listView1 and listView2 are checked one after the other; if both are absent only listView1
      // is reported.
      id = R.id.listView1;
      DragSortListView listView1 = ViewBindings.findChildViewById(rootView, id);
      if (listView1 == null) {
        break missingId;
      }

      id = R.id.listView2;
      DragSortListView listView2 = ViewBindings.findChildViewById(rootView, id);
      if (listView2 == null) {
        break missingId;
      }

      id = R.id.noticeArrowImageView;
      ImageView noticeArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (noticeArrowImageView == null) {
        break missingId;
      }

      id = R.id.noticeContentTextView;
      TextView noticeContentTextView = ViewBindings.findChildViewById(rootView, id);
      if (noticeContentTextView == null) {
        break missingId;
      }

      id = R.id.noticeLayout;
      RelativeLayout noticeLayout = ViewBindings.findChildViewById(rootView, id);
      if (noticeLayout == null) {
        break missingId;
      }

      id = R.id.routeButton;
      RelativeLayout routeButton = ViewBindings.findChildViewById(rootView, id);
      if (routeButton == null) {
        break missingId;
      }

      id = R.id.stationButton;
      RelativeLayout stationButton = ViewBindings.findChildViewById(rootView, id);
      if (stationButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the top view is not a LinearLayout, even after all
      // eight lookups succeeded.
      return new FragmentBookmarkBinding((LinearLayout) rootView, editButton, listView1, listView2,
          noticeArrowImageView, noticeContentTextView, noticeLayout, routeButton, stationButton);
    }
    // Reached only by a break, with id holding the ID of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
