/*
 * Binds the ITS connection layout to a ConnectionItsViewModel. Its text LiveData goes to the text
 * view through setMutableText, and its connecting LiveData goes to the spin-kit view through
 * setMutableVisibleG. Setting the view model, or a change in either LiveData, sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits under the
 * lock, re-reads and re-registers only the LiveData whose bits are set, and calls only the
 * matching adapters.
 */
package com.qualario.iconnected.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.qualario.iconnected.R;

public class ActivityConnectionItsBindingImpl extends ActivityConnectionItsBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The icon is found by R.id.icon and given slot 3 of the bindings array; slots 0 to 2 are
        // the root, spin-kit and text views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityConnectionItsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityConnectionItsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the count of observed local fields: slot 0 is viewModel.text and slot 1 is
        // viewModel.connecting, as onFieldChange expects.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[3]
            , (com.github.ybq.android.spinkit.SpinKitView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.spinKit.setTag(null);
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 3 lies in both masks 0xd and 0xe, so alone it makes
                // the next pass re-read both values.
                mDirtyFlags = 0x8L;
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
        // 1 is the viewModel variable id
        if (1 == variableId) {
            setViewModel((com.qualario.iconnected.ui.connection.its.connection.ConnectionItsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.qualario.iconnected.ui.connection.its.connection.ConnectionItsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 2 is also in both masks, so a new view model makes the next pass re-register
            // both LiveData and call both adapters.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelConnecting((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelText, int fieldId) {
        // fieldId 0 means the LiveData's value as a whole changed. Bit 0 is in 0xd but not 0xe, so
        // only the text is rebound.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelConnecting(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelConnecting, int fieldId) {
        // Same as for text, but with bit 1, which only the spin-kit path (0xe) tests.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change flagged while the views update
            // sets a fresh bit and is bound on a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.qualario.iconnected.ui.connection.its.connection.ConnectionItsViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelText = null;
        java.lang.Boolean viewModelConnectingGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelConnecting = null;
        java.lang.String viewModelTextGetValue = null;

        if ((dirtyFlags & 0xfL) != 0) {


                if ((dirtyFlags & 0xdL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.text
                            viewModelText = viewModel.getText();
                        }
                        // Runs even when viewModelText is null, so the observer moves off the old
                        // view model's LiveData when the view model changes.
                        updateLiveDataRegistration(0, viewModelText);


                        if (viewModelText != null) {
                            // read viewModel.text.getValue()
                            viewModelTextGetValue = viewModelText.getValue();
                        }
                }
                if ((dirtyFlags & 0xeL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.connecting
                            viewModelConnecting = viewModel.getConnecting();
                        }
                        updateLiveDataRegistration(1, viewModelConnecting);


                        if (viewModelConnecting != null) {
                            // read viewModel.connecting.getValue()
                            viewModelConnectingGetValue = viewModelConnecting.getValue();
                        }
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The adapter gets the LiveData itself, which is null while no view model is set.
            com.qualario.iconnected.utils.BindingAdaptersLiveDataKt.setMutableVisibleG(this.spinKit, viewModelConnecting);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            com.qualario.iconnected.utils.BindingAdaptersLiveDataKt.setMutableText(this.text, viewModelText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.text
        flag 1 (0x2L): viewModel.connecting
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
