/*
 * Holds direct references to the views of the activity_select_device_start layout, so a screen can
 * reach its three cards, menu button, dividers, images, texts and toolbar without repeated
 * lookups. Both inflate methods build the layout and pass its root to bind. bind finds every
 * required view by id and only then calls the private constructor. If any id is absent it throws
 * instead of returning a partly filled object. A caller sets getRoot as the content view and then
 * reads the public fields.
 */
package com.qualario.iconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.qualario.iconnected.R;

/**
 * Each public field is assigned once in the constructor, and bind is the only code that creates an
 * instance, so every field holds a view that bind found.
 */
public final class ActivitySelectDeviceStartBinding implements ViewBinding {
  /**
   * The layout's own root, cast to ConstraintLayout in bind and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView btnFlowmeter;

  @NonNull
  public final CardView btnIcan;

  @NonNull
  public final CardView btnIts;

  @NonNull
  public final ImageButton btnMenuStart;

  @NonNull
  public final View dividerCaudalimetro;

  @NonNull
  public final View dividerIcan;

  @NonNull
  public final View dividerIts;

  @NonNull
  public final ImageView ivFlowmeterDevice;

  @NonNull
  public final ImageView ivItsDevice;

  @NonNull
  public final ImageView ivMtiDevice;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDeviceMti;

  @NonNull
  public final TextView tvTitleFlowmeter;

  @NonNull
  public final TextView tvTitleIts;

  /**
   * Private so that an object can exist only after bind has found every view; each argument maps
   * onto the field of the same name.
   */
  private ActivitySelectDeviceStartBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView btnFlowmeter, @NonNull CardView btnIcan, @NonNull CardView btnIts,
      @NonNull ImageButton btnMenuStart, @NonNull View dividerCaudalimetro,
      @NonNull View dividerIcan, @NonNull View dividerIts, @NonNull ImageView ivFlowmeterDevice,
      @NonNull ImageView ivItsDevice, @NonNull ImageView ivMtiDevice, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull Toolbar toolbar, @NonNull TextView tvDeviceMti,
      @NonNull TextView tvTitleFlowmeter, @NonNull TextView tvTitleIts) {
    this.rootView = rootView;
    this.btnFlowmeter = btnFlowmeter;
    this.btnIcan = btnIcan;
    this.btnIts = btnIts;
    this.btnMenuStart = btnMenuStart;
    this.dividerCaudalimetro = dividerCaudalimetro;
    this.dividerIcan = dividerIcan;
    this.dividerIts = dividerIts;
    this.ivFlowmeterDevice = ivFlowmeterDevice;
    this.ivItsDevice = ivItsDevice;
    this.ivMtiDevice = ivMtiDevice;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.toolbar = toolbar;
    this.tvDeviceMti = tvDeviceMti;
    this.tvTitleFlowmeter = tvTitleFlowmeter;
    this.tvTitleIts = tvTitleIts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Overload for a hierarchy with no parent: nothing is attached, and the root gets no layout
   * params from a parent.
   */
  @NonNull
  public static ActivitySelectDeviceStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectDeviceStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so LayoutInflater returns the layout's root rather than
    // parent, which bind needs. parent is still given so the root's layout attributes become
    // params for that parent type.
    View root = inflater.inflate(R.layout.activity_select_device_start, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation and needs a non-null parent whenever
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up ids with findViewById, which searches rootView and its descendants. rootView must
   * itself be a ConstraintLayout, or the cast before construction throws ClassCastException.
   */
  @NonNull
  public static ActivitySelectDeviceStartBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported. If both btn_ican and toolbar were
      // absent, the block is left at btn_ican and the toolbar lookup never runs.
      id = R.id.btn_flowmeter;
      CardView btnFlowmeter = rootView.findViewById(id);
      if (btnFlowmeter == null) {
        break missingId;
      }

      id = R.id.btn_ican;
      CardView btnIcan = rootView.findViewById(id);
      if (btnIcan == null) {
        break missingId;
      }

      id = R.id.btn_its;
      CardView btnIts = rootView.findViewById(id);
      if (btnIts == null) {
        break missingId;
      }

      id = R.id.btnMenuStart;
      ImageButton btnMenuStart = rootView.findViewById(id);
      if (btnMenuStart == null) {
        break missingId;
      }

      id = R.id.dividerCaudalimetro;
      View dividerCaudalimetro = rootView.findViewById(id);
      if (dividerCaudalimetro == null) {
        break missingId;
      }

      id = R.id.dividerIcan;
      View dividerIcan = rootView.findViewById(id);
      if (dividerIcan == null) {
        break missingId;
      }

      id = R.id.dividerIts;
      View dividerIts = rootView.findViewById(id);
      if (dividerIts == null) {
        break missingId;
      }

      id = R.id.iv_flowmeter_device;
      ImageView ivFlowmeterDevice = rootView.findViewById(id);
      if (ivFlowmeterDevice == null) {
        break missingId;
      }

      id = R.id.iv_its_device;
      ImageView ivItsDevice = rootView.findViewById(id);
      if (ivItsDevice == null) {
        break missingId;
      }

      id = R.id.iv_mti_device;
      ImageView ivMtiDevice = rootView.findViewById(id);
      if (ivMtiDevice == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_device_mti;
      TextView tvDeviceMti = rootView.findViewById(id);
      if (tvDeviceMti == null) {
        break missingId;
      }

      id = R.id.tv_title_flowmeter;
      TextView tvTitleFlowmeter = rootView.findViewById(id);
      if (tvTitleFlowmeter == null) {
        break missingId;
      }

      id = R.id.tv_title_its;
      TextView tvTitleIts = rootView.findViewById(id);
      if (tvTitleIts == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned a view.
      return new ActivitySelectDeviceStartBinding((ConstraintLayout) rootView, btnFlowmeter,
          btnIcan, btnIts, btnMenuStart, dividerCaudalimetro, dividerIcan, dividerIts,
          ivFlowmeterDevice, ivItsDevice, ivMtiDevice, textView2, textView3, toolbar, tvDeviceMti,
          tvTitleFlowmeter, tvTitleIts);
    }
    // id still holds the failed lookup's id. getResourceName turns it into a full resource name,
    // one ending in id/btn_its for example, so the message names the layout entry rather than a
    // bare integer. It throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
