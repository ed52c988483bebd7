/*
 * Holds typed references to the views of the activity_search_flowmeter_device layout plus a
 * bindable FlowmeterDevicesViewModel, and gives static factories that inflate that layout or wrap
 * an existing view. The factories resolve, through ViewDataBinding, to the concrete subclass for
 * that layout. The subclass fills setViewModel and drives the loading indicator, device list and
 * two device text views from the view model.
 */
package com.qualario.iconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.qualario.iconnected.ui.connection.flowmeter.FlowmeterDevicesViewModel;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Abstract so that callers depend only on the view fields and factories while the subclass does
 * the binding work.
 */
@SuppressWarnings("unchecked")
public abstract class ActivitySearchFlowmeterDeviceBinding extends ViewDataBinding {
  @NonNull
  public final Button btnScanner;

  @NonNull
  public final Button button4;

  @NonNull
  public final ConstraintLayout clInfo;

  /**
   * Gets the view model's devices adapter in the subclass whenever the view model is set or
   * bindings are invalidated.
   */
  @NonNull
  public final RecyclerView devicesList;

  /**
   * Visible while the view model's showLoading value is true and invisible otherwise, including
   * when that value is null.
   */
  @NonNull
  public final AVLoadingIndicatorView livIndicator;

  @NonNull
  public final LinearLayout llConnect;

  @NonNull
  public final TextView textView;

  /**
   * Text follows the view model's deviceAlias LiveData; tvDeviceId below follows deviceId the same
   * way.
   */
  @NonNull
  public final TextView tvDeviceAlias;

  @NonNull
  public final TextView tvDeviceAliasLabel;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvDeviceIdLabel;

  @Bindable
  protected FlowmeterDevicesViewModel mViewModel;

  /**
   * Views are stored in parameter order into the same-named fields, so a subclass must pass them
   * in exactly this order; the subclass shown passes 3 as _localFieldCount for the LiveData values
   * it observes.
   */
  protected ActivitySearchFlowmeterDeviceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnScanner, Button button4, ConstraintLayout clInfo,
      RecyclerView devicesList, AVLoadingIndicatorView livIndicator, LinearLayout llConnect,
      TextView textView, TextView tvDeviceAlias, TextView tvDeviceAliasLabel, TextView tvDeviceId,
      TextView tvDeviceIdLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnScanner = btnScanner;
    this.button4 = button4;
    this.clInfo = clInfo;
    this.devicesList = devicesList;
    this.livIndicator = livIndicator;
    this.llConnect = llConnect;
    this.textView = textView;
    this.tvDeviceAlias = tvDeviceAlias;
    this.tvDeviceAliasLabel = tvDeviceAliasLabel;
    this.tvDeviceId = tvDeviceId;
    this.tvDeviceIdLabel = tvDeviceIdLabel;
  }

  public abstract void setViewModel(@Nullable FlowmeterDevicesViewModel viewModel);

  @Nullable
  public FlowmeterDevicesViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true the layout is added to root; otherwise root only supplies layout
   * parameters.
   */
  @NonNull
  public static ActivitySearchFlowmeterDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchFlowmeterDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySearchFlowmeterDeviceBinding>inflateInternal(inflater, R.layout.activity_search_flowmeter_device, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root is unattached and gets no container layout parameters.
   */
  @NonNull
  public static ActivitySearchFlowmeterDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchFlowmeterDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySearchFlowmeterDeviceBinding>inflateInternal(inflater, R.layout.activity_search_flowmeter_device, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_search_flowmeter_device instead of inflating a new
   * copy.
   */
  public static ActivitySearchFlowmeterDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchFlowmeterDeviceBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view is the root of that layout, since the layout id picks the
    // binding type.
    return (ActivitySearchFlowmeterDeviceBinding)bind(component, view, R.layout.activity_search_flowmeter_device);
  }
}
