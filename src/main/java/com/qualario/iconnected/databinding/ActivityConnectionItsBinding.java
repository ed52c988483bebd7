/*
 * Declares the data-bound view of activity_connection_its: an icon, a SpinKitView and a text view.
 * It also holds a ConnectionItsViewModel that a concrete subclass applies. All inflate and bind
 * overloads delegate to the ViewDataBinding factory for that layout. Those without a component
 * argument pass DataBindingUtil.getDefaultComponent() instead.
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
import com.qualario.iconnected.ui.connection.its.connection.ConnectionItsViewModel;
import com.github.ybq.android.spinkit.SpinKitView;

public abstract class ActivityConnectionItsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final SpinKitView spinKit;

  @NonNull
  public final TextView text;

  /**
   * A subclass's setViewModel stores the model here; getViewModel only reads it, so it returns
   * null until a model is set.
   */
  @Bindable
  protected ConnectionItsViewModel mViewModel;

  protected ActivityConnectionItsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, SpinKitView spinKit, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.spinKit = spinKit;
    this.text = text;
  }

  /**
   * Implementations take a nullable model, which they keep in mViewModel, and refresh the bound
   * views from it.
   */
  public abstract void setViewModel(@Nullable ConnectionItsViewModel viewModel);

  @Nullable
  public ConnectionItsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityConnectionItsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, so this overload and the deprecated one produce the
    // same binding.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityConnectionItsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects the concrete binding the factory builds, which is then typed as this
    // class.
    return ViewDataBinding.<ActivityConnectionItsBinding>inflateInternal(inflater, R.layout.activity_connection_its, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityConnectionItsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityConnectionItsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Gives a root with no parent and no attachment, as the three-argument overload does with null
    // and false.
    return ViewDataBinding.<ActivityConnectionItsBinding>inflateInternal(inflater, R.layout.activity_connection_its, null, false, component);
  }

  @NonNull
  public static ActivityConnectionItsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityConnectionItsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from activity_connection_its.
    return (ActivityConnectionItsBinding)bind(component, view, R.layout.activity_connection_its);
  }
}
