/*
 * Concrete binding for item_device_linked. It copies three strings from DeviceItemViewModel into
 * aliasHubAsociado, serialNumber and typeDevices. Dirty state is two bits: 0x1 when a view model
 * is set and 0x2 for invalidateAll. Either bit makes executeBindings read all three getters once
 * and write all three texts. No LiveData is observed, so later changes inside the view model show
 * only after another setViewModel or invalidateAll.
 */
package com.qualario.iconnected.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.qualario.iconnected.R;

public class ItemDeviceLinkedBindingImpl extends ItemDeviceLinkedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // deleteLinkDevice has an id but no binding expression, so it is mapped by id to bindings
        // index 4 instead of through a tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.deleteLinkDevice, 4);
    }

    /**
     * All bits set until the constructor's invalidateAll replaces them with 2. It is guarded by
     * synchronized(this).
     */
    private long mDirtyFlags = -1L;

    public ItemDeviceLinkedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 views, indices 0 to 4: the root, three text views and the delete icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemDeviceLinkedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable local fields, which is why onFieldChange below never requests a rebind.
        super(bindingComponent, root, 0
                , (TextView) bindings[3]
                , (ConstraintLayout) bindings[0]
                , (ImageView) bindings[4]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        // deleteLinkDevice is left out because it was found by id and carries no binding tag to
        // clear.
        this.aliasHubAsociado.setTag(null);
        this.clItemDevices.setTag(null);
        this.serialNumber.setTag(null);
        this.typeDevices.setTag(null);
        // Lets a later bind call on this root view find this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 2 is flag 1. Any non-zero value fits mask 0x3, so the next pass rewrites all three
            // texts.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only declared variable. Other ids return false.
        if (1 == variableId) {
            setViewModel((com.qualario.iconnected.ui.data.mtis.devicelist.DeviceItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.qualario.iconnected.ui.data.mtis.devicelist.DeviceItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0 marks the view model as replaced. Then the property change is reported and a
            // rebind is scheduled.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the mask under the lock, so a setViewModel call during this pass
        // leaves its bit for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelAliasHubAsociado = null;
        java.lang.String viewModelIdDevice = null;
        java.lang.String viewModelTypeDevices = null;
        com.qualario.iconnected.ui.data.mtis.devicelist.DeviceItemViewModel ViewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null view model all three strings stay null and are passed to setText as
                // null.
                if (ViewModel != null) {
                    // read ViewModel.aliasHubAsociado
                    viewModelAliasHubAsociado = ViewModel.getAliasHubAsociado();
                    // read ViewModel.idDevice
                    viewModelIdDevice = ViewModel.getIdDevice();
                    // read ViewModel.typeDevices
                    viewModelTypeDevices = ViewModel.getTypeDevices();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.aliasHubAsociado, viewModelAliasHubAsociado);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.serialNumber, viewModelIdDevice);
            TextViewBindingAdapter.setText(this.typeDevices, viewModelTypeDevices);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change can arrive that needs handling.
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
