/*
 * Binds the fragment_route layout, keeping its LinearLayout root, an EditText and a ListView found
 * by ID. inflate builds the tree and delegates to bind, which creates an instance only when both
 * children exist.
 */
package com.SyvaLio.IncheonBus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.SyvaLio.IncheonBus.R;

public final class FragmentRouteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ListView listView;

  private FragmentRouteBinding(@NonNull LinearLayout rootView, @NonNull EditText editText,
      @NonNull ListView listView) {
    this.rootView = rootView;
    this.editText = editText;
    this.listView = listView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is left detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return this layout's root rather than parent; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.fragment_route, parent, false);
    // A null parent with true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // Throws ClassCastException if the top view is not a LinearLayout.
      return new FragmentRouteBinding((LinearLayout) rootView, editText, listView);
    }
    // Names the missing view: editText if it was absent, otherwise listView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
