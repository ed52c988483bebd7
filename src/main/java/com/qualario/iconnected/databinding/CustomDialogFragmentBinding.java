/*
 * Holds direct references to the views of the custom_dialog_fragment layout, whose root must be a
 * FrameLayout. Both inflate overloads inflate that layout and pass the root to bind. bind looks up
 * each required child by ID and either builds the binding or throws with the name of the first ID
 * it could not find.
 */
package com.qualario.iconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualario.iconnected.R;

public final class CustomDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnYes;

  @NonNull
  public final ImageView ivDialog;

  @NonNull
  public final ProgressBar progressBarDialog;

  @NonNull
  public final TextView tvBodyDialog;

  @NonNull
  public final TextView tvNumberProgressBar;

  @NonNull
  public final TextView tvTimeAprox;

  @NonNull
  public final TextView tvTitleDialog;

  /**
   * Only bind calls this, after it has confirmed that every view is non-null.
   */
  private CustomDialogFragmentBinding(@NonNull FrameLayout rootView, @NonNull Button btnYes,
      @NonNull ImageView ivDialog, @NonNull ProgressBar progressBarDialog,
      @NonNull TextView tvBodyDialog, @NonNull TextView tvNumberProgressBar,
      @NonNull TextView tvTimeAprox, @NonNull TextView tvTitleDialog) {
    this.rootView = rootView;
    this.btnYes = btnYes;
    this.ivDialog = ivDialog;
    this.progressBarDialog = progressBarDialog;
    this.tvBodyDialog = tvBodyDialog;
    this.tvNumberProgressBar = tvNumberProgressBar;
    this.tvTimeAprox = tvTimeAprox;
    this.tvTitleDialog = tvTitleDialog;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, and the view is added by hand below.
    // This way root is the layout's own FrameLayout rather than the parent, and bind receives the
    // right view.
    View root = inflater.inflate(R.layout.custom_dialog_fragment, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true. With a null parent this call
      // fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogFragmentBinding bind(@NonNull View rootView) {
    // The current lookup's ID stays in this variable so that the code after the block can report
    // exactly which view was missing.
    int id;
    // Any break out of this labelled block skips the return and falls through to the exception.
    // The views are checked in a fixed order, so only the first missing one is reported.
    missingId: {
      id = R.id.btnYes;
      Button btnYes = rootView.findViewById(id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.iv_dialog;
      ImageView ivDialog = rootView.findViewById(id);
      if (ivDialog == null) {
        break missingId;
      }

      id = R.id.progress_bar_dialog;
      ProgressBar progressBarDialog = rootView.findViewById(id);
      if (progressBarDialog == null) {
        break missingId;
      }

      id = R.id.tvBodyDialog;
      TextView tvBodyDialog = rootView.findViewById(id);
      if (tvBodyDialog == null) {
        break missingId;
      }

      id = R.id.tv_number_progress_bar;
      TextView tvNumberProgressBar = rootView.findViewById(id);
      if (tvNumberProgressBar == null) {
        break missingId;
      }

      id = R.id.tv_time_aprox;
      TextView tvTimeAprox = rootView.findViewById(id);
      if (tvTimeAprox == null) {
        break missingId;
      }

      id = R.id.tvTitleDialog;
      TextView tvTitleDialog = rootView.findViewById(id);
      if (tvTitleDialog == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout, otherwise a ClassCastException is
      // thrown here.
      return new CustomDialogFragmentBinding((FrameLayout) rootView, btnYes, ivDialog,
          progressBarDialog, tvBodyDialog, tvNumberProgressBar, tvTimeAprox, tvTitleDialog);
    }
    // getResourceName returns the full "package:id/name" form. For example, if iv_dialog were
    // absent, id would still hold R.id.iv_dialog and the message would end with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
