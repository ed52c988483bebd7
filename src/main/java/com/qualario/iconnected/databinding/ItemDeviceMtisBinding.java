/*
 * Abstract data binding class for the item_device_mtis layout. It exposes three views, deviceMac,
 * deviceName and ivIcon, and an MtiDeviceItemViewModel variable that a subclass sets through
 * setViewModel. Its static inflate and bind methods pass R.layout.item_device_mtis to
 * ViewDataBinding's inflateInternal or bind and cast the result to this type.
 */
package com.qualario.iconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qualario.iconnected.R;
import com.qualario.iconnected.ui.connection.mtis.search.MtiDeviceItemViewModel;

public abstract class ItemDeviceMtisBinding extends ViewDataBinding {
  @NonNull
  public final TextView deviceMac;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView ivIcon;

  @Bindable
  protected MtiDeviceItemViewModel mViewModel;

  /**
   * _localFieldCount is how many observable fields the subclass tracks.
   */
  protected ItemDeviceMtisBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView deviceMac, TextView deviceName, ImageView ivIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceMac = deviceMac;
    this.deviceName = deviceName;
    this.ivIcon = ivIcon;
  }

  /**
   * Implementations store the model and schedule a rebind. Null is allowed.
   */
  public abstract void setViewModel(@Nullable MtiDeviceItemViewModel viewModel);

  @Nullable
  public MtiDeviceItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemDeviceMtisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceMtisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot follow LayoutInflater.inflate. A non-null root without attaching still
    // supplies layout parameters.
    return ViewDataBinding.<ItemDeviceMtisBinding>inflateInternal(inflater, R.layout.item_device_mtis, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDeviceMtisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceMtisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller must add the returned root view itself.
    return ViewDataBinding.<ItemDeviceMtisBinding>inflateInternal(inflater, R.layout.item_device_mtis, null, false, component);
  }

  public static ItemDeviceMtisBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDeviceMtisBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_device_mtis layout for the lookup and cast to succeed.
    return (ItemDeviceMtisBinding)bind(component, view, R.layout.item_device_mtis);
  }
}
