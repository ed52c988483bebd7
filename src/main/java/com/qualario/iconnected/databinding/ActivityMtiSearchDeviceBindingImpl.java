/*
 * Binds the activity_mti_search_device views to an MtiDevicesViewModel, keeping them current
 * through three registered LiveData values. Changes to showLoading, deviceAlias and deviceId
 * arrive in onFieldChange as local fields 0, 1 and 2 and set dirty bits 0x1, 0x2 and 0x4.
 * setViewModel sets 0x8 and invalidateAll sets 0x10, both of which every section reacts to.
 * executeBindings snapshots the flags, reads and re-registers only what is dirty, then writes the
 * reload button and indicator visibility, the list adapter and the two texts.
 */
package com.qualario.iconnected.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualario.iconnected.R;
import com.qualario.iconnected.ui.connection.mtis.search.MtiDevicesViewModel;

public class ActivityMtiSearchDeviceBindingImpl extends ActivityMtiSearchDeviceBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 5 are not listed; the constructor reads tvDeviceId, tvDeviceAlias, livIndicator,
    // btnReload and devicesList from them and clears their tags.
    sViewsWithIds.put(R.id.cl_info, 6);
    sViewsWithIds.put(R.id.tvDeviceIdLabel, 7);
    sViewsWithIds.put(R.id.tvDeviceAliasLabel, 8);
    sViewsWithIds.put(R.id.ll_connect, 9);
    // Slot 10 is cast to ConstraintLayout for clConnecting.
    sViewsWithIds.put(R.id.clConnecting, 10);
    sViewsWithIds.put(R.id.icon, 11);
    sViewsWithIds.put(R.id.spinKit, 12);
    sViewsWithIds.put(R.id.text, 13);
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  public ActivityMtiSearchDeviceBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 14 is the bindings array size, slots 0 through 13.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private ActivityMtiSearchDeviceBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 3 local fields match the registration slots 0, 1 and 2 used by updateLiveDataRegistration
    // and onFieldChange.
    super(bindingComponent, root, 3
      , (android.widget.ImageButton) bindings[4]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
      , (androidx.recyclerview.widget.RecyclerView) bindings[5]
      , (android.widget.ImageView) bindings[11]
      , (com.wang.avi.AVLoadingIndicatorView) bindings[3]
      , (android.widget.LinearLayout) bindings[9]
      , (com.github.ybq.android.spinkit.SpinKitView) bindings[12]
      , (android.widget.TextView) bindings[13]
      , (android.widget.TextView) bindings[2]
      , (android.widget.TextView) bindings[8]
      , (android.widget.TextView) bindings[1]
      , (android.widget.TextView) bindings[7]
      );
    this.btnReload.setTag(null);
    this.devicesList.setTag(null);
    this.livIndicator.setTag(null);
    this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootView.setTag(null);
    this.tvDeviceAlias.setTag(null);
    this.tvDeviceId.setTag(null);
    // Runs after the tag clears, so when slot 0 holds root the binding stored on it is not erased.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x10 is part of every mask in executeBindings (0x18, 0x19, 0x1a, 0x1c), so a full
        // refresh re-reads every property.
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // True from any setter, LiveData change or invalidateAll until the next executeBindings
        // clears the word.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 1 is the only variable this binding knows; other ids return false.
    if (1 == variableId) {
      setViewModel((MtiDevicesViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable MtiDevicesViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // 0x8 is also in every section mask, so a new view model, or null, refreshes all views and
      // moves the LiveData registrations to its properties.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateLiveDataRegistration, so each cast matches the
    // LiveData registered there; unknown slots return false.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelShowLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
      case 1 :
        return onChangeViewModelDeviceAlias((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 2 :
        return onChangeViewModelDeviceId((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelShowLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelShowLoading, int fieldId) {
    // Only fieldId 0 counts as a change; returning true makes the base class schedule a rebind for
    // bit 0x1.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelDeviceAlias(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDeviceAlias, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelDeviceId(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDeviceId, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear under the lock so bits set by a concurrent change start another pass
      // instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int viewModelShowLoadingViewVISIBLEViewVISIBLEViewINVISIBLE = 0;
    com.qualario.iconnected.ui.connection.mtis.search.MtiDevicesAdapter devicesAdapterGetValue = null;
    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelShowLoading = null;
    java.lang.Boolean viewModelShowLoadingGetValue = null;
    boolean safeUnboxViewModelShowLoadingGetValue = false;
    java.lang.String deviceAliasGetValue = null;
    java.lang.String deviceIdGetValue = null;
    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDeviceAlias = null;
    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDeviceId = null;
    com.qualario.iconnected.ui.connection.mtis.search.MtiDevicesViewModel viewModel = mViewModel;
    int viewModelShowLoadingGetValueViewINVISIBLEViewVISIBLE = 0;

    // 0x1f covers bits 0 to 4, the five input flags; when none is set nothing is read.
    if ((dirtyFlags & 0x1fL) != 0) {


        // 0x18 is 0x8 | 0x10: the adapter is not LiveData, so it is re-read only for a new view
        // model or a full refresh.
        if ((dirtyFlags & 0x18L) != 0) {

                if (viewModel != null) {
                    // read viewModel.devicesAdapter
                    devicesAdapterGetValue = viewModel.getDevicesAdapter();
                }
        }
        // 0x19 is 0x1 | 0x8 | 0x10: showLoading changes, view-model replacement or a full refresh.
        if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read viewModel.showLoading
                    viewModelShowLoading = viewModel.getShowLoading();
                }
                // Runs even when the view model is null, so registration slot 0 then holds null
                // instead of still observing the previous model's LiveData.
                updateLiveDataRegistration(0, viewModelShowLoading);


                if (viewModelShowLoading != null) {
                    // read viewModel.showLoading.getValue()
                    viewModelShowLoadingGetValue = viewModelShowLoading.getValue();
                }
                // a missing value counts as not loading
                safeUnboxViewModelShowLoadingGetValue = ViewDataBinding.safeUnbox(viewModelShowLoadingGetValue);

                if((dirtyFlags & 0x19L) != 0) {
                    if(safeUnboxViewModelShowLoadingGetValue) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                }

                // Worked case: showLoading true gives the indicator VISIBLE and the reload button
                // INVISIBLE; false or null gives the indicator INVISIBLE and the button VISIBLE.
                viewModelShowLoadingViewVISIBLEViewVISIBLEViewINVISIBLE = ((safeUnboxViewModelShowLoadingGetValue) ? (View.VISIBLE) : (View.INVISIBLE));
                viewModelShowLoadingGetValueViewINVISIBLEViewVISIBLE = ((safeUnboxViewModelShowLoadingGetValue) ? (View.INVISIBLE) : (View.VISIBLE));
        }
        // 0x1a is 0x2 | 0x8 | 0x10; a deviceAlias post alone (0x2) re-reads only this section.
        if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.deviceAlias
                    viewModelDeviceAlias = viewModel.getDeviceAlias();
                }
                // Slot 1 must match case 1 in onFieldChange, which sets bit 0x2.
                updateLiveDataRegistration(1, viewModelDeviceAlias);


                if (viewModelDeviceAlias != null) {
                    // read viewModel.deviceAlias.getValue()
                    deviceAliasGetValue = viewModelDeviceAlias.getValue();
                }
        }
        // 0x1c is 0x4 | 0x8 | 0x10, for deviceId changes, a new view model or a full refresh.
        if ((dirtyFlags & 0x1cL) != 0) {

                if (viewModel != null) {
                    // read viewModel.deviceId
                    viewModelDeviceId = viewModel.getDeviceId();
                }
                updateLiveDataRegistration(2, viewModelDeviceId);


                if (viewModelDeviceId != null) {
                    // read viewModel.deviceId.getValue()
                    deviceIdGetValue = viewModelDeviceId.getValue();
                }
        }
    }
    // View writes reuse the read masks, so only views whose inputs changed are touched; e.g. flags
    // 0x4 update tvDeviceId and nothing else.
    if ((dirtyFlags & 0x19L) != 0) {

            this.btnReload.setVisibility(viewModelShowLoadingGetValueViewINVISIBLEViewVISIBLE);
            this.livIndicator.setVisibility(viewModelShowLoadingViewVISIBLEViewVISIBLEViewINVISIBLE);
    }
    if ((dirtyFlags & 0x18L) != 0) {

            // A null view model leaves devicesAdapterGetValue null, which detaches the list's
            // adapter.
            this.devicesList.setAdapter(devicesAdapterGetValue);
    }
    if ((dirtyFlags & 0x1aL) != 0) {

            // Receives null when the view model, its LiveData or the posted value is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeviceAlias, deviceAliasGetValue);
    }
    if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeviceId, deviceIdGetValue);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.showLoading
      flag 1 (0x2L): viewModel.deviceAlias
      flag 2 (0x4L): viewModel.deviceId
      flag 3 (0x8L): viewModel
      flag 4 (0x10L): null
      flag 5 (0x20L): !viewModel.showLoading.getValue()
      flag 6 (0x40L): viewModel.showLoading.getValue()
      flag 7 (0x80L): !viewModel.showLoading.getValue()
      flag 8 (0x100L): viewModel.showLoading.getValue()
    flag mapping end*/
}
