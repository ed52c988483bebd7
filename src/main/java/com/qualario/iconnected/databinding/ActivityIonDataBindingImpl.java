/*
 * Connects the activity_ion_data layout to an IonDataViewModel. The only value it binds is the
 * view model's devices-connected adapter, which goes onto the RecyclerView. The constructor maps
 * the inflated views into a 29-slot array, hands them to the superclass fields and requests a
 * first pass; setViewModel and invalidateAll mark bits in mDirtyFlags and request a rebind, and
 * executeBindings takes and clears the bits and sets the adapter when either bit is set. No
 * LiveData is observed, so later view-model changes reach the view only through another
 * setViewModel or invalidateAll call.
 */
package com.qualario.iconnected.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.qualario.iconnected.R;

public class ActivityIonDataBindingImpl extends ActivityIonDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 2 to 28 are views looked up by id that receive no value; slots 0 and 1 are the
        // root and the RecyclerView.
        sViewsWithIds.put(R.id.ll_topbar, 2);
        sViewsWithIds.put(R.id.ll_disconnect, 3);
        sViewsWithIds.put(R.id.ivDisconnect, 4);
        sViewsWithIds.put(R.id.tvName, 5);
        sViewsWithIds.put(R.id.ll_serial, 6);
        sViewsWithIds.put(R.id.tv_serial_title, 7);
        sViewsWithIds.put(R.id.tv_serial, 8);
        sViewsWithIds.put(R.id.ll_firmware, 9);
        sViewsWithIds.put(R.id.tv_firmware_title, 10);
        sViewsWithIds.put(R.id.tv_firmware, 11);
        sViewsWithIds.put(R.id.tvLoadingDeviceList2, 12);
        sViewsWithIds.put(R.id.constraintLayout, 13);
        sViewsWithIds.put(R.id.tvIdDevice, 14);
        sViewsWithIds.put(R.id.tvTipeDevice, 15);
        sViewsWithIds.put(R.id.tvStatus, 16);
        sViewsWithIds.put(R.id.tvIcanConectado, 17);
        sViewsWithIds.put(R.id.btnEnlazarDispositivo, 18);
        sViewsWithIds.put(R.id.btnUnlinkDispositivo, 19);
        sViewsWithIds.put(R.id.ll_adjust, 20);
        sViewsWithIds.put(R.id.tv_adjust_title, 21);
        sViewsWithIds.put(R.id.tv_adjust, 22);
        sViewsWithIds.put(R.id.ll_date, 23);
        sViewsWithIds.put(R.id.tv_date_title, 24);
        sViewsWithIds.put(R.id.tv_date, 25);
        sViewsWithIds.put(R.id.ll_matricula, 26);
        sViewsWithIds.put(R.id.tv_matricula_title, 27);
        sViewsWithIds.put(R.id.tv_matricula, 28);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityIonDataBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 29 must stay above the highest slot index used, which is 28.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private ActivityIonDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable slots, which is why onFieldChange has
        // nothing to handle.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[18]
            , (android.widget.Button) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            );
        // Only the RecyclerView and the root, the views in slots 1 and 0, have their tags cleared.
        this.deviceListAdapter.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Requests the first pass; bit 0x2 set by invalidateAll makes it run even with no view
        // model, leaving the list's adapter null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 lies inside mask 0x3, just like the view-model bit 0x1, so it forces the
                // adapter to be set again.
                mDirtyFlags = 0x2L;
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
        // Only id 1 is handled; any other id returns false and leaves the binding unchanged.
        boolean variableSet = true;
        // 1 is the variable id of viewModel
        if (1 == variableId) {
            setViewModel((com.qualario.iconnected.ui.data.ion.IonDataViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.qualario.iconnected.ui.data.ion.IonDataViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Example: setViewModel(vm) sets 0x1. executeBindings then finds 0x1 & 0x3 nonzero,
            // reads vm.getDevicesConnectedAdapter() and sets it on the RecyclerView; with null,
            // the adapter is set to null.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because this binding registers no observers, so no field change can need a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags under one lock keeps a change that arrives during the pass
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.qualario.iconnected.ui.data.ion.devicelistIon.DevicesLinkedAdapterIon viewModelDevicesConnectedAdapter = null;
        com.qualario.iconnected.ui.data.ion.IonDataViewModel viewModel = mViewModel;

        // Both bits lead to the same work, so either a full invalidate or a new view model
        // re-reads the adapter.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.devicesConnectedAdapter
                    viewModelDevicesConnectedAdapter = viewModel.getDevicesConnectedAdapter();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // A null view model leaves the local null, which clears the list's adapter.
            this.deviceListAdapter.setAdapter(viewModelDevicesConnectedAdapter);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
