/*
 * Binds the basic_dialog_fragment layout, whose only required element is a FrameLayout root with
 * no child views looked up. bind just checks the root for null, casts it and wraps it. getRoot
 * hands it back to the dialog code.
 */
package com.qualario.iconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualario.iconnected.R;

public final class BasicDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private BasicDialogFragmentBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root; attaching happens
    // afterwards by hand.
    View root = inflater.inflate(R.layout.basic_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicDialogFragmentBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only check bind makes, and a null root fails here with
    // the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout root must be a FrameLayout or this cast throws ClassCastException.
    return new BasicDialogFragmentBinding((FrameLayout) rootView);
  }
}
