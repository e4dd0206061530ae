/*
 * Binds the fragment_etc layout: a LinearLayout root with three text views and two relative
 * layouts, found by ID. inflate creates the tree and passes it to bind, which checks every lookup
 * before building an instance, so the public fields are never null. If a view is absent, it throws
 * naming that view.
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

public final class FragmentEtcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bisTextView;

  @NonNull
  public final RelativeLayout dbLayout;

  @NonNull
  public final TextView dbTextView;

  @NonNull
  public final TextView dbVersionTextView;

  @NonNull
  public final RelativeLayout refLayout;

  private FragmentEtcBinding(@NonNull LinearLayout rootView, @NonNull TextView bisTextView,
      @NonNull RelativeLayout dbLayout, @NonNull TextView dbTextView,
      @NonNull TextView dbVersionTextView, @NonNull RelativeLayout refLayout) {
    this.rootView = rootView;
    this.bisTextView = bisTextView;
    this.dbLayout = dbLayout;
    this.dbTextView = dbTextView;
    this.dbVersionTextView = dbVersionTextView;
    this.refLayout = refLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEtcBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached and not sized by a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEtcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns this layout's root instead of parent; attaching, if requested, is done
    // just below.
    View root = inflater.inflate(R.layout.fragment_etc, parent, false);
    // parent must not be null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEtcBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // Lookups go in this order, so the first absent view among the five decides the reported ID.
      id = R.id.bisTextView;
      TextView bisTextView = ViewBindings.findChildViewById(rootView, id);
      if (bisTextView == null) {
        break missingId;
      }

      id = R.id.dbLayout;
      RelativeLayout dbLayout = ViewBindings.findChildViewById(rootView, id);
      if (dbLayout == null) {
        break missingId;
      }

      id = R.id.dbTextView;
      TextView dbTextView = ViewBindings.findChildViewById(rootView, id);
      if (dbTextView == null) {
        break missingId;
      }

      id = R.id.dbVersionTextView;
      TextView dbVersionTextView = ViewBindings.findChildViewById(rootView, id);
      if (dbVersionTextView == null) {
        break missingId;
      }

      id = R.id.refLayout;
      RelativeLayout refLayout = ViewBindings.findChildViewById(rootView, id);
      if (refLayout == null) {
        break missingId;
      }

      // The top view must be a LinearLayout; otherwise this cast throws ClassCastException.
      return new FragmentEtcBinding((LinearLayout) rootView, bisTextView, dbLayout, dbTextView,
          dbVersionTextView, refLayout);
    }
    // id still holds the failing lookup's ID, because it is assigned before each search and not
    // changed after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
