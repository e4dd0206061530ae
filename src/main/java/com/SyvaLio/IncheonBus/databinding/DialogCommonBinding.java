/*
 * Binds the dialog_common layout: a LinearLayout root with a message view and two text buttons,
 * found by ID. inflate builds the tree and delegates to bind, which creates an instance only when
 * all three are present. If one is absent, the exception names it.
 */
package com.SyvaLio.IncheonBus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.SyvaLio.IncheonBus.R;

public final class DialogCommonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final TextView okButton;

  private DialogCommonBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelButton,
      @NonNull TextView messageTextView, @NonNull TextView okButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.messageTextView = messageTextView;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is left detached and its layout_ attributes are not applied
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns this layout's root, which bind needs.
    View root = inflater.inflate(R.layout.dialog_common, parent, false);
    // A null parent with true throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      // Checked last, so a missing okButton is reported only when both earlier views exist.
      id = R.id.okButton;
      TextView okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // Needs a LinearLayout top view, otherwise the cast throws.
      return new DialogCommonBinding((LinearLayout) rootView, cancelButton, messageTextView,
          okButton);
    }
    // Builds the error from the resource name of the ID held in id when the break happened.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
