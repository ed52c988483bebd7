/*
 * Declares the data-bound view of activity_connection_ion, made of an icon, a SpinKitView and a
 * text view. It also holds a ConnectionIonViewModel that a subclass writes to those views. Every
 * inflate and bind overload reaches the ViewDataBinding factory for that layout. The overloads
 * that take no component substitute DataBindingUtil.getDefaultComponent().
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
import com.qualario.iconnected.ui.connection.ion.connection.ConnectionIonViewModel;
import com.github.ybq.android.spinkit.SpinKitView;

public abstract class ActivityConnectionIonBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final SpinKitView spinKit;

  @NonNull
  public final TextView text;

  /**
   * Written by the subclass's setViewModel together with a dirty flag. getViewModel returns it as
   * is, so it can be null before a model is set.
   */
  @Bindable
  protected ConnectionIonViewModel mViewModel;

  protected ActivityConnectionIonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, SpinKitView spinKit, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.spinKit = spinKit;
    this.text = text;
  }

  /**
   * A concrete subclass must keep mViewModel and the bound views consistent, so callers set the
   * model here rather than on the field.
   */
  public abstract void setViewModel(@Nullable ConnectionIonViewModel viewModel);

  @Nullable
  public ConnectionIonViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityConnectionIonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityConnectionIonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and binding happen in one call, and the layout id is what makes the factory return
    // this binding type.
    return ViewDataBinding.<ActivityConnectionIonBinding>inflateInternal(inflater, R.layout.activity_connection_ion, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityConnectionIonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityConnectionIonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false gives a detached root with no parent layout params.
    return ViewDataBinding.<ActivityConnectionIonBinding>inflateInternal(inflater, R.layout.activity_connection_ion, null, false, component);
  }

  @NonNull
  public static ActivityConnectionIonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityConnectionIonBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is valid only when the view was inflated from activity_connection_ion.
    return (ActivityConnectionIonBinding)bind(component, view, R.layout.activity_connection_ion);
  }
}
