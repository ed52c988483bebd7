/*
 * Wires an item_device_ion row to an IonDeviceItemViewModel: four LiveData values from the view
 * model drive the location text, the name text, the signal image and the visibility of a second
 * text view. Each LiveData is observed in its own slot, 0 to 3, and a slot change, a new view
 * model or a full invalidation sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * then takes and clears those bits and re-applies only the values whose bits are set, with every
 * access to mDirtyFlags made under the binding's own lock.
 */
package com.qualario.iconnected.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.qualario.iconnected.R;

public class ItemDeviceIonBindingImpl extends ItemDeviceIonBinding  {

    /**
     * There are no included layouts; only the icon, which no expression here updates, is found by
     * its id, and it is stored at index 5.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView3;

    public ItemDeviceIonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a six-entry array: index 0 the root layout, 1 the name, 2 the
        // location, 3 the text shown or hidden by connected, 4 the signal image, 5 the icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemDeviceIonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 reserves one observer slot per LiveData, numbered 0 to 3 as in onFieldChange and
        // updateLiveDataRegistration.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            );
        // The binding tags used to locate these views are cleared once the views are held in
        // fields.
        this.deviceLocation.setTag(null);
        this.deviceName.setTag(null);
        this.ivSignal.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Runs after every view field is set; it narrows the all-ones starting value of
        // mDirtyFlags to 0x20, which still triggers all four updates on the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True whenever a recorded change has not yet been applied by executeBindings.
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
        // 1 is the id of the viewModel variable
        if (1 == variableId) {
            setViewModel((com.qualario.iconnected.ui.connection.ion.search.IonDeviceItemViewModel) variable);
        }
        else {
            // Unknown ids return false so the caller knows the variable was not taken.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x10 so all four LiveData are re-read from the new view model, then notifies
     * listeners of bindable property 1 and schedules the rebind; a null view model leaves every
     * slot registered with null.
     */
    public void setViewModel(@Nullable com.qualario.iconnected.ui.connection.ion.search.IonDeviceItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLevelIcon((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelConnected((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelLocation((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    // field id 0 stands for a change of the whole value
    private boolean onChangeViewModelLevelIcon(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelLevelIcon, int fieldId) {
        // Only a whole-value change sets bit 0x1; true tells the base class to rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for connected with bit 0x2; name and location below use 0x4 and 0x8.
     */
    private boolean onChangeViewModelConnected(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelConnected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLocation(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLocation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen under one lock, so a change during the update sets a new bit
        // for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer viewModelLevelIconGet = null;
        java.lang.String viewModelNameGet = null;
        java.lang.String viewModelLocationGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelName = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelLevelIcon = null;
        java.lang.Boolean viewModelConnectedGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelConnected = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLocation = null;
        com.qualario.iconnected.ui.connection.ion.search.IonDeviceItemViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 is levelIcon, the view model and full invalidation. Example: a changed location
            // alone leaves 0x8, which matches only 0x38, so only the location is re-read and
            // re-applied.
            if ((dirtyFlags & 0x31L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.levelIcon
                        viewModelLevelIcon = viewModel.getLevelIcon();
                    }
                    // Keeps slot 0 observing whichever LiveData the current view model returns;
                    // null is registered when there is no view model.
                    updateLiveDataRegistration(0, viewModelLevelIcon);


                    if (viewModelLevelIcon != null) {
                        // read viewModel.levelIcon.getValue()
                        viewModelLevelIconGet = viewModelLevelIcon.getValue();
                    }
            }
            // 0x32 is connected, the view model or full invalidation; 0x34 and 0x38 below follow
            // the same pattern for name and location.
            if ((dirtyFlags & 0x32L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.connected
                        viewModelConnected = viewModel.getConnected();
                    }
                    updateLiveDataRegistration(1, viewModelConnected);


                    if (viewModelConnected != null) {
                        // read viewModel.connected.getValue()
                        viewModelConnectedGet = viewModelConnected.getValue();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.getName();
                    }
                    updateLiveDataRegistration(2, viewModelName);


                    if (viewModelName != null) {
                        // read viewModel.name.getValue()
                        viewModelNameGet = viewModelName.getValue();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.location
                        viewModelLocation = viewModel.getLocation();
                    }
                    updateLiveDataRegistration(3, viewModelLocation);


                    if (viewModelLocation != null) {
                        // read viewModel.location.getValue()
                        viewModelLocationGet = viewModelLocation.getValue();
                    }
            }
        }
        // The adapters are handed the LiveData objects, possibly null, not the values read above.
        if ((dirtyFlags & 0x38L) != 0) {

            com.qualario.iconnected.utils.BindingAdaptersLiveDataKt.setMutableText(this.deviceLocation, viewModelLocation);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            com.qualario.iconnected.utils.BindingAdaptersLiveDataKt.setMutableText(this.deviceName, viewModelName);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            com.qualario.iconnected.utils.BindingAdaptersLiveDataKt.setMutableSrc(this.ivSignal, viewModelLevelIcon);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // The text at index 3 has its visibility set from connected.
            com.qualario.iconnected.utils.BindingAdaptersLiveDataKt.setMutableVisibleG(this.mboundView3, viewModelConnected);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.levelIcon
        flag 1 (0x2L): viewModel.connected
        flag 2 (0x4L): viewModel.name
        flag 3 (0x8L): viewModel.location
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
