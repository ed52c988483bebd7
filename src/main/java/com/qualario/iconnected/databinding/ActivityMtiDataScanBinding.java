/*
 * Holds typed references to the views of the activity_mti_data_scan layout and to the bindable
 * MtiDataScanViewModel. It also offers static factories that either inflate that layout or wrap a
 * view already inflated from it. ActivityMtiDataScanBindingImpl fills the fields through the
 * protected constructor and implements setViewModel and the binding pass. Factories without a
 * component argument forward to the deprecated ones with DataBindingUtil.getDefaultComponent(),
 * and those pass the layout id to ViewDataBinding, which builds the concrete binding.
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
import com.qualario.iconnected.ui.data.mtis.bidiscan.MtiDataScanViewModel;

/**
 * Abstract, so callers depend only on these view fields and the view-model accessors, while the
 * subclass pushes view-model values into the views.
 */
public abstract class ActivityMtiDataScanBinding extends ViewDataBinding {
  @NonNull
  public final Button btSerial;

  @NonNull
  public final Button btnUpdateSpecial;

  @NonNull
  public final Button btnqr;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * A RecyclerView whose adapter the subclass sets from the view model's devicesConnectedAdapter
   * during a binding pass.
   */
  @NonNull
  public final RecyclerView deviceListAdapter;

  @NonNull
  public final ImageView ivDisconnect;

  @NonNull
  public final ConstraintLayout llBootloader;

  @NonNull
  public final FrameLayout llDisconnect;

  @NonNull
  public final ConstraintLayout llFirmware;

  @NonNull
  public final ConstraintLayout llLibrary;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView tvBootloader;

  @NonNull
  public final TextView tvBootloaderText;

  @NonNull
  public final TextView tvDesvincular;

  @NonNull
  public final TextView tvFirmwareText;

  @NonNull
  public final TextView tvIdDevice;

  @NonNull
  public final TextView tvLibFirm;

  @NonNull
  public final TextView tvLibText;

  @NonNull
  public final TextView tvLoadingDeviceList;

  @NonNull
  public final TextView tvLoadingDeviceList2;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTipeDevice;

  @NonNull
  public final TextView tvVersionFirm;

  /**
   * Null until setViewModel runs; getViewModel returns it as is, and the subclass reads it at the
   * start of each binding pass.
   */
  @Bindable
  protected MtiDataScanViewModel mViewModel;

  /**
   * Each view arrives already cast and is stored once in a final field; the subclass must pass
   * them in exactly this parameter order, which is not the slot order of its bindings array.
   * _localFieldCount tells the base class how many observed fields to track, and the subclass
   * passes 0.
   */
  protected ActivityMtiDataScanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btSerial, Button btnUpdateSpecial, Button btnqr, ConstraintLayout constraintLayout,
      RecyclerView deviceListAdapter, ImageView ivDisconnect, ConstraintLayout llBootloader,
      FrameLayout llDisconnect, ConstraintLayout llFirmware, ConstraintLayout llLibrary,
      LinearLayout llTopbar, TextView textTitle, TextView tvBootloader, TextView tvBootloaderText,
      TextView tvDesvincular, TextView tvFirmwareText, TextView tvIdDevice, TextView tvLibFirm,
      TextView tvLibText, TextView tvLoadingDeviceList, TextView tvLoadingDeviceList2,
      TextView tvStatus, TextView tvTipeDevice, TextView tvVersionFirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btSerial = btSerial;
    this.btnUpdateSpecial = btnUpdateSpecial;
    this.btnqr = btnqr;
    this.constraintLayout = constraintLayout;
    this.deviceListAdapter = deviceListAdapter;
    this.ivDisconnect = ivDisconnect;
    this.llBootloader = llBootloader;
    this.llDisconnect = llDisconnect;
    this.llFirmware = llFirmware;
    this.llLibrary = llLibrary;
    this.llTopbar = llTopbar;
    this.textTitle = textTitle;
    this.tvBootloader = tvBootloader;
    this.tvBootloaderText = tvBootloaderText;
    this.tvDesvincular = tvDesvincular;
    this.tvFirmwareText = tvFirmwareText;
    this.tvIdDevice = tvIdDevice;
    this.tvLibFirm = tvLibFirm;
    this.tvLibText = tvLibText;
    this.tvLoadingDeviceList = tvLoadingDeviceList;
    this.tvLoadingDeviceList2 = tvLoadingDeviceList2;
    this.tvStatus = tvStatus;
    this.tvTipeDevice = tvTipeDevice;
    this.tvVersionFirm = tvVersionFirm;
  }

  /**
   * The implementation stores the model, marks the binding dirty and requests a rebind; null is
   * accepted and clears the RecyclerView's adapter on the next pass.
   */
  public abstract void setViewModel(@Nullable MtiDataScanViewModel viewModel);

  @Nullable
  public MtiDataScanViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityMtiDataScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMtiDataScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_mti_data_scan under the given parent and returns the binding
    // created for it; attachToRoot follows the usual LayoutInflater rules.
    return ViewDataBinding.<ActivityMtiDataScanBinding>inflateInternal(inflater, R.layout.activity_mti_data_scan, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMtiDataScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMtiDataScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the root view detached, so the caller must add
    // it itself, for example through setContentView.
    return ViewDataBinding.<ActivityMtiDataScanBinding>inflateInternal(inflater, R.layout.activity_mti_data_scan, null, false, component);
  }

  public static ActivityMtiDataScanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMtiDataScanBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches a binding to a view already inflated from activity_mti_data_scan instead of
    // inflating again, and casts the result to this type.
    return (ActivityMtiDataScanBinding)bind(component, view, R.layout.activity_mti_data_scan);
  }
}
