/*
 * Abstract data binding class for the item_device_linked_ion layout. It holds five view references
 * and a DeviceItemViewModelIon variable that a subclass sets through setViewModel. Its static
 * inflate and bind methods pass R.layout.item_device_linked_ion to ViewDataBinding's
 * inflateInternal or bind and cast the result.
 */
package com.qualario.iconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qualario.iconnected.R;
import com.qualario.iconnected.ui.data.ion.devicelistIon.DeviceItemViewModelIon;

public abstract class ItemDeviceLinkedIonBinding extends ViewDataBinding {
  @NonNull
  public final TextView aliasHubAsociado;

  @NonNull
  public final ConstraintLayout clItemDevices;

  @NonNull
  public final ImageView deleteLinkDevice;

  @NonNull
  public final TextView serialNumber;

  @NonNull
  public final TextView typeDevices;

  @Bindable
  protected DeviceItemViewModelIon mViewModel;

  /**
   * _localFieldCount is how many observable fields the subclass tracks. The views come from the
   * subclass's bindings array.
   */
  protected ItemDeviceLinkedIonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView aliasHubAsociado, ConstraintLayout clItemDevices, ImageView deleteLinkDevice,
      TextView serialNumber, TextView typeDevices) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aliasHubAsociado = aliasHubAsociado;
    this.clItemDevices = clItemDevices;
    this.deleteLinkDevice = deleteLinkDevice;
    this.serialNumber = serialNumber;
    this.typeDevices = typeDevices;
  }

  /**
   * Implementations store the model and schedule a rebind. Null is allowed.
   */
  public abstract void setViewModel(@Nullable DeviceItemViewModelIon viewModel);

  @Nullable
  public DeviceItemViewModelIon getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemDeviceLinkedIonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceLinkedIonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot follow LayoutInflater.inflate. A non-null root without attaching still
    // supplies layout parameters.
    return ViewDataBinding.<ItemDeviceLinkedIonBinding>inflateInternal(inflater, R.layout.item_device_linked_ion, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDeviceLinkedIonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceLinkedIonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller must add the returned root view.
    return ViewDataBinding.<ItemDeviceLinkedIonBinding>inflateInternal(inflater, R.layout.item_device_linked_ion, null, false, component);
  }

  public static ItemDeviceLinkedIonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDeviceLinkedIonBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_device_linked_ion layout for the lookup and cast to
    // succeed.
    return (ItemDeviceLinkedIonBinding)bind(component, view, R.layout.item_device_linked_ion);
  }
}
