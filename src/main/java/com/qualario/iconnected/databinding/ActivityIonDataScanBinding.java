/*
 * Holds direct references to the views of the activity_ion_data_scan layout together with an
 * IonDataScanViewModel slot, and offers static inflate and bind factories for that layout. Every
 * factory passes R.layout.activity_ion_data_scan to ViewDataBinding.inflateInternal or bind, which
 * create the binding; its constructor copies each view into a public final field. It has btnAddSN
 * and btnScanQr where ActivityIonDataBinding has the link and unlink buttons, and it has no
 * tvIcanConectado field. getViewModel returns mViewModel, and setViewModel is left to a subclass.
 */
package com.qualario.iconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qualario.iconnected.R;
import com.qualario.iconnected.ui.data.ion.bidiscan.IonDataScanViewModel;

public abstract class ActivityIonDataScanBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAddSN;

  @NonNull
  public final Button btnScanQr;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Despite its name this field holds a RecyclerView.
   */
  @NonNull
  public final RecyclerView deviceListAdapter;

  @NonNull
  public final ImageView ivDisconnect;

  @NonNull
  public final LinearLayout llAdjust;

  @NonNull
  public final LinearLayout llDate;

  @NonNull
  public final FrameLayout llDisconnect;

  @NonNull
  public final LinearLayout llFirmware;

  @NonNull
  public final LinearLayout llMatricula;

  @NonNull
  public final LinearLayout llSerial;

  @NonNull
  public final ConstraintLayout llTopbar;

  @NonNull
  public final TextView tvAdjust;

  @NonNull
  public final TextView tvAdjustTitle;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDateTitle;

  @NonNull
  public final TextView tvFirmware;

  @NonNull
  public final TextView tvFirmwareTitle;

  @NonNull
  public final TextView tvIdDevice;

  @NonNull
  public final TextView tvLoadingDeviceList2;

  @NonNull
  public final TextView tvMatricula;

  @NonNull
  public final TextView tvMatriculaTitle;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSerial;

  @NonNull
  public final TextView tvSerialTitle;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTipeDevice;

  @Bindable
  protected IonDataScanViewModel mViewModel;

  /**
   * The parameter order is the contract with the subclass constructor, which passes the views in
   * this sequence; _localFieldCount is handed on to ViewDataBinding.
   */
  protected ActivityIonDataScanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAddSN, Button btnScanQr, ConstraintLayout constraintLayout,
      RecyclerView deviceListAdapter, ImageView ivDisconnect, LinearLayout llAdjust,
      LinearLayout llDate, FrameLayout llDisconnect, LinearLayout llFirmware,
      LinearLayout llMatricula, LinearLayout llSerial, ConstraintLayout llTopbar,
      TextView tvAdjust, TextView tvAdjustTitle, TextView tvDate, TextView tvDateTitle,
      TextView tvFirmware, TextView tvFirmwareTitle, TextView tvIdDevice,
      TextView tvLoadingDeviceList2, TextView tvMatricula, TextView tvMatriculaTitle, TextView tvName,
      TextView tvSerial, TextView tvSerialTitle, TextView tvStatus, TextView tvTipeDevice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddSN = btnAddSN;
    this.btnScanQr = btnScanQr;
    this.constraintLayout = constraintLayout;
    this.deviceListAdapter = deviceListAdapter;
    this.ivDisconnect = ivDisconnect;
    this.llAdjust = llAdjust;
    this.llDate = llDate;
    this.llDisconnect = llDisconnect;
    this.llFirmware = llFirmware;
    this.llMatricula = llMatricula;
    this.llSerial = llSerial;
    this.llTopbar = llTopbar;
    this.tvAdjust = tvAdjust;
    this.tvAdjustTitle = tvAdjustTitle;
    this.tvDate = tvDate;
    this.tvDateTitle = tvDateTitle;
    this.tvFirmware = tvFirmware;
    this.tvFirmwareTitle = tvFirmwareTitle;
    this.tvIdDevice = tvIdDevice;
    this.tvLoadingDeviceList2 = tvLoadingDeviceList2;
    this.tvMatricula = tvMatricula;
    this.tvMatriculaTitle = tvMatriculaTitle;
    this.tvName = tvName;
    this.tvSerial = tvSerial;
    this.tvSerialTitle = tvSerialTitle;
    this.tvStatus = tvStatus;
    this.tvTipeDevice = tvTipeDevice;
  }

  /**
   * Left abstract so the implementation can store the view model and request a rebind.
   */
  public abstract void setViewModel(@Nullable IonDataScanViewModel viewModel);

  @Nullable
  public IonDataScanViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default DataBindingComponent kept by DataBindingUtil, which is null unless one was
   * set.
   */
  @NonNull
  public static ActivityIonDataScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot decides whether the inflated view is added to root; root also supplies its layout
   * parameters.
   */
  @NonNull
  @Deprecated
  public static ActivityIonDataScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityIonDataScanBinding>inflateInternal(inflater, R.layout.activity_ion_data_scan, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the view is neither attached nor given a parent's layout
   * parameters.
   */
  @NonNull
  public static ActivityIonDataScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIonDataScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityIonDataScanBinding>inflateInternal(inflater, R.layout.activity_ion_data_scan, null, false, component);
  }

  /**
   * Binds a view already inflated from activity_ion_data_scan instead of creating a new one.
   */
  @NonNull
  public static ActivityIonDataScanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIonDataScanBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityIonDataScanBinding)bind(component, view, R.layout.activity_ion_data_scan);
  }
}
