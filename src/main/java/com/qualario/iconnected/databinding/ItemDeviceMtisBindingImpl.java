/*
 * Binds one device row to its view model, whose three LiveData values feed two text views and the
 * selected state of the root layout. setViewModel and each LiveData change only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock, re-registers the observers it needs and passes the LiveData to the project's binding
 * adapters. The constructor must set every view reference before it calls invalidateAll, because
 * that first pass touches all three views.
 */
package com.qualario.iconnected.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.qualario.iconnected.R;

public class ItemDeviceMtisBindingImpl extends ItemDeviceMtisBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // ivIcon is found by its id and stored in slot 3 of the bindings array, the slot the
        // private constructor casts to ImageView.
        sViewsWithIds.put(R.id.ivIcon, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemDeviceMtisBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 4 slots, 0 to 3: the root layout in slot 0, two text views in slots 1 and
        // 2, and the icon in slot 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemDeviceMtisBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed LiveData slots, matching ids 0 to 2 used by
        // onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            );
        this.deviceMac.setTag(null);
        this.deviceName.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts the first pass with the flag that every branch of executeBindings tests, so all
        // three views get filled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, not an OR: 0x10 is part of 0x19, 0x1a and 0x1c, so
                // it alone forces every refresh.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any pending bit counts as unbound work, including the all-ones starting value of the
            // field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Variable id 1 is the view model; any other id is refused with false, so the caller
            // knows nothing was set.
            if (1 == variableId) {
                setViewModel((com.qualario.iconnected.ui.connection.mtis.search.MtiDeviceItemViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.qualario.iconnected.ui.connection.mtis.search.MtiDeviceItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0x8 is in all three masks, so a new view model, or null, refreshes the name,
            // the address and the selection.
            mDirtyFlags |= 0x8L;
        }
        // Tells listeners of bindable property 1 that the view model changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is the name, 1 the
        // address and 2 the selection; unknown slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDeviceName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelDeviceAddress((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelIsItemSelected((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDeviceName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDeviceName, int fieldId) {
        // Only fieldId 0, a change of the whole LiveData value, marks the name dirty; returning
        // true lets the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDeviceAddress(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDeviceAddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsItemSelected(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsItemSelected, int fieldId) {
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
        // Snapshot and clear under the lock: a change that lands during this pass sets fresh bits
        // and triggers another pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDeviceName = null;
        java.lang.String viewModelDeviceNameGetValue = null;
        // The view model is read once, so one pass uses a single model even if setViewModel runs
        // meanwhile.
        com.qualario.iconnected.ui.connection.mtis.search.MtiDeviceItemViewModel viewModel = mViewModel;
        java.lang.String viewModelDeviceAddressGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDeviceAddress = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsItemSelected = null;
        java.lang.Boolean viewModelIsItemSelectedGetValue = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is the name flag (0x1), the view model flag (0x8) and the full refresh flag
            // (0x10); an address change alone (0x2) skips this block.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.deviceName
                        viewModelDeviceName = viewModel.getDeviceName();
                    }
                    // Runs even with null, so slot 0 always follows whatever the current model
                    // returns, or nothing when there is no model.
                    updateLiveDataRegistration(0, viewModelDeviceName);

                    if (viewModelDeviceName != null) {
                        // read viewModel.deviceName.getValue()
                        viewModelDeviceNameGetValue = viewModelDeviceName.getValue();
                    }
            }
            // 0x1a adds the address flag 0x2 to the view model and full refresh flags.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.deviceAddress
                        viewModelDeviceAddress = viewModel.getDeviceAddress();
                    }
                    updateLiveDataRegistration(1, viewModelDeviceAddress);

                    if (viewModelDeviceAddress != null) {
                        // read viewModel.deviceAddress.getValue()
                        viewModelDeviceAddressGetValue = viewModelDeviceAddress.getValue();
                    }
            }
            // 0x1c is the selection flag 0x4 plus the same two shared flags.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isItemSelected()
                        viewModelIsItemSelected = viewModel.isItemSelected();
                    }
                    updateLiveDataRegistration(2, viewModelIsItemSelected);

                    if (viewModelIsItemSelected != null) {
                        // read viewModel.isItemSelected().getValue()
                        viewModelIsItemSelectedGetValue = viewModelIsItemSelected.getValue();
                    }
            }
        }
        // The adapters receive the LiveData object itself, possibly null, rather than a plain
        // value.
        if ((dirtyFlags & 0x1aL) != 0) {

            com.qualario.iconnected.utils.BindingAdaptersLiveDataKt.setMutableText(this.deviceMac, viewModelDeviceAddress);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            com.qualario.iconnected.utils.BindingAdaptersLiveDataKt.setMutableText(this.deviceName, viewModelDeviceName);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // The selection is shown on the root layout rather than on a child view.
            com.qualario.iconnected.utils.BindingAdaptersLiveDataKt.setMutableSelected(this.mboundView0, viewModelIsItemSelected);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.deviceName
        flag 1 (0x2L): viewModel.deviceAddress
        flag 2 (0x4L): viewModel.isItemSelected()
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
