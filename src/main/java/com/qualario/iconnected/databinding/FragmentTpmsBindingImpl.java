/*
 * Binds the fragment_tpms views and keeps the RecyclerView's adapter in step with the view model.
 * The constructor maps the layout into a 25-slot array and hands the slots to the parent
 * constructor. Slot 0 is the root, slot 1 is the RecyclerView, and the rest are keyed by id
 * through sViewsWithIds. The constructor then marks every binding dirty. setViewModel sets a dirty
 * bit and requests a rebind. executeBindings later reads and clears the bits under the object's
 * lock and, if any are set, installs the model's TPMS adapter. No observable fields are tracked,
 * so onFieldChange always returns false.
 */
package com.qualario.iconnected.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.qualario.iconnected.R;

public class FragmentTpmsBindingImpl extends FragmentTpmsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; the root and the RecyclerView
        // (slots 0 and 1) are not listed and are found through their binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_topbar, 2);
        sViewsWithIds.put(R.id.ll_disconnect, 3);
        sViewsWithIds.put(R.id.iv_disconnect, 4);
        sViewsWithIds.put(R.id.textTitle, 5);
        sViewsWithIds.put(R.id.btn_link_device_ican, 6);
        sViewsWithIds.put(R.id.button2, 7);
        sViewsWithIds.put(R.id.cl_online, 8);
        sViewsWithIds.put(R.id.tv_online_title, 9);
        sViewsWithIds.put(R.id.tv_online, 10);
        sViewsWithIds.put(2131231355, 11);
        sViewsWithIds.put(2131231373, 12);
        sViewsWithIds.put(R.id.cl_firmware, 13);
        sViewsWithIds.put(R.id.tv_firmware_title, 14);
        sViewsWithIds.put(2131231413, 15);
        sViewsWithIds.put(R.id.cl_library, 16);
        sViewsWithIds.put(R.id.tv_lib_title, 17);
        sViewsWithIds.put(2131231417, 18);
        sViewsWithIds.put(R.id.cl_bootloader, 19);
        sViewsWithIds.put(R.id.tv_bootlooader_title, 20);
        sViewsWithIds.put(2131231381, 21);
        sViewsWithIds.put(R.id.cl_battery, 22);
        sViewsWithIds.put(R.id.tv_battery_title, 23);
        sViewsWithIds.put(2131231379, 24);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentTpmsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count is 25, for indices 0 to 24, which covers the highest slot in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private FragmentTpmsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no LiveData or observable fields are observed. The casts
        // reorder slots into the parent's parameter order; for example, slot 6 becomes
        // btnLinkDeviceIcan and slot 1 becomes recyclerView.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageButton) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[18]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root and the RecyclerView carried binding tags used during mapping; those tags are
        // cleared now that the views are held in fields.
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Marks every binding stale so the first executeBindings pass sets the adapter, which is
        // null until a model arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns 0x2 rather than OR-ing it in, because that bit alone already falls
                // inside executeBindings' 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, means executeBindings still has
            // work left.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable accepted, and it is the same id that setViewModel reports
        // through notifyPropertyChanged; any other id returns false, so the caller knows nothing
        // was set.
        if (1 == variableId) {
            setViewModel((com.qualario.iconnected.ui.data.ican.tpms.TPMSViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.qualario.iconnected.ui.data.ican.tpms.TPMSViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // OR-ing keeps any pending invalidate-all bit, so a model set right after construction
            // still leads to a full rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        // requestRebind schedules executeBindings rather than running it here.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because there are no observed local fields (the count is 0) whose changes
        // could matter.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock means a setViewModel that races with
            // this pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel
        com.qualario.iconnected.ui.data.ican.tpms.TPMSViewModel viewModel = mViewModel;
        // viewModel.tpmsAdapter
        com.qualario.iconnected.ui.data.ican.tpms.TPMSAdapter viewModelTpmsAdapter = null;

        // 0x3 matches either the viewModel bit or invalidate-all; after setViewModel alone,
        // dirtyFlags is 0x1, and 0x1 & 0x3 is non-zero, so the adapter is read.
        if ((dirtyFlags & 0x3L) != 0) {

                if (viewModel != null) {
                    // read viewModel.tpmsAdapter
                    viewModelTpmsAdapter = viewModel.getTpmsAdapter();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null model gives a null adapter, which leaves the RecyclerView with no adapter.
            this.recyclerView.setAdapter(viewModelTpmsAdapter);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
