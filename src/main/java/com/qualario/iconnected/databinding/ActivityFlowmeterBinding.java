/*
 * Holds the six TextViews of activity_flowmeter as final fields that the constructor sets once,
 * plus the view model reference that only the subclass's setViewModel writes.
 */
package com.qualario.iconnected.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.qualario.iconnected.ui.data.flowmeter.FlowmeterViewModel;

/**
 * Typed handle to the counter views of activity_flowmeter and its one viewModel variable. The
 * activity fills the views from the view model's LiveData itself.
 */
public abstract class ActivityFlowmeterBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvDataActualizando;

  @NonNull
  public final TextView tvTotalFuelCheatData;

  @NonNull
  public final TextView tvTotalFuelIdleData;

  @NonNull
  public final TextView tvTotalFuelOptimaData;

  @NonNull
  public final TextView tvTotalFuelOverloadData;

  @NonNull
  public final TextView tvTotalFuelUsedData;

  /**
   * Stays null until setViewModel is called, so getViewModel can return null.
   */
  @Bindable
  protected FlowmeterViewModel mViewModel;

  /**
   * The view arguments must follow the field order; _localFieldCount is the number of observed
   * slots, which ActivityFlowmeterBindingImpl passes as 0.
   */
  protected ActivityFlowmeterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvDataActualizando, TextView tvTotalFuelCheatData, TextView tvTotalFuelIdleData,
      TextView tvTotalFuelOptimaData, TextView tvTotalFuelOverloadData,
      TextView tvTotalFuelUsedData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDataActualizando = tvDataActualizando;
    this.tvTotalFuelCheatData = tvTotalFuelCheatData;
    this.tvTotalFuelIdleData = tvTotalFuelIdleData;
    this.tvTotalFuelOptimaData = tvTotalFuelOptimaData;
    this.tvTotalFuelOverloadData = tvTotalFuelOverloadData;
    this.tvTotalFuelUsedData = tvTotalFuelUsedData;
  }

  public abstract void setViewModel(@Nullable FlowmeterViewModel viewModel);

  /**
   * Returns the last value stored by setViewModel, or null.
   */
  @Nullable
  public FlowmeterViewModel getViewModel() {
    return mViewModel;
  }
}
