/*
 * Binds one row of the item_tpms layout to its view model. Five LiveData strings from the model
 * fill ejeNumber and four pressure text views, and the same strings also set the visibility of
 * those four views. Each change sets bits in mDirtyFlags: five LiveData bits, one view model bit
 * and one full refresh bit. Then executeBindings takes and clears the bits under the lock,
 * re-registers only the LiveData whose bits are set and hands each of them to the project's
 * binding adapters. The constructor calls invalidateAll after the view setup so that the first
 * pass fills every view.
 */
package com.qualario.iconnected.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.qualario.iconnected.R;

public class ItemTpmsBindingImpl extends ItemTpmsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.view, 6);
        // view and cl_center are found by id and stored in slots 6 and 7, which the constructor
        // casts to View and ConstraintLayout.
        sViewsWithIds.put(R.id.cl_center, 7);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemTpmsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots, 0 to 7: the root in slot 0, five text views in slots 1 to 5, and the two views
        // found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemTpmsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observed LiveData slots, ids 0 to 4 in onFieldChange. The
        // arguments follow the base constructor, not the slot order: presionDrc0 comes from slot
        // 5, presionDrc1 from 4, presionIzq0 from 2 and presionIzq1 from 3.
        super(bindingComponent, root, 5
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[6]
            );
        this.ejeNumber.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.presionDrc0.setTag(null);
        this.presionDrc1.setTag(null);
        this.presionIzq0.setTag(null);
        this.presionIzq1.setTag(null);
        setRootTag(root);
        // Starts the first pass with the full refresh flag so that every view is filled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment: 0x40 is in all five masks from 0x61 to 0x70, so it alone
                // refreshes every view.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any pending bit means work is left, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Variable id 1 is the view model; other ids return false and change nothing.
            if (1 == variableId) {
                setViewModel((com.qualario.iconnected.ui.data.ican.tpms.TPMSItemViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.qualario.iconnected.ui.data.ican.tpms.TPMSItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x20 is in every mask, so a new or null view model refreshes all five views.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers do not follow the view names: 0 is presionDr1, 1 is eje, 2 is
        // presionDr0, 3 is presionIzq1 and 4 is presionIzq0. Unknown slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPresionDr1((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelEje((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelPresionDr0((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelPresionIzq1((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelPresionIzq0((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPresionDr1(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPresionDr1, int fieldId) {
        // Only fieldId 0, a new whole value, sets flag 0x1, which the 0x61 mask checks; returning
        // true asks for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEje(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelEje, int fieldId) {
        // Flag 0x2 is read by the 0x62 mask that refreshes ejeNumber.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPresionDr0(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPresionDr0, int fieldId) {
        // Flag 0x4 is read by the 0x64 mask for presionDrc0.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPresionIzq1(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPresionIzq1, int fieldId) {
        // Flag 0x8 is read by the 0x68 mask for presionIzq1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPresionIzq0(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPresionIzq0, int fieldId) {
        // Flag 0x10 is read by the 0x70 mask for presionIzq0.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change during this pass sets new bits and
        // triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPresionDr0GetValue = null;
        java.lang.String viewModelEjeGetValue = null;
        // Read once, so the whole pass uses one model even if setViewModel runs meanwhile.
        com.qualario.iconnected.ui.data.ican.tpms.TPMSItemViewModel viewModel = mViewModel;
        java.lang.String viewModelPresionDr1GetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPresionDr1 = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPresionIzq1 = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPresionDr0 = null;
        java.lang.String viewModelPresionIzq1GetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEje = null;
        java.lang.String viewModelPresionIzq0GetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPresionIzq0 = null;

        // 0x7f covers all seven flags; with none set, nothing is read.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 is 0x40, 0x20 and 0x1. For example, a presionIzq1 change sets only 0x8; since
            // 0x8 & 0x61 is 0 this block is skipped, and only the 0x68 block runs.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.presionDr1
                        viewModelPresionDr1 = viewModel.getPresionDr1();
                    }
                    // Runs even when the LiveData is null, so slot 0 always follows what the
                    // current model returns.
                    updateLiveDataRegistration(0, viewModelPresionDr1);

                    if (viewModelPresionDr1 != null) {
                        // read viewModel.presionDr1.getValue()
                        viewModelPresionDr1GetValue = viewModelPresionDr1.getValue();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.eje
                        viewModelEje = viewModel.getEje();
                    }
                    // Slot 1 follows eje the same way; the other slots repeat this pattern with
                    // their own mask.
                    updateLiveDataRegistration(1, viewModelEje);

                    if (viewModelEje != null) {
                        // read viewModel.eje.getValue()
                        viewModelEjeGetValue = viewModelEje.getValue();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.presionDr0
                        viewModelPresionDr0 = viewModel.getPresionDr0();
                    }
                    updateLiveDataRegistration(2, viewModelPresionDr0);

                    if (viewModelPresionDr0 != null) {
                        // read viewModel.presionDr0.getValue()
                        viewModelPresionDr0GetValue = viewModelPresionDr0.getValue();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.presionIzq1
                        viewModelPresionIzq1 = viewModel.getPresionIzq1();
                    }
                    updateLiveDataRegistration(3, viewModelPresionIzq1);

                    if (viewModelPresionIzq1 != null) {
                        // read viewModel.presionIzq1.getValue()
                        viewModelPresionIzq1GetValue = viewModelPresionIzq1.getValue();
                    }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.presionIzq0
                        viewModelPresionIzq0 = viewModel.getPresionIzq0();
                    }
                    updateLiveDataRegistration(4, viewModelPresionIzq0);

                    if (viewModelPresionIzq0 != null) {
                        // read viewModel.presionIzq0.getValue()
                        viewModelPresionIzq0GetValue = viewModelPresionIzq0.getValue();
                    }
            }
        }
        // Each view is refreshed under the same mask that decided whether its LiveData was read,
        // so a skipped read never reaches a view.
        if ((dirtyFlags & 0x62L) != 0) {

            com.qualario.iconnected.utils.BindingAdaptersLiveDataKt.setMutableText(this.ejeNumber, viewModelEje);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            com.qualario.iconnected.utils.BindingAdaptersLiveDataKt.setMutableText(this.presionDrc0, viewModelPresionDr0);
            // Text and visibility both come from the same LiveData, so the view is shown or hidden
            // by the string it displays.
            com.qualario.iconnected.utils.BindingAdaptersLiveDataKt.setMutableVisibilityString(this.presionDrc0, viewModelPresionDr0);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            com.qualario.iconnected.utils.BindingAdaptersLiveDataKt.setMutableText(this.presionDrc1, viewModelPresionDr1);
            com.qualario.iconnected.utils.BindingAdaptersLiveDataKt.setMutableVisibilityString(this.presionDrc1, viewModelPresionDr1);
        }
        // presionIzq0 uses mask 0x70, the flag of slot 4, while presionIzq1 below uses 0x68 for
        // slot 3.
        if ((dirtyFlags & 0x70L) != 0) {

            com.qualario.iconnected.utils.BindingAdaptersLiveDataKt.setMutableText(this.presionIzq0, viewModelPresionIzq0);
            com.qualario.iconnected.utils.BindingAdaptersLiveDataKt.setMutableVisibilityString(this.presionIzq0, viewModelPresionIzq0);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            com.qualario.iconnected.utils.BindingAdaptersLiveDataKt.setMutableText(this.presionIzq1, viewModelPresionIzq1);
            com.qualario.iconnected.utils.BindingAdaptersLiveDataKt.setMutableVisibilityString(this.presionIzq1, viewModelPresionIzq1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.presionDr1
        flag 1 (0x2L): viewModel.eje
        flag 2 (0x4L): viewModel.presionDr0
        flag 3 (0x8L): viewModel.presionIzq1
        flag 4 (0x10L): viewModel.presionIzq0
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
