/*
 * Wraps the layout activity_confirm_qr_code_link and exposes its root and five child views as
 * final fields. The inflate overloads create the view tree and hand it to bind. bind resolves each
 * child by id in a fixed order and stops at the first one that is absent. A complete set is passed
 * to the private constructor, so no instance exists with a null view.
 */
package com.qualario.iconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.qualario.iconnected.R;

/**
 * Every field is assigned once in the constructor, and bind is the only caller, so each field
 * refers to a view found in the layout.
 */
public final class ActivityConfirmQrCodeLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLinkToMTi;

  @NonNull
  public final ImageView btnTryAgain;

  @NonNull
  public final EditText etNumSerie;

  @NonNull
  public final ImageView ivFlowMeters;

  @NonNull
  public final TextView tvTitleCode;

  private ActivityConfirmQrCodeLinkBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnLinkToMTi, @NonNull ImageView btnTryAgain, @NonNull EditText etNumSerie,
      @NonNull ImageView ivFlowMeters, @NonNull TextView tvTitleCode) {
    this.rootView = rootView;
    this.btnLinkToMTi = btnLinkToMTi;
    this.btnTryAgain = btnTryAgain;
    this.etNumSerie = etNumSerie;
    this.ivFlowMeters = ivFlowMeters;
    this.tvTitleCode = tvTitleCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfirmQrCodeLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirmQrCodeLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is not attached by the inflater. The manual addView
    // below attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_confirm_qr_code_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmQrCodeLinkBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The id variable is reassigned before each lookup. Breaking out leaves the id of the first
    // view not found, which the code after the block turns into a resource name for the exception
    // message.
    missingId: {
      id = R.id.btnLinkToMTi;
      Button btnLinkToMTi = rootView.findViewById(id);
      if (btnLinkToMTi == null) {
        break missingId;
      }

      id = R.id.btnTryAgain;
      ImageView btnTryAgain = rootView.findViewById(id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.etNumSerie;
      EditText etNumSerie = rootView.findViewById(id);
      if (etNumSerie == null) {
        break missingId;
      }

      id = R.id.ivFlowMeters;
      ImageView ivFlowMeters = rootView.findViewById(id);
      if (ivFlowMeters == null) {
        break missingId;
      }

      id = R.id.tvTitleCode;
      TextView tvTitleCode = rootView.findViewById(id);
      if (tvTitleCode == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout requires the view passed to bind to be that type, or
      // a ClassCastException follows.
      return new ActivityConfirmQrCodeLinkBinding((ConstraintLayout) rootView, btnLinkToMTi,
          btnTryAgain, etNumSerie, ivFlowMeters, tvTitleCode);
    }
    // getResourceName yields the package:id/entry form, so the exception names the view rather
    // than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
