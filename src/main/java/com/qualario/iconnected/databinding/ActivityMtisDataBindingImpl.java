/*
 * Concrete binding for activity_mtis_data that has mapBindings collect the layout's views into a
 * 24-slot array, hands those slots to the superclass constructor, and keeps the RecyclerView's
 * adapter in step with the view model. setViewModel sets bit 0x1 and invalidateAll sets bit 0x2 of
 * mDirtyFlags, and each then requests a rebind. executeBindings later takes and clears the flags
 * and, when either bit is present, reads the view model's connected-devices adapter into the
 * RecyclerView.
 */
package com.qualario.iconnected.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.qualario.iconnected.R;

public class ActivityMtisDataBindingImpl extends ActivityMtisDataBinding  {

    /**
     * No included layouts, so mapBindings builds no nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array; slots 0 and 1, the root and the RecyclerView,
     * are not listed because mapBindings finds them by the tags the constructor later clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_topbar, 2);
        sViewsWithIds.put(R.id.ll_disconnect, 3);
        sViewsWithIds.put(R.id.iv_disconnect, 4);
        sViewsWithIds.put(R.id.textTitle, 5);
        sViewsWithIds.put(R.id.tvLoadingDeviceList, 6);
        sViewsWithIds.put(R.id.tvLoadingDeviceList2, 7);
        sViewsWithIds.put(R.id.ll_firmware, 8);
        sViewsWithIds.put(R.id.tv_firmware_text, 9);
        sViewsWithIds.put(2131231375, 10);
        sViewsWithIds.put(R.id.ll_library, 11);
        sViewsWithIds.put(R.id.tv_lib_text, 12);
        sViewsWithIds.put(2131231334, 13);
        sViewsWithIds.put(R.id.ll_bootloader, 14);
        sViewsWithIds.put(R.id.tv_bootloader_text, 15);
        sViewsWithIds.put(2131231312, 16);
        sViewsWithIds.put(R.id.constraintLayout, 17);
        sViewsWithIds.put(R.id.tvIdDevice, 18);
        sViewsWithIds.put(R.id.tvTipeDevice, 19);
        sViewsWithIds.put(R.id.tvStatus, 20);
        sViewsWithIds.put(2131231328, 21);
        sViewsWithIds.put(R.id.btnEnlazarDispositivo, 22);
        sViewsWithIds.put(R.id.btnUnlinkDispositivo, 23);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    /**
     * The array size 24 must exceed the highest slot in use, 23 for btnUnlinkDispositivo.
     */
    public ActivityMtisDataBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 0 local fields because nothing inside the view model is observed; each slot is cast
     * to the type its superclass parameter expects, so a slot holding another view type fails with
     * ClassCastException.
     */
    private ActivityMtisDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[22]
            , (android.widget.Button) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[10]
            );
        // Drops the lookup tags from the two tag-found views once they are in the array.
        this.deviceListAdapterLinked.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with all bindings pending, so the first executeBindings pass sets the adapter
        // even if no view model is ever assigned.
        invalidateAll();
    }

    /**
     * Assigns 0x2 rather than OR-ing it; because 0x2 lies inside executeBindings' 0x3 mask, the
     * adapter is re-read even when the view model is unchanged.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Only variable id 1 is handled, the same id setViewModel reports through
     * notifyPropertyChanged; other ids return false, and a value for id 1 that is not an
     * MtisDataViewModel throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((com.qualario.iconnected.ui.data.mtis.MtisDataViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is allowed and leaves the RecyclerView with a null adapter on the next pass; the flag
     * is set under the same lock executeBindings reads it with.
     */
    public void setViewModel(@Nullable com.qualario.iconnected.ui.data.mtis.MtisDataViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * No field is ever registered for observation, so no change arrives here to request a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Reads and zeroes the flags in one locked step, so a setViewModel during binding leaves fresh
     * flags and causes another pass. Example: after setViewModel the snapshot is 0x1, and 0x1 &
     * 0x3 is nonzero, so the adapter is read and applied.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.qualario.iconnected.ui.data.mtis.MtisDataViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x3L) != 0) {
            // read viewModel != null ? viewModel.getDevicesAdapterConnected() : null
            com.qualario.iconnected.ui.data.mtis.devicelist.DevicesLinkedAdapter viewModelDevicesAdapterConnected = null;

            if ((dirtyFlags & 0x3L) != 0) {

                    // With no view model the adapter stays null and the RecyclerView is cleared.
                    if (viewModel != null) {
                        // read viewModel.getDevicesAdapterConnected()
                        viewModelDevicesAdapterConnected = viewModel.getDevicesAdapterConnected();
                    }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                this.deviceListAdapterLinked.setAdapter(viewModelDevicesAdapterConnected);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
