/*
 * Holds typed references to the twenty-three views of the activity_its_data layout, whose root is
 * a CoordinatorLayout. Callers either inflate the layout through one of the inflate methods or
 * hand an already inflated view to bind; both paths end in bind, which looks up each view by ID
 * and passes them all to the private constructor. Once built, the object only exposes these
 * references and the root and never looks them up again.
 */
package com.qualario.iconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.qualario.iconnected.R;
import com.qualario.iconnected.model.its.TempGraph;

public final class ActivityItsDataBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; it is the view bind received, cast to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView ivDisconnect;

  @NonNull
  public final ImageView ivLinkDevice;

  @NonNull
  public final LinearLayout llAdblue;

  @NonNull
  public final LinearLayout llAdjust;

  /**
   * A FrameLayout, unlike the LinearLayout fields around it; casting it to LinearLayout would
   * fail.
   */
  @NonNull
  public final FrameLayout llDisconnect;

  @NonNull
  public final LinearLayout llFirmware;

  @NonNull
  public final FrameLayout llLinkDevice;

  @NonNull
  public final LinearLayout llLocation;

  @NonNull
  public final LinearLayout llSerial;

  @NonNull
  public final LinearLayout llTopbar;

  /**
   * The only field typed with an app class rather than a platform or AndroidX widget.
   */
  @NonNull
  public final TempGraph tempGraph;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView tvAdjust;

  @NonNull
  public final TextView tvAdjustTitle;

  @NonNull
  public final TextView tvClock;

  @NonNull
  public final TextView tvClockTitle;

  @NonNull
  public final TextView tvFirmware;

  @NonNull
  public final TextView tvFirmwareTitle;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvLocationTitle;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSerial;

  @NonNull
  public final TextView tvSerialTitle;

  /**
   * Private so instances come only from bind, which has checked every argument for null.
   */
  private ActivityItsDataBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView ivDisconnect,
      @NonNull ImageView ivLinkDevice, @NonNull LinearLayout llAdblue, @NonNull LinearLayout llAdjust,
      @NonNull FrameLayout llDisconnect, @NonNull LinearLayout llFirmware,
      @NonNull FrameLayout llLinkDevice, @NonNull LinearLayout llLocation,
      @NonNull LinearLayout llSerial, @NonNull LinearLayout llTopbar, @NonNull TempGraph tempGraph,
      @NonNull TextView textTitle, @NonNull TextView tvAdjust, @NonNull TextView tvAdjustTitle,
      @NonNull TextView tvClock, @NonNull TextView tvClockTitle, @NonNull TextView tvFirmware,
      @NonNull TextView tvFirmwareTitle, @NonNull TextView tvLocation,
      @NonNull TextView tvLocationTitle, @NonNull TextView tvName, @NonNull TextView tvSerial,
      @NonNull TextView tvSerialTitle) {
    this.rootView = rootView;
    this.ivDisconnect = ivDisconnect;
    this.ivLinkDevice = ivLinkDevice;
    this.llAdblue = llAdblue;
    this.llAdjust = llAdjust;
    this.llDisconnect = llDisconnect;
    this.llFirmware = llFirmware;
    this.llLinkDevice = llLinkDevice;
    this.llLocation = llLocation;
    this.llSerial = llSerial;
    this.llTopbar = llTopbar;
    this.tempGraph = tempGraph;
    this.textTitle = textTitle;
    this.tvAdjust = tvAdjust;
    this.tvAdjustTitle = tvAdjustTitle;
    this.tvClock = tvClock;
    this.tvClockTitle = tvClockTitle;
    this.tvFirmware = tvFirmware;
    this.tvFirmwareTitle = tvFirmwareTitle;
    this.tvLocation = tvLocation;
    this.tvLocationTitle = tvLocationTitle;
    this.tvName = tvName;
    this.tvSerial = tvSerial;
    this.tvSerialTitle = tvSerialTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityItsDataBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout parameters have no container to be generated for and the
    // view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityItsDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout root rather than
    // the parent, which bind needs; the parent only supplies layout parameters, and addView does
    // the attaching.
    View root = inflater.inflate(R.layout.activity_its_data, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityItsDataBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID of the first
    // view not found.
    int id;
    // Each lookup sets id before searching and breaks out on null, so the checks run in field
    // order and stop at the first gap; views after it are never looked up.
    missingId: {
      id = R.id.iv_disconnect;
      // findViewById searches rootView and its descendants; a view with this ID but another class
      // fails with ClassCastException at this assignment instead of reaching the null check.
      ImageView ivDisconnect = rootView.findViewById(id);
      if (ivDisconnect == null) {
        break missingId;
      }

      id = R.id.iv_linkDevice;
      ImageView ivLinkDevice = rootView.findViewById(id);
      if (ivLinkDevice == null) {
        break missingId;
      }

      id = R.id.ll_adblue;
      LinearLayout llAdblue = rootView.findViewById(id);
      if (llAdblue == null) {
        break missingId;
      }

      id = R.id.ll_adjust;
      LinearLayout llAdjust = rootView.findViewById(id);
      if (llAdjust == null) {
        break missingId;
      }

      id = R.id.ll_disconnect;
      FrameLayout llDisconnect = rootView.findViewById(id);
      if (llDisconnect == null) {
        break missingId;
      }

      id = R.id.ll_firmware;
      LinearLayout llFirmware = rootView.findViewById(id);
      if (llFirmware == null) {
        break missingId;
      }

      id = R.id.ll_linkDevice;
      FrameLayout llLinkDevice = rootView.findViewById(id);
      if (llLinkDevice == null) {
        break missingId;
      }

      id = R.id.ll_location;
      LinearLayout llLocation = rootView.findViewById(id);
      if (llLocation == null) {
        break missingId;
      }

      id = R.id.ll_serial;
      LinearLayout llSerial = rootView.findViewById(id);
      if (llSerial == null) {
        break missingId;
      }

      id = R.id.ll_topbar;
      LinearLayout llTopbar = rootView.findViewById(id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.tempGraph;
      TempGraph tempGraph = rootView.findViewById(id);
      if (tempGraph == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.tv_adjust;
      TextView tvAdjust = rootView.findViewById(id);
      if (tvAdjust == null) {
        break missingId;
      }

      id = R.id.tv_adjust_title;
      TextView tvAdjustTitle = rootView.findViewById(id);
      if (tvAdjustTitle == null) {
        break missingId;
      }

      id = R.id.tv_clock;
      TextView tvClock = rootView.findViewById(id);
      if (tvClock == null) {
        break missingId;
      }

      id = R.id.tv_clock_title;
      TextView tvClockTitle = rootView.findViewById(id);
      if (tvClockTitle == null) {
        break missingId;
      }

      id = R.id.tv_firmware;
      TextView tvFirmware = rootView.findViewById(id);
      if (tvFirmware == null) {
        break missingId;
      }

      id = R.id.tv_firmware_title;
      TextView tvFirmwareTitle = rootView.findViewById(id);
      if (tvFirmwareTitle == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = rootView.findViewById(id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_location_title;
      TextView tvLocationTitle = rootView.findViewById(id);
      if (tvLocationTitle == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_serial;
      TextView tvSerial = rootView.findViewById(id);
      if (tvSerial == null) {
        break missingId;
      }

      id = R.id.tv_serial_title;
      TextView tvSerialTitle = rootView.findViewById(id);
      if (tvSerialTitle == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeed; the cast requires the bound view to be a
      // CoordinatorLayout.
      return new ActivityItsDataBinding((CoordinatorLayout) rootView, ivDisconnect, ivLinkDevice,
          llAdblue, llAdjust, llDisconnect, llFirmware, llLinkDevice, llLocation, llSerial, llTopbar,
          tempGraph, textTitle, tvAdjust, tvAdjustTitle, tvClock, tvClockTitle, tvFirmware,
          tvFirmwareTitle, tvLocation, tvLocationTitle, tvName, tvSerial, tvSerialTitle);
    }
    // getResourceName turns the numeric ID into its full resource name, so if tv_clock were
    // missing the message would end in id/tv_clock.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, in line with the @NonNull contract on
    // the fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
