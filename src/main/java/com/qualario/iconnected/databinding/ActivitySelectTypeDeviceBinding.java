/*
 * Binds the activity_select_type_device layout: two cards, two dividers, two images, four texts
 * and a toolbar become public fields of one object. inflate builds the layout and passes its root
 * to bind. bind looks up each id in turn and builds the object only when all are found, otherwise
 * it throws naming the first missing id. getRoot returns the layout's root for use as the content
 * view.
 */
package com.qualario.iconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Fields are final and set only by the private constructor, which only bind calls after a
 * successful lookup of every view.
 */
public final class ActivitySelectTypeDeviceBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts it to ConstraintLayout, so a layout whose root is another type
   * fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView btnFlowmeter;

  @NonNull
  public final CardView btnIcan;

  @NonNull
  public final View dividerIcan;

  @NonNull
  public final View divideriON;

  @NonNull
  public final ImageView ivFlowmeterDevice;

  @NonNull
  public final ImageView ivMtiDevice;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDeviceMti;

  @NonNull
  public final TextView tvSelecDeviceMtiIon;

  @NonNull
  public final TextView tvTitleFlowmeter;

  private ActivitySelectTypeDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView btnFlowmeter, @NonNull CardView btnIcan, @NonNull View dividerIcan,
      @NonNull View divideriON, @NonNull ImageView ivFlowmeterDevice,
      @NonNull ImageView ivMtiDevice, @NonNull TextView textView2, @NonNull Toolbar toolbar,
      @NonNull TextView tvDeviceMti, @NonNull TextView tvSelecDeviceMtiIon,
      @NonNull TextView tvTitleFlowmeter) {
    this.rootView = rootView;
    this.btnFlowmeter = btnFlowmeter;
    this.btnIcan = btnIcan;
    this.dividerIcan = dividerIcan;
    this.divideriON = divideriON;
    this.ivFlowmeterDevice = ivFlowmeterDevice;
    this.ivMtiDevice = ivMtiDevice;
    this.textView2 = textView2;
    this.toolbar = toolbar;
    this.tvDeviceMti = tvDeviceMti;
    this.tvSelecDeviceMtiIon = tvSelecDeviceMtiIon;
    this.tvTitleFlowmeter = tvTitleFlowmeter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static ActivitySelectTypeDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectTypeDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects, not
    // parent. Attaching, if asked for, happens on the next lines and requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.activity_select_type_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants, so the ids only need to be unique within
   * this layout. The same ids in other layouts, such as dividerIcan, do not clash.
   */
  @NonNull
  public static ActivitySelectTypeDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this fixed order. With divideriON and toolbar both absent, the block is
      // left at divideriON and the exception names only that id.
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

      id = R.id.dividerIcan;
      View dividerIcan = rootView.findViewById(id);
      if (dividerIcan == null) {
        break missingId;
      }

      id = R.id.divideriON;
      View divideriON = rootView.findViewById(id);
      if (divideriON == null) {
        break missingId;
      }

      id = R.id.iv_flowmeter_device;
      ImageView ivFlowmeterDevice = rootView.findViewById(id);
      if (ivFlowmeterDevice == null) {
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

      id = R.id.tvSelecDeviceMtiIon;
      TextView tvSelecDeviceMtiIon = rootView.findViewById(id);
      if (tvSelecDeviceMtiIon == null) {
        break missingId;
      }

      id = R.id.tv_title_flowmeter;
      TextView tvTitleFlowmeter = rootView.findViewById(id);
      if (tvTitleFlowmeter == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeeded.
      return new ActivitySelectTypeDeviceBinding((ConstraintLayout) rootView, btnFlowmeter, btnIcan,
          dividerIcan, divideriON, ivFlowmeterDevice, ivMtiDevice, textView2, toolbar, tvDeviceMti,
          tvSelecDeviceMtiIon, tvTitleFlowmeter);
    }
    // Converts the integer id of the failed lookup into its resource name, such as one ending in
    // id/tvSelecDeviceMtiIon, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
