/*
 * Declares the typed view fields and the view-model slot for the fragment_ebs layout, leaving
 * setViewModel to the concrete subclass. Every static inflate and bind entry point ends up in
 * ViewDataBinding's inflateInternal or bind for R.layout.fragment_ebs, which creates the concrete
 * binding. The overloads without a component argument pass DataBindingUtil.getDefaultComponent().
 * The view fields are assigned once in the constructor. mViewModel is written by the subclass's
 * setViewModel and read back through getViewModel.
 */
package com.qualario.iconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

import com.qualario.iconnected.R;
import com.qualario.iconnected.ui.data.ican.ebs.EBSViewModel;

public abstract class FragmentEbsBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnLinkDeviceIcan;

  @NonNull
  public final ImageButton btnUpdateEBS;

  @NonNull
  public final ConstraintLayout clDataEBS;

  @NonNull
  public final ConstraintLayout clNotDataEBS;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView ivDisconnect;

  @NonNull
  public final ImageView ivLuzaviso;

  @NonNull
  public final FrameLayout llDisconnect;

  @NonNull
  public final ConstraintLayout llFrenoActivo;

  @NonNull
  public final ConstraintLayout llFrenoActivo2;

  @NonNull
  public final ConstraintLayout llFrenoActivo3;

  @NonNull
  public final ConstraintLayout llOdometro;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final ConstraintLayout llVelocidad;

  @NonNull
  public final ConstraintLayout llluzAvisoAmbar;

  @NonNull
  public final ConstraintLayout llluzAvisoIntermitente;

  @NonNull
  public final ConstraintLayout llluzRemolque;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView tvCalderin;

  @NonNull
  public final TextView tvCalderinData;

  @NonNull
  public final TextView tvDemanda;

  @NonNull
  public final TextView tvDemandaData;

  /**
   * Despite the tv prefix, this is held as an ImageView.
   */
  @NonNull
  public final ImageView tvEbs;

  @NonNull
  public final TextView tvEntrega;

  @NonNull
  public final TextView tvEntregaData;

  @NonNull
  public final TextView tvEntregaDer;

  @NonNull
  public final TextView tvEntregaDerData;

  @NonNull
  public final TextView tvFirmwareText;

  /**
   * The concrete binding fills this from the view model's freno value. tvPeticionData receives the
   * same value.
   */
  @NonNull
  public final TextView tvFrenoActivoData;

  /**
   * Held as an ImageView despite its tv prefix.
   */
  @NonNull
  public final ImageView tvFrenoActivoTitle;

  @NonNull
  public final TextView tvIso;

  @NonNull
  public final TextView tvIsoData;

  @NonNull
  public final TextView tvLuzAmbarData;

  @NonNull
  public final TextView tvLuzAvisoData;

  @NonNull
  public final TextView tvLuzAvisoIntermitenteData;

  /**
   * In the concrete binding this is the view with ID tvOdometro.
   */
  @NonNull
  public final TextView tvOdometroData;

  @NonNull
  public final TextView tvOdometroText;

  @NonNull
  public final TextView tvPeticionData;

  @NonNull
  public final TextView tvPotenciaData;

  @NonNull
  public final TextView tvS1A;

  @NonNull
  public final TextView tvS1AData;

  @NonNull
  public final TextView tvS1B;

  @NonNull
  public final TextView tvS1BData;

  @NonNull
  public final TextView tvSuspension;

  @NonNull
  public final TextView tvSuspensionData;

  /**
   * In the concrete binding this field is the view with ID tvFirmwareTitle.
   */
  @NonNull
  public final TextView tvVelocidadData;

  @Bindable
  protected EBSViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields this binding may register
   * listeners on. The concrete binding passes 5, one for each LiveData it watches.
   */
  protected FragmentEbsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnLinkDeviceIcan, ImageButton btnUpdateEBS, ConstraintLayout clDataEBS,
      ConstraintLayout clNotDataEBS, ConstraintLayout constraintLayout2, ImageView imageView,
      ImageView imageView2, ImageView imageView3, ImageView imageView5, ImageView ivDisconnect,
      ImageView ivLuzaviso, FrameLayout llDisconnect, ConstraintLayout llFrenoActivo,
      ConstraintLayout llFrenoActivo2, ConstraintLayout llFrenoActivo3,
      ConstraintLayout llOdometro, LinearLayout llTopbar, ConstraintLayout llVelocidad,
      ConstraintLayout llluzAvisoAmbar, ConstraintLayout llluzAvisoIntermitente,
      ConstraintLayout llluzRemolque, TextView textTitle, TextView tvCalderin,
      TextView tvCalderinData, TextView tvDemanda, TextView tvDemandaData, ImageView tvEbs,
      TextView tvEntrega, TextView tvEntregaData, TextView tvEntregaDer, TextView tvEntregaDerData,
      TextView tvFirmwareText, TextView tvFrenoActivoData, ImageView tvFrenoActivoTitle,
      TextView tvIso, TextView tvIsoData, TextView tvLuzAmbarData, TextView tvLuzAvisoData,
      TextView tvLuzAvisoIntermitenteData, TextView tvOdometroData, TextView tvOdometroText,
      TextView tvPeticionData, TextView tvPotenciaData, TextView tvS1A, TextView tvS1AData,
      TextView tvS1B, TextView tvS1BData, TextView tvSuspension, TextView tvSuspensionData,
      TextView tvVelocidadData) {
    // The base constructor must run before the fields are set. It records the root and the
    // component that the rest of ViewDataBinding relies on.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLinkDeviceIcan = btnLinkDeviceIcan;
    this.btnUpdateEBS = btnUpdateEBS;
    this.clDataEBS = clDataEBS;
    this.clNotDataEBS = clNotDataEBS;
    this.constraintLayout2 = constraintLayout2;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView5 = imageView5;
    this.ivDisconnect = ivDisconnect;
    this.ivLuzaviso = ivLuzaviso;
    this.llDisconnect = llDisconnect;
    this.llFrenoActivo = llFrenoActivo;
    this.llFrenoActivo2 = llFrenoActivo2;
    this.llFrenoActivo3 = llFrenoActivo3;
    this.llOdometro = llOdometro;
    this.llTopbar = llTopbar;
    this.llVelocidad = llVelocidad;
    this.llluzAvisoAmbar = llluzAvisoAmbar;
    this.llluzAvisoIntermitente = llluzAvisoIntermitente;
    this.llluzRemolque = llluzRemolque;
    this.textTitle = textTitle;
    this.tvCalderin = tvCalderin;
    this.tvCalderinData = tvCalderinData;
    this.tvDemanda = tvDemanda;
    this.tvDemandaData = tvDemandaData;
    this.tvEbs = tvEbs;
    this.tvEntrega = tvEntrega;
    this.tvEntregaData = tvEntregaData;
    this.tvEntregaDer = tvEntregaDer;
    this.tvEntregaDerData = tvEntregaDerData;
    this.tvFirmwareText = tvFirmwareText;
    this.tvFrenoActivoData = tvFrenoActivoData;
    this.tvFrenoActivoTitle = tvFrenoActivoTitle;
    this.tvIso = tvIso;
    this.tvIsoData = tvIsoData;
    this.tvLuzAmbarData = tvLuzAmbarData;
    this.tvLuzAvisoData = tvLuzAvisoData;
    this.tvLuzAvisoIntermitenteData = tvLuzAvisoIntermitenteData;
    this.tvOdometroData = tvOdometroData;
    this.tvOdometroText = tvOdometroText;
    this.tvPeticionData = tvPeticionData;
    this.tvPotenciaData = tvPotenciaData;
    this.tvS1A = tvS1A;
    this.tvS1AData = tvS1AData;
    this.tvS1B = tvS1B;
    this.tvS1BData = tvS1BData;
    this.tvSuspension = tvSuspension;
    this.tvSuspensionData = tvSuspensionData;
    this.tvVelocidadData = tvVelocidadData;
  }

  /**
   * Implementations store the model, mark the bindings dirty and schedule a rebind. Passing null
   * is allowed.
   */
  public abstract void setViewModel(@Nullable EBSViewModel viewModel);

  /**
   * Returns whatever was last passed to setViewModel, or null if nothing was.
   */
  @Nullable
  public EBSViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default component. The attach behaviour follows LayoutInflater: with attachToRoot
   * true, root must be a non-null ViewGroup.
   */
  @NonNull
  public static FragmentEbsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate overload lands here or in the parentless variant below. The fragment_ebs layout
   * ID is fixed, so the result type always matches this class.
   */
  @Deprecated
  @NonNull
  public static FragmentEbsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEbsBinding>inflateInternal(inflater, R.layout.fragment_ebs, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, using the default component.
   */
  @NonNull
  public static FragmentEbsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Equivalent to the four-argument form with a null parent and attachToRoot false.
   */
  @Deprecated
  @NonNull
  public static FragmentEbsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentEbsBinding>inflateInternal(inflater, R.layout.fragment_ebs, null, false, component);
  }

  /**
   * Binds an already inflated fragment_ebs view tree, for example one created by a fragment, using
   * the default component.
   */
  @NonNull
  public static FragmentEbsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must come from R.layout.fragment_ebs. The result of the base bind is cast to this
   * type.
   */
  @Deprecated
  @NonNull
  public static FragmentEbsBinding bind(@NonNull View view, @Nullable Object component) {
    // This calls ViewDataBinding's static bind(Object, View, int) rather than recursing into this
    // method.
    return (FragmentEbsBinding)bind(component, view, R.layout.fragment_ebs);
  }
}
