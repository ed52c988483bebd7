/*
 * Holds typed references to the views of the activity_mtis_data layout plus a bindable
 * MtisDataViewModel, and gives static factories that inflate that layout or wrap an already
 * inflated view. Every factory ends in a ViewDataBinding call with R.layout.activity_mtis_data,
 * which returns the concrete subclass for that layout, typed as this abstract class. Callers then
 * hand it a view model through setViewModel, whose body the subclass supplies.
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
import com.qualario.iconnected.ui.data.mtis.MtisDataViewModel;

/**
 * Abstract so that the concrete subclass decides how the view model reaches the views; callers
 * keep this type and get the subclass from inflate or bind.
 */
@SuppressWarnings("unchecked")
public abstract class ActivityMtisDataBinding extends ViewDataBinding {
  @NonNull
  public final Button btnEnlazarDispositivo;

  @NonNull
  public final Button btnUnlinkDispositivo;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * RecyclerView whose adapter the subclass replaces with the view model's connected-devices
   * adapter whenever the view model is set or all bindings are invalidated.
   */
  @NonNull
  public final RecyclerView deviceListAdapterLinked;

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
  public final TextView tvFirmwareText;

  @NonNull
  public final TextView tvIcanConectado;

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

  @Bindable
  protected MtisDataViewModel mViewModel;

  /**
   * Each view argument goes unchanged into the field of the same name, so a subclass must pass its
   * views in exactly this parameter order; _localFieldCount tells the base class how many
   * observable fields it will track, and the subclass shown passes zero.
   */
  protected ActivityMtisDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnEnlazarDispositivo, Button btnUnlinkDispositivo, ConstraintLayout constraintLayout,
      RecyclerView deviceListAdapterLinked, ImageView ivDisconnect, ConstraintLayout llBootloader,
      FrameLayout llDisconnect, ConstraintLayout llFirmware, ConstraintLayout llLibrary,
      LinearLayout llTopbar, TextView textTitle, TextView tvBootloader, TextView tvBootloaderText,
      TextView tvFirmwareText, TextView tvIcanConectado, TextView tvIdDevice, TextView tvLibFirm,
      TextView tvLibText, TextView tvLoadingDeviceList, TextView tvLoadingDeviceList2,
      TextView tvStatus, TextView tvTipeDevice, TextView tvVersionFirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEnlazarDispositivo = btnEnlazarDispositivo;
    this.btnUnlinkDispositivo = btnUnlinkDispositivo;
    this.constraintLayout = constraintLayout;
    this.deviceListAdapterLinked = deviceListAdapterLinked;
    this.ivDisconnect = ivDisconnect;
    this.llBootloader = llBootloader;
    this.llDisconnect = llDisconnect;
    this.llFirmware = llFirmware;
    this.llLibrary = llLibrary;
    this.llTopbar = llTopbar;
    this.textTitle = textTitle;
    this.tvBootloader = tvBootloader;
    this.tvBootloaderText = tvBootloaderText;
    this.tvFirmwareText = tvFirmwareText;
    this.tvIcanConectado = tvIcanConectado;
    this.tvIdDevice = tvIdDevice;
    this.tvLibFirm = tvLibFirm;
    this.tvLibText = tvLibText;
    this.tvLoadingDeviceList = tvLoadingDeviceList;
    this.tvLoadingDeviceList2 = tvLoadingDeviceList2;
    this.tvStatus = tvStatus;
    this.tvTipeDevice = tvTipeDevice;
    this.tvVersionFirm = tvVersionFirm;
  }

  public abstract void setViewModel(@Nullable MtisDataViewModel viewModel);

  @Nullable
  public MtisDataViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true the inflated layout is added to root; with false, root only supplies
   * layout parameters and may be null.
   */
  @NonNull
  public static ActivityMtisDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload for an explicit binding component; inflateInternal builds the binding
   * registered for activity_mtis_data.
   */
  @NonNull
  @Deprecated
  public static ActivityMtisDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMtisDataBinding>inflateInternal(inflater, R.layout.activity_mtis_data, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view is unattached and gets no layout parameters from a
   * container.
   */
  @NonNull
  public static ActivityMtisDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMtisDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMtisDataBinding>inflateInternal(inflater, R.layout.activity_mtis_data, null, false, component);
  }

  /**
   * Wraps a view that already holds activity_mtis_data instead of inflating a new copy.
   */
  public static ActivityMtisDataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMtisDataBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of activity_mtis_data, because the layout id
    // decides which binding type the base class builds.
    return (ActivityMtisDataBinding)bind(component, view, R.layout.activity_mtis_data);
  }
}
