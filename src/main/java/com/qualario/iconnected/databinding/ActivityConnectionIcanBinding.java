/*
 * Declares the data-bound view of activity_connection_ican, made of an icon, a spinner and a text
 * view. It also holds a ConnectionIcanViewModel that a subclass applies to those views. Each
 * inflate and bind overload ends in the ViewDataBinding factory for that layout. Overloads without
 * a component argument pass DataBindingUtil.getDefaultComponent().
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
import com.qualario.iconnected.ui.connection.ican.connection.ConnectionIcanViewModel;
import com.github.ybq.android.spinkit.SpinKitView;

public abstract class ActivityConnectionIcanBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final SpinKitView spinKit;

  @NonNull
  public final TextView textIcan;

  /**
   * The subclass's setViewModel stores the model here and marks the binding dirty; getViewModel
   * only reads it back and may return null.
   */
  @Bindable
  protected ConnectionIcanViewModel mViewModel;

  protected ActivityConnectionIcanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, SpinKitView spinKit, TextView textIcan) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.spinKit = spinKit;
    this.textIcan = textIcan;
  }

  /**
   * Implementations store the model in mViewModel and schedule a rebind. A null model is accepted.
   */
  public abstract void setViewModel(@Nullable ConnectionIcanViewModel viewModel);

  @Nullable
  public ConnectionIcanViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityConnectionIcanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityConnectionIcanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which concrete binding the factory builds, so the result can be typed
    // as this class only for activity_connection_ican.
    return ViewDataBinding.<ActivityConnectionIcanBinding>inflateInternal(inflater, R.layout.activity_connection_ican, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityConnectionIcanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityConnectionIcanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the root is created detached, the same as the three-argument overload
    // called with null and false.
    return ViewDataBinding.<ActivityConnectionIcanBinding>inflateInternal(inflater, R.layout.activity_connection_ican, null, false, component);
  }

  @NonNull
  public static ActivityConnectionIcanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityConnectionIcanBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view that is already inflated. The cast assumes that view's tree came from
    // activity_connection_ican.
    return (ActivityConnectionIcanBinding)bind(component, view, R.layout.activity_connection_ican);
  }
}
