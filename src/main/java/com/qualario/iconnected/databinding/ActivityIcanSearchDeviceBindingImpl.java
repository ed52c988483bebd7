/*
 * Binds the ICAN device-search screen to an IcanDevicesViewModel. It fills a RecyclerView with the
 * view model's devices adapter, shows or hides a loading indicator from its showLoading LiveData,
 * and writes its deviceId and deviceAlias LiveData values into two TextViews. Each change is
 * recorded as a bit in mDirtyFlags, whether it comes from setViewModel, from invalidateAll or from
 * a LiveData emission routed through onFieldChange, and requestRebind then leads to
 * executeBindings. executeBindings takes and clears the bits under the object lock, re-reads only
 * the values whose bits are set, re-registers the LiveData observers, and then writes those values
 * into the views.
 */
package com.qualario.iconnected.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.qualario.iconnected.R;

/**
 * The view fields used below (devicesList, livIndicator, tvDeviceAlias, tvDeviceId) and mViewModel
 * are declared in the superclass; this class fills them from the layout and keeps them in step
 * with the view model.
 */
public class ActivityIcanSearchDeviceBindingImpl extends ActivityIcanSearchDeviceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with an id but no bound value get fixed slots 5 to 8 in the bindings array, so slots 0
     * to 4 stay free for the root and the four views this class writes to.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.cl_info, 5);
        sViewsWithIds.put(R.id.tvDeviceIdLabel, 6);
        sViewsWithIds.put(R.id.tvDeviceAliasLabel, 7);
        sViewsWithIds.put(R.id.ll_connect, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings fills a 9-slot array, indices 0 to 8, so the size must stay above the highest
     * index the private constructor reads, which is 8.
     */
    public ActivityIcanSearchDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityIcanSearchDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 reserves observer slots 0 to 2, the ids that updateLiveDataRegistration uses and
        // onFieldChange switches on for showLoading, deviceId and deviceAlias. The casts must
        // follow the superclass constructor's parameter order.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.wang.avi.AVLoadingIndicatorView) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the tag on the root and on each view this class writes to, which are slots 0 to
        // 4.
        this.devicesList.setTag(null);
        this.livIndicator.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDeviceAlias.setTag(null);
        this.tvDeviceId.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, so the views get their values even before any view model
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask in executeBindings (0x18, 0x19, 0x1a, 0x1c), so the
                // next pass rebuilds all four views; assigning instead of OR-ing loses nothing
                // because a full pass covers any pending bit.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit is a change that executeBindings has not applied yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 1 is handled; any other id returns false and leaves the binding untouched.
        boolean variableSet = true;
        // 1 is the variable id of viewModel
        if (1 == variableId) {
            setViewModel((com.qualario.iconnected.ui.connection.ican.search.IcanDevicesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.qualario.iconnected.ui.connection.ican.search.IcanDevicesViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is also in all four masks, so a new view model, or null, refreshes every
            // view and moves the LiveData observers onto the new objects.
            mDirtyFlags |= 0x8L;
        }
        // Notifies listeners that property 1, the view model, changed; requestRebind then
        // schedules executeBindings.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 is showLoading, 1 is
        // deviceId and 2 is deviceAlias. For an unknown slot it returns false, which asks for no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelDeviceId((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelDeviceAlias((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelShowLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowLoading, int fieldId) {
        // Bit 0x1 is only in mask 0x19, so a showLoading emission rebuilds just the loading
        // indicator.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDeviceId(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDeviceId, int fieldId) {
        // Example: a new deviceId value sets 0x2. In executeBindings 0x2 & 0x1a is nonzero while
        // 0x2 & 0x18, 0x19 and 0x1c are all zero, so only tvDeviceId is re-read and set.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDeviceAlias(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDeviceAlias, int fieldId) {
        // Bit 0x4 lies only in mask 0x1c, so only tvDeviceAlias is refreshed.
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
        // Reading and zeroing the flags under the same lock means a change that arrives while
        // views are being written sets fresh bits for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.qualario.iconnected.ui.connection.ican.search.IcanDevicesViewModel viewModel = mViewModel;
        java.lang.String viewModelDeviceAliasGet = null;
        com.qualario.iconnected.ui.connection.ican.search.IcanDevicesAdapter viewModelDevicesAdapter = null;
        java.lang.String viewModelDeviceIdGet = null;
        int viewModelShowLoadingViewVISIBLEViewINVISIBLE = 0;
        java.lang.Boolean viewModelShowLoadingGetValue = null;
        boolean safeUnboxViewModelShowLoadingGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDeviceId = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowLoading = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDeviceAlias = null;

        // 0x1f covers bits 0x1 to 0x10, and every mask below is a subset of it, so when this test
        // fails nothing is read and no view is touched.
        if ((dirtyFlags & 0x1fL) != 0) {


            // The adapter is not a LiveData, so only a new view model (0x8) or a full invalidate
            // (0x10) re-reads it. With a null view model it stays null, which clears the list's
            // adapter.
            if ((dirtyFlags & 0x18L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.devicesAdapter
                        viewModelDevicesAdapter = viewModel.getDevicesAdapter();
                    }
            }
            // Mask 0x19 is a showLoading emission, a new view model or a full invalidate.
            // safeUnbox turns a null Boolean, from a missing view model or an unset LiveData, into
            // false, so the indicator is INVISIBLE unless the value is true.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showLoading
                        viewModelShowLoading = viewModel.getShowLoading();
                    }
                    // Called even with null: null drops the observer on a previous view model's
                    // LiveData, and a non-null value is watched in slot 0 so its emissions reach
                    // onChangeViewModelShowLoading.
                    updateLiveDataRegistration(0, viewModelShowLoading);
                    if (viewModelShowLoading != null) {
                        // read viewModel.showLoading.value
                        viewModelShowLoadingGetValue = viewModelShowLoading.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showLoading.value)
                    safeUnboxViewModelShowLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowLoadingGetValue);
                    if((dirtyFlags & 0x19L) != 0) {
                        if(safeUnboxViewModelShowLoadingGetValue) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showLoading.value) ? View.VISIBLE : View.INVISIBLE
                viewModelShowLoadingViewVISIBLEViewINVISIBLE = safeUnboxViewModelShowLoadingGetValue ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
            }
            // Mask 0x1a is a deviceId emission (0x2), a new view model or a full invalidate; the
            // LiveData is watched in slot 1 and a missing value leaves the text null.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.deviceId
                        viewModelDeviceId = viewModel.getDeviceId();
                    }
                    updateLiveDataRegistration(1, viewModelDeviceId);


                    if (viewModelDeviceId != null) {
                        // read viewModel.deviceId.value
                        viewModelDeviceIdGet = viewModelDeviceId.getValue();
                    }
            }
            // Mask 0x1c is a deviceAlias emission (0x4), a new view model or a full invalidate;
            // the LiveData is watched in slot 2.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.deviceAlias
                        viewModelDeviceAlias = viewModel.getDeviceAlias();
                    }
                    updateLiveDataRegistration(2, viewModelDeviceAlias);


                    if (viewModelDeviceAlias != null) {
                        // read viewModel.deviceAlias.value
                        viewModelDeviceAliasGet = viewModelDeviceAlias.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x18L) != 0) {

            // Each view is written only when its own mask matched, using the values read above, so
            // views whose inputs did not change keep their content.
            this.devicesList.setAdapter(viewModelDevicesAdapter);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.livIndicator.setVisibility(viewModelShowLoadingViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // TextViewBindingAdapter.setText skips the write when the shown text already matches,
            // so repeated passes do not reset the view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeviceAlias, viewModelDeviceAliasGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeviceId, viewModelDeviceIdGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.showLoading
        flag 1 (0x2L): viewModel.deviceId
        flag 2 (0x4L): viewModel.deviceAlias
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): safeUnbox(viewModel.showLoading.value) ? View.VISIBLE : View.INVISIBLE
        flag 6 (0x40L): safeUnbox(viewModel.showLoading.value) ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
