/*
 * Gives typed access to the views of the item_device_its layout and holds the
 * ItsDeviceItemViewModel they display. The static inflate and bind methods create or attach a
 * binding for that layout through ViewDataBinding, and the subclass's setViewModel stores the view
 * model and schedules the views to refresh.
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
import com.qualario.iconnected.ui.connection.its.search.ItsDeviceItemViewModel;

public abstract class ItemDeviceItsBinding extends ViewDataBinding {
  @NonNull
  public final TextView deviceLocation;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivSignal;

  /**
   * Changed only through setViewModel and returned unchanged by getViewModel, so it is null until
   * a view model is set.
   */
  @Bindable
  protected ItsDeviceItemViewModel mViewModel;

  /**
   * _localFieldCount is the number of observed value slots the subclass reserves; the views arrive
   * already found in the inflated layout.
   */
  protected ItemDeviceItsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView deviceLocation, TextView deviceName, ImageView icon, ImageView ivSignal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceLocation = deviceLocation;
    this.deviceName = deviceName;
    this.icon = icon;
    this.ivSignal = ivSignal;
  }

  public abstract void setViewModel(@Nullable ItsDeviceItemViewModel viewModel);

  @Nullable
  public ItsDeviceItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemDeviceItsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil so callers need not pass one, as the
    // single-argument inflate also does.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceItsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDeviceItsBinding>inflateInternal(inflater, R.layout.item_device_its, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDeviceItsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceItsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false inflates the row detached, without layout params from
    // any parent.
    return ViewDataBinding.<ItemDeviceItsBinding>inflateInternal(inflater, R.layout.item_device_its, null, false, component);
  }

  public static ItemDeviceItsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDeviceItsBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind yields a general ViewDataBinding for this layout id, so the result is cast;
    // the view should be the root of an item_device_its layout.
    return (ItemDeviceItsBinding)bind(component, view, R.layout.item_device_its);
  }
}
