/*
 * Declares the typed views and the view-model variable for the item_device_flowmeter layout, and
 * leaves the binding logic to a concrete subclass. Each inflate and bind overload forwards to
 * ViewDataBinding with that layout id and casts the result to this type. Unless the caller gives a
 * component, DataBindingUtil's default one is used. setViewModel stores the model in mViewModel,
 * and getViewModel reads it back.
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
import com.qualario.iconnected.ui.connection.flowmeter.search.FlowmeterDeviceItemViewModel;

public abstract class ItemDeviceFlowmeterBinding extends ViewDataBinding {
  @NonNull
  public final TextView deviceLocation;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivSignal;

  /**
   * This observable property holds the row's model and is null until setViewModel is called.
   */
  @Bindable
  protected FlowmeterDeviceItemViewModel mViewModel;

  /**
   * The four views arrive from the subclass's mapped bindings array and are stored unchanged;
   * _localFieldCount is the number of observable fields the subclass tracks.
   */
  protected ItemDeviceFlowmeterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView deviceLocation, TextView deviceName, ImageView icon, ImageView ivSignal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceLocation = deviceLocation;
    this.deviceName = deviceName;
    this.icon = icon;
    this.ivSignal = ivSignal;
  }

  public abstract void setViewModel(@Nullable FlowmeterDeviceItemViewModel viewModel);

  @Nullable
  public FlowmeterDeviceItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemDeviceFlowmeterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceFlowmeterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing the parent with attachToRoot false gives the row layout parameters from that parent
    // without adding the row to it.
    return ViewDataBinding.<ItemDeviceFlowmeterBinding>inflateInternal(inflater, R.layout.item_device_flowmeter, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDeviceFlowmeterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceFlowmeterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDeviceFlowmeterBinding>inflateInternal(inflater, R.layout.item_device_flowmeter, null, false, component);
  }

  @NonNull
  public static ItemDeviceFlowmeterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceFlowmeterBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated item_device_flowmeter layout for this cast to hold.
    return (ItemDeviceFlowmeterBinding)bind(component, view, R.layout.item_device_flowmeter);
  }
}
