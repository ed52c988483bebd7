/*
 * Wraps the confirmation layout activity_confirm_qr_code and holds typed references to its root
 * and six child views. Both inflate overloads build the view tree and then call bind. bind looks
 * up every child once and throws, naming the resource of the first view it cannot find. Otherwise
 * it fills the final fields through the private constructor.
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
 * Instances come only from bind, so each public field holds a view that was present in the tree
 * when the binding was made.
 */
public final class ActivityConfirmQrCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLinkToMTi;

  @NonNull
  public final Button btnLinkToiON;

  @NonNull
  public final ImageView btnTryAgain;

  @NonNull
  public final EditText etNumSerie;

  @NonNull
  public final ImageView ivFlowMeters;

  @NonNull
  public final TextView tvTitleCode;

  private ActivityConfirmQrCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnLinkToMTi, @NonNull Button btnLinkToiON, @NonNull ImageView btnTryAgain,
      @NonNull EditText etNumSerie, @NonNull ImageView ivFlowMeters, @NonNull TextView tvTitleCode) {
    this.rootView = rootView;
    this.btnLinkToMTi = btnLinkToMTi;
    this.btnLinkToiON = btnLinkToiON;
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

  /**
   * With no parent, the inflater has nothing to build layout params from, so the root's layout
   * attributes from the XML are not applied.
   */
  @NonNull
  public static ActivityConfirmQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirmQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params. The false keeps
    // it from attaching, and attaching is done by hand below when attachToParent asks for it.
    View root = inflater.inflate(R.layout.activity_confirm_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmQrCodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block to the throw below, with id still holding the id
    // that failed. For example, a layout without etNumSerie ends with id equal to R.id.etNumSerie,
    // and the message names that entry as package:id/etNumSerie.
    missingId: {
      id = R.id.btnLinkToMTi;
      Button btnLinkToMTi = rootView.findViewById(id);
      if (btnLinkToMTi == null) {
        break missingId;
      }

      id = R.id.btnLinkToiON;
      Button btnLinkToiON = rootView.findViewById(id);
      if (btnLinkToiON == null) {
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

      // The cast means a root view that is not a ConstraintLayout throws ClassCastException, even
      // after all six lookups succeed.
      return new ActivityConfirmQrCodeBinding((ConstraintLayout) rootView, btnLinkToMTi,
          btnLinkToiON, btnTryAgain, etNumSerie, ivFlowMeters, tvTitleCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
