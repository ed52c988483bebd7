/*
 * Collects the views of the activity_select_type_scan layout into one object: three clickable
 * cards with their images, texts and dividers, plus a title text and a toolbar. The inflate
 * overloads inflate the layout without attaching it first and then pass the root to bind. bind
 * checks twenty-one ids in a fixed order and calls the private constructor only when every one is
 * found. Any absence ends in a NullPointerException that names the first missing id. Callers show
 * getRoot and then read the public fields directly.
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
 * Every field is final and non-null once built, because the constructor is private and bind stops
 * before construction on any missing view.
 */
public final class ActivitySelectTypeScanBinding implements ViewBinding {
  /**
   * Root of the inflated layout, cast to ConstraintLayout by bind, so the layout's root element
   * must be that type or a subclass.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView btnIontoits;

  @NonNull
  public final CardView btnItstomtiion;

  @NonNull
  public final CardView btnMtitoits;

  @NonNull
  public final View dividerIcan;

  @NonNull
  public final View divideriON;

  @NonNull
  public final View dividermti;

  @NonNull
  public final ImageView ivFlowmeterDevice;

  /**
   * ivIonDevice and ivIonDevice2 come from two separate ids, iv_ion_device and iv_ion_device2, so
   * each refers to its own view. The same holds for ivMtiDevice and ivMtiDevice2.
   */
  @NonNull
  public final ImageView ivIonDevice;

  @NonNull
  public final ImageView ivIonDevice2;

  @NonNull
  public final ImageView ivItsDevice;

  @NonNull
  public final ImageView ivMtiDevice;

  @NonNull
  public final ImageView ivMtiDevice2;

  @NonNull
  public final ImageView ivToitsDevice;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDeviceIon;

  @NonNull
  public final TextView tvDeviceMti;

  @NonNull
  public final TextView tvItsIon;

  @NonNull
  public final TextView tvItsToMtioIon;

  @NonNull
  public final TextView tvTitleIonToIts;

  @NonNull
  public final TextView tvTitleMtiToIts;

