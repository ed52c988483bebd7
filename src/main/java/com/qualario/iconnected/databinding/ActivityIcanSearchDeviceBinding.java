/*
 * Holds the eight views of the ican search screen, final once set. The concrete subclass maps
 * these views and passes them in, and it implements setViewModel, which writes the view model
 * field that getViewModel reads back.
 */
package com.qualario.iconnected.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qualario.iconnected.ui.connection.ican.search.IcanDevicesViewModel;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Typed handle to the views of activity_ican_search_device and its one viewModel variable. The concrete
 * subclass fills these fields and applies the values.
 */
public abstract class ActivityIcanSearchDeviceBinding extends ViewDataBinding {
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

  @Bindable
  protected IcanDevicesViewModel mViewModel;

  protected ActivityIcanSearchDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clInfo, RecyclerView devicesList, AVLoadingIndicatorView livIndicator,
      LinearLayout llConnect, TextView tvDeviceAlias, TextView tvDeviceAliasLabel,
      TextView tvDeviceId, TextView tvDeviceIdLabel) {
    // _localFieldCount is how many observable fields the subclass tracks; the base class keeps one
    // listener slot per field.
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

  public abstract void setViewModel(@Nullable IcanDevicesViewModel viewModel);

  @Nullable
  public IcanDevicesViewModel getViewModel() {
    // Returns mViewModel as last stored, or null if none has been set yet.
    return mViewModel;
  }
}
