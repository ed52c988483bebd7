/*
 * Holds typed references to the views of the activity_mti_search_device layout and to the bindable
 * MtiDevicesViewModel. It also offers static factories that inflate that layout or wrap an
 * existing view of it. ActivityMtiSearchDeviceBindingImpl fills the fields through the protected
 * constructor and observes three LiveData values of the model. The factory overloads without a
 * component forward to the deprecated ones using DataBindingUtil.getDefaultComponent().
 */
package com.qualario.iconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.qualario.iconnected.ui.connection.mtis.search.MtiDevicesViewModel;
import com.github.ybq.android.spinkit.SpinKitView;
import com.wang.avi.AVLoadingIndicatorView;

public abstract class ActivityMtiSearchDeviceBinding extends ViewDataBinding {
  /**
   * Visible when loading is off and invisible when it is on; the subclass always sets it opposite
   * to livIndicator.
   */
  @NonNull
  public final ImageButton btnReload;

  @NonNull
  public final ConstraintLayout clConnecting;

  @NonNull
  public final ConstraintLayout clInfo;

  /**
   * Its adapter is set by the subclass from the view model's devicesAdapter.
   */
  @NonNull
  public final RecyclerView devicesList;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final AVLoadingIndicatorView livIndicator;

  @NonNull
  public final LinearLayout llConnect;

  @NonNull
  public final SpinKitView spinKit;

  @NonNull
  public final TextView text;

  /**
   * Text comes from the view model's deviceAlias LiveData, as tvDeviceId's comes from deviceId.
   */
  @NonNull
  public final TextView tvDeviceAlias;

  @NonNull
  public final TextView tvDeviceAliasLabel;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvDeviceIdLabel;

  /**
   * Null until setViewModel runs; getViewModel returns it unchanged.
   */
  @Bindable
  protected MtiDevicesViewModel mViewModel;

  /**
   * Views must be passed in this parameter order; the subclass passes _localFieldCount 3, one slot
   * per LiveData it observes.
   */
  protected ActivityMtiSearchDeviceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton btnReload, ConstraintLayout clConnecting,
      ConstraintLayout clInfo, RecyclerView devicesList, ImageView icon,
      AVLoadingIndicatorView livIndicator, LinearLayout llConnect, SpinKitView spinKit,
      TextView text, TextView tvDeviceAlias, TextView tvDeviceAliasLabel, TextView tvDeviceId,
      TextView tvDeviceIdLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnReload = btnReload;
    this.clConnecting = clConnecting;
    this.clInfo = clInfo;
    this.devicesList = devicesList;
    this.icon = icon;
    this.livIndicator = livIndicator;
    this.llConnect = llConnect;
    this.spinKit = spinKit;
    this.text = text;
    this.tvDeviceAlias = tvDeviceAlias;
    this.tvDeviceAliasLabel = tvDeviceAliasLabel;
    this.tvDeviceId = tvDeviceId;
    this.tvDeviceIdLabel = tvDeviceIdLabel;
  }

  public abstract void setViewModel(@Nullable MtiDevicesViewModel viewModel);

  @Nullable
  public MtiDevicesViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityMtiSearchDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMtiSearchDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_mti_search_device under the given parent and builds its binding.
    return ViewDataBinding.<ActivityMtiSearchDeviceBinding>inflateInternal(inflater, R.layout.activity_mti_search_device, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMtiSearchDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMtiSearchDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned root is detached and must be added
    // by the caller.
    return ViewDataBinding.<ActivityMtiSearchDeviceBinding>inflateInternal(inflater, R.layout.activity_mti_search_device, null, false, component);
  }

  public static ActivityMtiSearchDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMtiSearchDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from activity_mti_search_device without inflating again,
    // casting the result to this type.
    return (ActivityMtiSearchDeviceBinding)bind(component, view, R.layout.activity_mti_search_device);
  }
}
