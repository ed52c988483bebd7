/*
 * Gives typed access to the views of the item_device_ican layout and holds the
 * IcanDeviceItemViewModel they display. The static inflate and bind methods create or attach a
 * binding for that layout through ViewDataBinding, and the subclass's setViewModel stores the view
 * model and schedules the views to refresh from it.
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
import com.qualario.iconnected.ui.connection.ican.search.IcanDeviceItemViewModel;

public abstract class ItemDeviceIcanBinding extends ViewDataBinding {
  @NonNull
  public final TextView deviceLocation;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivSignal;

  /**
   * Written only through setViewModel and returned as is by getViewModel, so it stays null until a
   * view model is assigned.
   */
  @Bindable
  protected IcanDeviceItemViewModel mViewModel;

  /**
   * _localFieldCount is how many observed value slots the subclass reserves; the four views arrive
   * already looked up from the inflated layout.
   */
  protected ItemDeviceIcanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView deviceLocation, TextView deviceName, ImageView icon, ImageView ivSignal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceLocation = deviceLocation;
    this.deviceName = deviceName;
    this.icon = icon;
    this.ivSignal = ivSignal;
  }

  public abstract void setViewModel(@Nullable IcanDeviceItemViewModel viewModel);

  @Nullable
  public IcanDeviceItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemDeviceIcanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the app-wide default binding component so callers need not supply one; the
    // plain inflate overload does the same.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceIcanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDeviceIcanBinding>inflateInternal(inflater, R.layout.item_device_ican, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDeviceIcanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceIcanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false the row is inflated detached, and its root gets no
    // layout params from any parent.
    return ViewDataBinding.<ItemDeviceIcanBinding>inflateInternal(inflater, R.layout.item_device_ican, null, false, component);
  }

  public static ItemDeviceIcanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDeviceIcanBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general ViewDataBinding for the layout id, hence the cast; the view
    // is expected to be the root of an item_device_ican layout.
    return (ItemDeviceIcanBinding)bind(component, view, R.layout.item_device_ican);
  }
}
