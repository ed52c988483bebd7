/*
 * Holds the views of the activity_search_ion_device layout as public final fields, together with
 * the bound IonDevicesViewModel. Callers get an instance from the static inflate or bind methods,
 * which hand the layout id to ViewDataBinding so the data binding library builds the concrete
 * subclass. That subclass fills these fields from its constructor and implements setViewModel.
 */
package com.qualario.iconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.qualario.iconnected.ui.connection.ion.search.IonDevicesViewModel;
import com.wang.avi.AVLoadingIndicatorView;

public abstract class ActivitySearchIonDeviceBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clInfo;

  @NonNull
  public final RecyclerView devicesList;

  @NonNull
  public final AVLoadingIndicatorView livIndicator;

  @NonNull
  public final LinearLayout llConnect;

  @NonNull
  public final TextView tvDeviceAlias;

  @NonNull
  public final TextView tvDeviceAliasLabel;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvDeviceIdLabel;

  /**
   * Written by the subclass's setViewModel and read by getViewModel and by the binding pass. It is
   * null until a model is set.
   */
  @Bindable
  protected IonDevicesViewModel mViewModel;

  /**
   * _localFieldCount is the number of observer slots the base class reserves for watched LiveData.
   * The implementation passes 3: one each for showLoading, deviceId and deviceAlias.
   */
  protected ActivitySearchIonDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clInfo, RecyclerView devicesList, AVLoadingIndicatorView livIndicator,
      LinearLayout llConnect, TextView tvDeviceAlias, TextView tvDeviceAliasLabel,
      TextView tvDeviceId, TextView tvDeviceIdLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clInfo = clInfo;
    this.devicesList = devicesList;
    this.livIndicator = livIndicator;
    this.llConnect = llConnect;
    this.tvDeviceAlias = tvDeviceAlias;
    this.tvDeviceAliasLabel = tvDeviceAliasLabel;
    this.tvDeviceId = tvDeviceId;
    this.tvDeviceIdLabel = tvDeviceIdLabel;
  }

  /**
   * The implementation stores the model, marks it dirty and schedules a rebind. Passing null makes
   * the next pass detach the adapter, hide the indicator and null both texts.
   */
  public abstract void setViewModel(@Nullable IonDevicesViewModel viewModel);

  @Nullable
  public IonDevicesViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot false, the root supplies only layout parameters and the new view is not
   * added to it.
   */
  @NonNull
  public static ActivitySearchIonDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchIonDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySearchIonDeviceBinding>inflateInternal(inflater, R.layout.activity_search_ion_device, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must put the returned root into a
   * hierarchy itself.
   */
  @NonNull
  public static ActivitySearchIonDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchIonDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySearchIonDeviceBinding>inflateInternal(inflater, R.layout.activity_search_ion_device, null, false, component);
  }

  @NonNull
  public static ActivitySearchIonDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Reuses a view that is already inflated instead of inflating a new one. The cast holds only if
   * that view came from activity_search_ion_device.
   */
  @Deprecated
  public static ActivitySearchIonDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySearchIonDeviceBinding)bind(component, view, R.layout.activity_search_ion_device);
  }
}