  /**
   * Takes one argument per field in the same order as bind passes them, and does no checking
   * itself.
   */
  private ActivitySelectTypeScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView btnIontoits, @NonNull CardView btnItstomtiion, @NonNull CardView btnMtitoits,
      @NonNull View dividerIcan, @NonNull View divideriON, @NonNull View dividermti,
      @NonNull ImageView ivFlowmeterDevice, @NonNull ImageView ivIonDevice,
      @NonNull ImageView ivIonDevice2, @NonNull ImageView ivItsDevice,
      @NonNull ImageView ivMtiDevice, @NonNull ImageView ivMtiDevice2,
      @NonNull ImageView ivToitsDevice, @NonNull TextView textView2, @NonNull Toolbar toolbar,
      @NonNull TextView tvDeviceIon, @NonNull TextView tvDeviceMti, @NonNull TextView tvItsIon,
      @NonNull TextView tvItsToMtioIon, @NonNull TextView tvTitleIonToIts,
      @NonNull TextView tvTitleMtiToIts) {
    this.rootView = rootView;
    this.btnIontoits = btnIontoits;
    this.btnItstomtiion = btnItstomtiion;
    this.btnMtitoits = btnMtitoits;
    this.dividerIcan = dividerIcan;
    this.divideriON = divideriON;
    this.dividermti = dividermti;
    this.ivFlowmeterDevice = ivFlowmeterDevice;
    this.ivIonDevice = ivIonDevice;
    this.ivIonDevice2 = ivIonDevice2;
    this.ivItsDevice = ivItsDevice;
    this.ivMtiDevice = ivMtiDevice;
    this.ivMtiDevice2 = ivMtiDevice2;
    this.ivToitsDevice = ivToitsDevice;
    this.textView2 = textView2;
    this.toolbar = toolbar;
    this.tvDeviceIon = tvDeviceIon;
    this.tvDeviceMti = tvDeviceMti;
    this.tvItsIon = tvItsIon;
    this.tvItsToMtioIon = tvItsToMtioIon;
    this.tvTitleIonToIts = tvTitleIonToIts;
    this.tvTitleMtiToIts = tvTitleMtiToIts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params until something adds it to a
   * container.
   */
  @NonNull
  public static ActivitySelectTypeScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectTypeScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns this layout's root rather than parent, which bind
    // needs. Passing parent still lets the root's layout attributes be read as that parent's
    // params.
    View root = inflater.inflate(R.layout.activity_select_type_scan, parent, false);
    if (attachToParent) {
      // Manual attach after inflation; parent must be non-null here whenever attachToParent is
      // true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView and all its descendants for each id. The shared ids dividerIcan, divideriON,
   * iv_flowmeter_device, textView2 and toolbar resolve to views in this hierarchy only, whatever
   * other layouts also use them.
   */
  @NonNull
  public static ActivitySelectTypeScanBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The first null in this order wins. If both btn_mtitoits and tvTitleMtiToIts were missing,
      // the block is left at btn_mtitoits and the second one is never looked up.
      id = R.id.btn_iontoits;
      CardView btnIontoits = rootView.findViewById(id);
      if (btnIontoits == null) {
        break missingId;
      }

      id = R.id.btn_itstomtiion;
      CardView btnItstomtiion = rootView.findViewById(id);
      if (btnItstomtiion == null) {
        break missingId;
      }

      id = R.id.btn_mtitoits;
      CardView btnMtitoits = rootView.findViewById(id);
      if (btnMtitoits == null) {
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

      id = R.id.dividermti;
      View dividermti = rootView.findViewById(id);
      if (dividermti == null) {
        break missingId;
      }

      id = R.id.iv_flowmeter_device;
      ImageView ivFlowmeterDevice = rootView.findViewById(id);
      if (ivFlowmeterDevice == null) {
        break missingId;
      }

      id = R.id.iv_ion_device;
      ImageView ivIonDevice = rootView.findViewById(id);
      if (ivIonDevice == null) {
        break missingId;
      }

      id = R.id.iv_ion_device2;
      ImageView ivIonDevice2 = rootView.findViewById(id);
      if (ivIonDevice2 == null) {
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

      id = R.id.iv_mti_device2;
      ImageView ivMtiDevice2 = rootView.findViewById(id);
      if (ivMtiDevice2 == null) {
        break missingId;
      }

      // The id here is ivToits_device, mixed case, and differs from the iv_ prefixed ids around
      // it. Renaming it in the layout without changing this line makes bind throw.
      id = R.id.ivToits_device;
      ImageView ivToitsDevice = rootView.findViewById(id);
      if (ivToitsDevice == null) {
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

      id = R.id.tv_device_ion;
      TextView tvDeviceIon = rootView.findViewById(id);
      if (tvDeviceIon == null) {
        break missingId;
      }

      id = R.id.tv_device_mti;
      TextView tvDeviceMti = rootView.findViewById(id);
      if (tvDeviceMti == null) {
        break missingId;
      }

      id = R.id.tvIts_ion;
      TextView tvItsIon = rootView.findViewById(id);
      if (tvItsIon == null) {
        break missingId;
      }

      id = R.id.tvItsToMtioIon;
      TextView tvItsToMtioIon = rootView.findViewById(id);
      if (tvItsToMtioIon == null) {
        break missingId;
      }

      id = R.id.tvTitleIonToIts;
      TextView tvTitleIonToIts = rootView.findViewById(id);
      if (tvTitleIonToIts == null) {
        break missingId;
      }

      id = R.id.tvTitleMtiToIts;
      TextView tvTitleMtiToIts = rootView.findViewById(id);
      if (tvTitleMtiToIts == null) {
        break missingId;
      }

      // Runs only when all twenty-one views were found; the cast of rootView happens here and not
      // before the lookups.
      return new ActivitySelectTypeScanBinding((ConstraintLayout) rootView, btnIontoits,
          btnItstomtiion, btnMtitoits, dividerIcan, divideriON, dividermti, ivFlowmeterDevice,
          ivIonDevice, ivIonDevice2, ivItsDevice, ivMtiDevice, ivMtiDevice2, ivToitsDevice,
          textView2, toolbar, tvDeviceIon, tvDeviceMti, tvItsIon, tvItsToMtioIon, tvTitleIonToIts,
          tvTitleMtiToIts);
    }
    // Looks up the full name of the id that failed, such as one ending in id/tvIts_ion, so the
    // exception message names the layout entry. getResourceName throws Resources.NotFoundException
    // for an id these resources do not contain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
