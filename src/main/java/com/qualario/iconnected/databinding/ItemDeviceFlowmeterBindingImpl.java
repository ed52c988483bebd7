/*
 * Binds one flowmeter device row: the serial number text, the location text and the signal icon,
 * each fed by a MutableLiveData on the row's view model. executeBindings registers three LiveData
 * slots: 0 for the level icon, 1 for the serial number and 2 for the location. When one of them
 * emits, onFieldChange sets that slot's dirty bit, so the next pass updates only the view it
 * feeds. setViewModel sets 0x8 and invalidateAll sets 0x10; both bits fall inside every mask, so
 * either one refreshes all three views. executeBindings snapshots and clears the bits under the
 * object's lock, then passes each LiveData, not its value, to setMutableText or setMutableSrc.
 */
package com.qualario.iconnected.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.qualario.iconnected.BR;
import com.qualario.iconnected.R;

public class ItemDeviceFlowmeterBindingImpl extends ItemDeviceFlowmeterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the icon is found by id (slot 4); slots 0 to 3 hold the root and the three bound
        // views, which are found through their binding tags.
        sViewsWithIds.put(R.id.icon, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemDeviceFlowmeterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has five slots, indices 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemDeviceFlowmeterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 3 reserves the three LiveData registrations used in
        // executeBindings. Slot 2 becomes deviceLocation, slot 1 deviceName, slot 4 icon and slot
        // 3 ivSignal.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            );
        // The binding tags on the root and the three bound views are cleared once those views are
        // held in fields.
        this.deviceLocation.setTag(null);
        this.deviceName.setTag(null);
        this.ivSignal.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starting with a full invalidation makes the first pass register all three LiveData
        // sources.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 alone is enough, because each of the masks 0x19, 0x1a and 0x1c includes it.
                mDirtyFlags = 0x10L;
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
        // Only variable id 1 is accepted, matching the id that setViewModel passes to
        // notifyPropertyChanged; any other id returns false.
        if (1 == variableId) {
            setViewModel((com.qualario.iconnected.ui.connection.flowmeter.search.FlowmeterDeviceItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.qualario.iconnected.ui.connection.flowmeter.search.FlowmeterDeviceItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is in every mask, so a new model makes the next pass re-read and re-register all
            // three LiveData fields, which moves the observers off the old model's sources.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 for the level icon, 1
        // for the serial number and 2 for the location. Any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLevelIcon((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelSerialnumber((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelLocation((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLevelIcon(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelLevelIcon, int fieldId) {
        // Only a whole-value change (BR._all) marks bit 0x1; returning true tells the base class
        // that a rebind is needed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSerialnumber(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSerialnumber, int fieldId) {
        // Follows the same pattern for the serial number, marking bit 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLocation(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLocation, int fieldId) {
        // Follows the same pattern for the location, marking bit 0x4.
        if (fieldId == BR._all) {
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
            dirtyFlags = mDirtyFlags;
            // Snapshot-and-clear runs under the lock, so emissions during this pass set fresh bits
            // for the next one.
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSerialnumber = null;
        com.qualario.iconnected.ui.connection.flowmeter.search.FlowmeterDeviceItemViewModel viewModel = mViewModel;
        java.lang.String viewModelSerialnumberGetValue = null;
        java.lang.Integer viewModelLevelIconGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLocation = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelLevelIcon = null;
        java.lang.String viewModelLocationGetValue = null;

        // 0x1f is the union of all five bits; each inner mask combines one LiveData bit with 0x8
        // and 0x10.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is 0x10 | 0x8 | 0x1. After only the level icon emits, dirtyFlags is 0x1, so
            // this block runs; 0x1a & 0x1 and 0x1c & 0x1 are both 0, so the other two blocks are
            // skipped.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.levelIcon
                        viewModelLevelIcon = viewModel.getLevelIcon();
                    }
                    // This is called even when the LiveData is null, so a null model unregisters
                    // slot 0 rather than leaving an observer on a previous source.
                    updateLiveDataRegistration(0, viewModelLevelIcon);


                    if (viewModelLevelIcon != null) {
                        // read viewModel.levelIcon.getValue()
                        viewModelLevelIconGetValue = viewModelLevelIcon.getValue();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.serialnumber
                        viewModelSerialnumber = viewModel.getSerialnumber();
                    }
                    updateLiveDataRegistration(1, viewModelSerialnumber);


                    if (viewModelSerialnumber != null) {
                        // read viewModel.serialnumber.getValue()
                        viewModelSerialnumberGetValue = viewModelSerialnumber.getValue();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.location
                        viewModelLocation = viewModel.getLocation();
                    }
                    updateLiveDataRegistration(2, viewModelLocation);


                    if (viewModelLocation != null) {
                        // read viewModel.location.getValue()
                        viewModelLocationGetValue = viewModelLocation.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // The helper receives the LiveData itself, and setMutableText decides how its value
            // reaches the TextView.
            com.qualario.iconnected.utils.BindingAdaptersLiveDataKt.setMutableText(this.deviceLocation, viewModelLocation);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            com.qualario.iconnected.utils.BindingAdaptersLiveDataKt.setMutableText(this.deviceName, viewModelSerialnumber);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // This uses the same mask as the level-icon read, so the icon is refreshed only when
            // its own source, the model or the invalidate-all bit changed.
            com.qualario.iconnected.utils.BindingAdaptersLiveDataKt.setMutableSrc(this.ivSignal, viewModelLevelIcon);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.levelIcon
        flag 1 (0x2L): viewModel.serialnumber
        flag 2 (0x4L): viewModel.location
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
