/*
 * Holds direct references to the views of the activity_ion_data layout together with an
 * IonDataViewModel slot, and offers static factories that inflate or bind that layout. Every
 * factory resolves to ViewDataBinding.inflateInternal or bind with R.layout.activity_ion_data,
 * which build the binding object; its constructor stores each view in a public final field. The
 * view model is kept in mViewModel and read through getViewModel, while setting it is left
 * abstract so that an implementation can also schedule a rebind.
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
import com.qualario.iconnected.ui.data.ion.IonDataViewModel;

public abstract class ActivityIonDataBinding extends ViewDataBinding {
  @NonNull
  public final Button btnEnlazarDispositivo;

  @NonNull
  public final Button btnUnlinkDispositivo;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Despite its name this field holds a RecyclerView, the only view here that
   * ActivityIonDataBindingImpl writes to.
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
  public final TextView tvIcanConectado;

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
  protected IonDataViewModel mViewModel;

  /**
   * The parameters follow the order in which the implementation's constructor passes its casts, so
   * a reordering must be made in both places. _localFieldCount is the number of observable slots
   * and is handed to ViewDataBinding.
   */
  protected ActivityIonDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnEnlazarDispositivo, Button btnUnlinkDispositivo, ConstraintLayout constraintLayout,
      RecyclerView deviceListAdapter, ImageView ivDisconnect, LinearLayout llAdjust,
      LinearLayout llDate, FrameLayout llDisconnect, LinearLayout llFirmware,
      LinearLayout llMatricula, LinearLayout llSerial, ConstraintLayout llTopbar,
      TextView tvAdjust, TextView tvAdjustTitle, TextView tvDate, TextView tvDateTitle,
      TextView tvFirmware, TextView tvFirmwareTitle, TextView tvIcanConectado, TextView tvIdDevice,
      TextView tvLoadingDeviceList2, TextView tvMatricula, TextView tvMatriculaTitle, TextView tvName,
      TextView tvSerial, TextView tvSerialTitle, TextView tvStatus, TextView tvTipeDevice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEnlazarDispositivo = btnEnlazarDispositivo;
    this.btnUnlinkDispositivo = btnUnlinkDispositivo;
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
    this.tvIcanConectado = tvIcanConectado;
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
   * Implementations store the view model and request a rebind so the views pick up its values.
   */
  public abstract void setViewModel(@Nullable IonDataViewModel viewModel);

  @Nullable
  public IonDataViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default DataBindingComponent kept by DataBindingUtil, which is null unless one was
   * set.
   */
  @NonNull
  public static ActivityIonDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot decides whether the inflated view is added to root; root also supplies the layout
   * parameters for the new view.
   */
  @NonNull
  @Deprecated
  public static ActivityIonDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityIonDataBinding>inflateInternal(inflater, R.layout.activity_ion_data, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the new view is not attached and gets no layout parameters from a
   * parent.
   */
  @NonNull
  public static ActivityIonDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIonDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityIonDataBinding>inflateInternal(inflater, R.layout.activity_ion_data, null, false, component);
  }

  /**
   * Binds a view already inflated from activity_ion_data instead of inflating a new one.
   */
  @NonNull
  public static ActivityIonDataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIonDataBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the data binding library which binding class to build for this view.
    return (ActivityIonDataBinding)bind(component, view, R.layout.activity_ion_data);
  }
}
