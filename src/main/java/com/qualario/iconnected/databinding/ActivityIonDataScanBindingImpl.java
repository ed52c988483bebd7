/*
 * Binds the ion data scan activity layout to its view model using the data binding library. A
 * static table gives the layout's views fixed slots in a bindings array, and the constructor casts
 * those slots into the base class's view fields, then marks everything dirty. Setting the view
 * model or invalidating sets bits in mDirtyFlags and requests a rebind. executeBindings later
 * takes and clears those bits under the object lock and pushes the view model's connected-devices
 * adapter into the RecyclerView, the only bound expression.
 */
package com.qualario.iconnected.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityIonDataScanBindingImpl extends ActivityIonDataScanBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view ID to its slot in the bindings array given to the private constructor;
        // slots 0 and 1, the root and the RecyclerView, are not listed, as mapBindings finds them
        // by their binding tags instead of by ID.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.qualario.iconnected.R.id.ll_topbar, 2);
        sViewsWithIds.put(com.qualario.iconnected.R.id.ll_disconnect, 3);
        sViewsWithIds.put(com.qualario.iconnected.R.id.iv_disconnect, 4);
        sViewsWithIds.put(com.qualario.iconnected.R.id.tv_name, 5);
        sViewsWithIds.put(com.qualario.iconnected.R.id.ll_serial, 6);
        sViewsWithIds.put(com.qualario.iconnected.R.id.tv_serial_title, 7);
        sViewsWithIds.put(com.qualario.iconnected.R.id.tv_serial, 8);
        sViewsWithIds.put(com.qualario.iconnected.R.id.ll_firmware, 9);
        sViewsWithIds.put(com.qualario.iconnected.R.id.tv_firmware_title, 10);
        sViewsWithIds.put(com.qualario.iconnected.R.id.tv_firmware, 11);
        sViewsWithIds.put(com.qualario.iconnected.R.id.tvLoadingDeviceList2, 12);
        sViewsWithIds.put(com.qualario.iconnected.R.id.constraintLayout, 13);
        sViewsWithIds.put(com.qualario.iconnected.R.id.tvIdDevice, 14);
        sViewsWithIds.put(com.qualario.iconnected.R.id.tvTipeDevice, 15);
        sViewsWithIds.put(com.qualario.iconnected.R.id.tvStatus, 16);
        sViewsWithIds.put(com.qualario.iconnected.R.id.btnScanQr, 17);
        sViewsWithIds.put(com.qualario.iconnected.R.id.btnAddSN, 18);
        sViewsWithIds.put(com.qualario.iconnected.R.id.ll_adjust, 19);
        sViewsWithIds.put(com.qualario.iconnected.R.id.tv_adjust_title, 20);
        sViewsWithIds.put(com.qualario.iconnected.R.id.tv_adjust, 21);
        sViewsWithIds.put(com.qualario.iconnected.R.id.ll_date, 22);
        sViewsWithIds.put(com.qualario.iconnected.R.id.tv_date_title, 23);
        sViewsWithIds.put(com.qualario.iconnected.R.id.tv_date, 24);
        sViewsWithIds.put(com.qualario.iconnected.R.id.ll_matricula, 25);
        sViewsWithIds.put(com.qualario.iconnected.R.id.tv_matricula_title, 26);
        sViewsWithIds.put(com.qualario.iconnected.R.id.tv_matricula, 27);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityIonDataScanBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 is the length of the bindings array, slots 0 through 27, matching the highest index
        // 27 in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private ActivityIonDataScanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields; none are tracked, which is why
        // onFieldChange has no cases. The order of the casts must match the base constructor's
        // parameters, so moving a view to another slot needs both the table and this list changed.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[18]
            , (android.widget.Button) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            );
        // The tag-found views have their tags cleared once they are mapped.
        this.deviceListAdapter.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks every binding dirty so the first pass sets the adapter even before a view model is
        // given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 0x2 alone is enough, since executeBindings tests
                // the mask 0x3, which covers every expression.
                mDirtyFlags = 0x2L;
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
        // Variable ID 1 is the view model; any other ID is ignored and reported back as not set.
        if (1 == variableId) {
            setViewModel((com.qualario.iconnected.ui.data.ion.bidiscan.IonDataScanViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.qualario.iconnected.ui.data.ion.bidiscan.IonDataScanViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 records the view model change; notifyPropertyChanged tells listeners of
            // property 1, and the rebind request schedules executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change arriving mid-binding sets fresh bits
        // for the next pass instead of being lost. Example: construction leaves 0x2, setViewModel
        // ORs in 0x1 giving 0x3; the mask test passes and the flags return to 0.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.qualario.iconnected.ui.data.ion.devicelistIon.DevicesLinkedAdapterIon viewModelDevicesConnectedAdapter = null;
        com.qualario.iconnected.ui.data.ion.bidiscan.IonDataScanViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {

                // With no view model the adapter stays null, so the RecyclerView's adapter is set
                // to null.
                if (viewModel != null) {
                    // read viewModel.devicesConnectedAdapter
                    viewModelDevicesConnectedAdapter = viewModel.getDevicesConnectedAdapter();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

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
