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
import com.qualario.iconnected.ui.connection.ion.search.IonDeviceItemViewModel;

/**
 * Binding for the item_device_ion layout. The four views are fixed when it is built, and the view
 * model is supplied later through setViewModel.
 */
public abstract class ItemDeviceIonBinding extends ViewDataBinding {
  @NonNull
  public final TextView deviceLocation;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivSignal;

  @Bindable
  protected IonDeviceItemViewModel mViewModel;

  protected ItemDeviceIonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView deviceLocation, TextView deviceName, ImageView icon, ImageView ivSignal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceLocation = deviceLocation;
    this.deviceName = deviceName;
    this.icon = icon;
    this.ivSignal = ivSignal;
  }

  /**
   * The implementation marks every field dirty and schedules a rebind, so passing null also clears
   * what the views show.
   */
  public abstract void setViewModel(@Nullable IonDeviceItemViewModel viewModel);

  @Nullable
  public IonDeviceItemViewModel getViewModel() {
    // Null until setViewModel has been called.
    return mViewModel;
  }

  @NonNull
  public static ItemDeviceIonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root only supplies layout parameters unless attachToRoot is true, in which case the view is
    // also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceIonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDeviceIonBinding>inflateInternal(inflater, R.layout.item_device_ion, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDeviceIonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceIonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and nothing is attached, so the caller must add the returned root to a
    // container.
    return ViewDataBinding.<ItemDeviceIonBinding>inflateInternal(inflater, R.layout.item_device_ion, null, false, component);
  }

  public static ItemDeviceIonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDeviceIonBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_device_ion layout for this cast to hold.
    return (ItemDeviceIonBinding)bind(component, view, R.layout.item_device_ion);
  }
}
