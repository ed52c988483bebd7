/*
 * Binds one list item's views to a view model that exposes six MutableLiveData values: wired,
 * levelIcon, icon, connected, name and location. Each value drives a text, image or visibility
 * view through the app's BindingAdaptersLiveDataKt adapters. Calling setViewModel, calling
 * invalidateAll, or a change in any observed LiveData sets bits in mDirtyFlags and asks for a
 * rebind. executeBindings then takes a copy of the mask and clears it, re-registers an observer on
 * each dirty LiveData, and calls the adapter only for the views whose bits are set. Bit 0x40 (new
 * view model) and bit 0x80 (invalidateAll) are in every per-view mask, so either one refreshes all
 * six views.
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

public class ItemDeviceItsBindingImpl extends ItemDeviceItsBinding {

    /**
     * Null because the layout includes no other layouts, so mapBindings has no child bindings to
     * build.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null because every bound view is found through its binding tag, so no view needs an extra
     * id-only index.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Starts with all bits set so the object counts as dirty before the constructor runs
     * invalidateAll. It is read and written only inside synchronized(this).
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * This view's visibility follows viewModel.connected.
     */
    @NonNull
    private final TextView mboundView4;
    /**
     * This view's visibility follows viewModel.wired.
     */
    @NonNull
    private final TextView mboundView5;

    public ItemDeviceItsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the number of tagged views, indices 0 to 6, that mapBindings collects into the
        // bindings array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ItemDeviceItsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of LiveData slots observed, ids 0 to 5, which onFieldChange dispatches
        // on. The array maps index 3 to deviceLocation, 2 to deviceName, 1 to icon and 6 to
        // ivSignal.
        super(bindingComponent, root, 6
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (ImageView) bindings[1]
                , (ImageView) bindings[6]
        );
        // Clears the binding tags that mapBindings read, so each view's tag is left free.
        this.deviceLocation.setTag(null);
        this.deviceName.setTag(null);
        this.icon.setTag(null);
        this.ivSignal.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        // Stores this binding on the root view so a later bind call on the same view can find it.
        setRootTag(root);
        // Runs last because executeBindings writes to every view field, and all of them are
        // assigned by this point.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x80 is flag 7, and it sits inside every mask that executeBindings tests. For
            // example, 0x80 & 0xc1 = 0x80, which is non-zero, so the wired block runs, and the
            // same holds for all the others.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any flag is pending. The layout has no child bindings, so there is
            // nothing else to check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable this layout declares. Any other id returns false so the caller
        // knows the value was not taken.
        if (1 == variableId) {
            setViewModel((com.qualario.iconnected.ui.connection.its.search.ItsDeviceItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.qualario.iconnected.ui.connection.its.search.ItsDeviceItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Sets flag 6. Because 0x40 is part of masks 0xc1 through 0xe0, every LiveData is
            // fetched again from the new view model and re-registered.
            mDirtyFlags |= 0x40L;
        }
        // Reports that bindable property 1 changed, then schedules the rebind that pushes the new
        // values to the views.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot index passed to updateLiveDataRegistration, 0 to 5. A true
        // return means a flag was set and a rebind is needed. An unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelWired((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelLevelIcon((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelIcon((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelConnected((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelLocation((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Sets only bit 0x1, so the next pass touches just the wired block and mboundView5. Handlers
     * for other slots follow the same pattern with their own bit.
     */
    private boolean onChangeViewModelWired(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelWired, int fieldId) {
        // Only fieldId 0 is treated as a change. Any other id sets no flag and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLevelIcon(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelLevelIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIcon(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelConnected(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelConnected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLocation(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLocation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and cleared under the lock. A change that arrives while the views are
        // being updated sets fresh bits for another pass instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelIcon = null;
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelConnected = null;
            java.lang.Boolean viewModelConnectedGetValue = null;
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelWired = null;
            java.lang.Boolean viewModelWiredGetValue = null;
            androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelName = null;
            java.lang.String viewModelNameGetValue = null;
            androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLocation = null;
            java.lang.String viewModelLocationGetValue = null;
            androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelLevelIcon = null;
            java.lang.Integer viewModelLevelIconGetValue = null;
            java.lang.Integer viewModelIconGetValue = null;
            com.qualario.iconnected.ui.connection.its.search.ItsDeviceItemViewModel ViewModel = mViewModel;

        // 0xff covers all eight flags. With none set, this pass does nothing.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0xc1 is flag 7 (0x80), flag 6 (0x40) and the wired bit (0x1). A wired change alone
            // gives dirtyFlags 0x01, so only this block and the wired visibility update run.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.wired
                        ViewModelWired = ViewModel.getWired();
                    }
                    // Moves slot 0's observer to the current LiveData, or drops it when the view
                    // model or its LiveData is null. After that, only the current view model's
                    // LiveData can mark this slot dirty.
                    updateLiveDataRegistration(0, ViewModelWired);


                    if (ViewModelWired != null) {
                        // read ViewModel.wired.getValue()
                        viewModelWiredGetValue = ViewModelWired.getValue();
                    }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.levelIcon
                        ViewModelLevelIcon = ViewModel.getLevelIcon();
                    }
                    // Same registration step for slot 1 (levelIcon), which drives ivSignal.
                    updateLiveDataRegistration(1, ViewModelLevelIcon);


                    if (ViewModelLevelIcon != null) {
                        // read ViewModel.levelIcon.getValue()
                        viewModelLevelIconGetValue = ViewModelLevelIcon.getValue();
                    }
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.icon
                        ViewModelIcon = ViewModel.getIcon();
                    }
                    // Slot 2 (icon) drives the icon image.
                    updateLiveDataRegistration(2, ViewModelIcon);


                    if (ViewModelIcon != null) {
                        // read ViewModel.icon.getValue()
                        viewModelIconGetValue = ViewModelIcon.getValue();
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.connected
                        ViewModelConnected = ViewModel.getConnected();
                    }
                    // Slot 3 (connected) drives mboundView4's visibility.
                    updateLiveDataRegistration(3, ViewModelConnected);


                    if (ViewModelConnected != null) {
                        // read ViewModel.connected.getValue()
                        viewModelConnectedGetValue = ViewModelConnected.getValue();
                    }
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.name
                        ViewModelName = ViewModel.getName();
                    }
                    // Slot 4 (name) drives deviceName.
                    updateLiveDataRegistration(4, ViewModelName);


                    if (ViewModelName != null) {
                        // read ViewModel.name.getValue()
                        viewModelNameGetValue = ViewModelName.getValue();
                    }
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.location
                        ViewModelLocation = ViewModel.getLocation();
                    }
                    // Slot 5 (location) drives deviceLocation.
                    updateLiveDataRegistration(5, ViewModelLocation);


                    if (ViewModelLocation != null) {
                        // read ViewModel.location.getValue()
                        viewModelLocationGetValue = ViewModelLocation.getValue();
                    }
            }
        }
        // The adapters receive the LiveData object itself, not the value read above. It is null
        // when no view model is set.
        if ((dirtyFlags & 0xe0L) != 0) {

            com.qualario.iconnected.utils.BindingAdaptersLiveDataKt.setMutableText(this.deviceLocation, ViewModelLocation);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            com.qualario.iconnected.utils.BindingAdaptersLiveDataKt.setMutableText(this.deviceName, ViewModelName);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            com.qualario.iconnected.utils.BindingAdaptersLiveDataKt.setMutableSrc(this.icon, ViewModelIcon);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            com.qualario.iconnected.utils.BindingAdaptersLiveDataKt.setMutableSrc(this.ivSignal, ViewModelLevelIcon);
        }
        // mboundView4 and mboundView5 get their visibility through setMutableVisibleG, from
        // connected and wired respectively.
        if ((dirtyFlags & 0xc8L) != 0) {

            com.qualario.iconnected.utils.BindingAdaptersLiveDataKt.setMutableVisibleG(this.mboundView4, ViewModelConnected);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            com.qualario.iconnected.utils.BindingAdaptersLiveDataKt.setMutableVisibleG(this.mboundView5, ViewModelWired);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.wired
        flag 1 (0x2L): viewModel.levelIcon
        flag 2 (0x4L): viewModel.icon
        flag 3 (0x8L): viewModel.connected
        flag 4 (0x10L): viewModel.name
        flag 5 (0x20L): viewModel.location
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
