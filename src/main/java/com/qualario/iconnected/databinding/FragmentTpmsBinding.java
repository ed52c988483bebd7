/*
 * Declares the typed view fields and the view-model variable for the fragment_tpms layout, and
 * leaves the binding logic to a concrete subclass. Every inflate and bind overload funnels into
 * ViewDataBinding's inflateInternal or bind with the fragment_tpms layout id. Each passes a
 * component, which is DataBindingUtil's default component unless the caller supplies one. Callers
 * receive whatever instance those calls produce, cast to this abstract type, and drive rebinding
 * through setViewModel. getViewModel just returns the last value stored in mViewModel.
 */
package com.qualario.iconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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
import com.qualario.iconnected.ui.data.ican.tpms.TPMSViewModel;

public abstract class FragmentTpmsBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnLinkDeviceIcan;

  @NonNull
  public final ImageButton button2;

  @NonNull
  public final ConstraintLayout clBattery;

  @NonNull
  public final ConstraintLayout clBootloader;

  @NonNull
  public final ConstraintLayout clFirmware;

  @NonNull
  public final ConstraintLayout clLibrary;

  @NonNull
  public final ConstraintLayout clOnline;

  @NonNull
  public final ImageView ivDisconnect;

  @NonNull
  public final FrameLayout llDisconnect;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvBatteryTitle;

  @NonNull
  public final TextView tvBootloader;

  @NonNull
  public final TextView tvBootlooaderTitle;

  @NonNull
  public final TextView tvFirmwareTitle;

  @NonNull
  public final TextView tvLibTitle;

  @NonNull
  public final TextView tvOnline;

  @NonNull
  public final TextView tvOnlineTitle;

  @NonNull
  public final TextView tvSoftDevice;

  @NonNull
  public final TextView tvTPMSdata;

  @NonNull
  public final TextView tvTpms;

  @NonNull
  public final TextView tvVersionapp;

  @Bindable
  protected TPMSViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass tracks. Each
   * view argument is stored unchanged in the public field of the same name; the subclass supplies
   * them from its mapped bindings array.
   */
  protected FragmentTpmsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnLinkDeviceIcan, ImageButton button2, ConstraintLayout clBattery,
      ConstraintLayout clBootloader, ConstraintLayout clFirmware, ConstraintLayout clLibrary,
      ConstraintLayout clOnline, ImageView ivDisconnect, FrameLayout llDisconnect,
      LinearLayout llTopbar, RecyclerView recyclerView, TextView textTitle, TextView tvBattery,
      TextView tvBatteryTitle, TextView tvBootloader, TextView tvBootlooaderTitle,
      TextView tvFirmwareTitle, TextView tvLibTitle, TextView tvOnline, TextView tvOnlineTitle,
      TextView tvSoftDevice, TextView tvTPMSdata, TextView tvTpms, TextView tvVersionapp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLinkDeviceIcan = btnLinkDeviceIcan;
    this.button2 = button2;
    this.clBattery = clBattery;
    this.clBootloader = clBootloader;
    this.clFirmware = clFirmware;
    this.clLibrary = clLibrary;
    this.clOnline = clOnline;
    this.ivDisconnect = ivDisconnect;
    this.llDisconnect = llDisconnect;
    this.llTopbar = llTopbar;
    this.recyclerView = recyclerView;
    this.textTitle = textTitle;
    this.tvBattery = tvBattery;
    this.tvBatteryTitle = tvBatteryTitle;
    this.tvBootloader = tvBootloader;
    this.tvBootlooaderTitle = tvBootlooaderTitle;
    this.tvFirmwareTitle = tvFirmwareTitle;
    this.tvLibTitle = tvLibTitle;
    this.tvOnline = tvOnline;
    this.tvOnlineTitle = tvOnlineTitle;
    this.tvSoftDevice = tvSoftDevice;
    this.tvTPMSdata = tvTPMSdata;
    this.tvTpms = tvTpms;
    this.tvVersionapp = tvVersionapp;
  }

  /**
   * Accepts null as well as a model; the concrete subclass stores the value in mViewModel and
   * marks its bindings stale.
   */
  public abstract void setViewModel(@Nullable TPMSViewModel viewModel);

  @Nullable
  public TPMSViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentTpmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so callers need not supply one; root and attachToRoot are passed
    // through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTpmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_tpms and returns its binding cast to this type; root and
    // attachToRoot behave as in LayoutInflater.inflate.
    return ViewDataBinding.<FragmentTpmsBinding>inflateInternal(inflater, R.layout.fragment_tpms, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTpmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTpmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the inflated view is not attached and gets no layout
    // parameters from a container.
    return ViewDataBinding.<FragmentTpmsBinding>inflateInternal(inflater, R.layout.fragment_tpms, null, false, component);
  }

  @NonNull
  public static FragmentTpmsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTpmsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated fragment_tpms layout for this cast to hold.
    return (FragmentTpmsBinding)bind(component, view, R.layout.fragment_tpms);
  }
}
