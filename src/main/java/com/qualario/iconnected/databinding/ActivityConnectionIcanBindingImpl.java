/*
 * Keeps the spinner and text of activity_connection_ican in step with two LiveData fields of
 * ConnectionIcanViewModel. Setting the model, or a change in either LiveData, sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * object lock and re-reads only the parts whose bits are set. It then re-registers the observers
 * and passes the LiveData objects to the adapters for the spinner and text view.
 */
package com.qualario.iconnected.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.qualario.iconnected.R;

public class ActivityConnectionIcanBindingImpl extends ActivityConnectionIcanBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the icon is resolved through its id, into slot 3. Slots 0 to 2 (root, spinner,
        // text) are resolved by mapBindings without an id entry, and their tags are cleared in the
        // constructor once found.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityConnectionIcanBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are mapped, matching the indices 0 to 3 read from bindings below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityConnectionIcanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observed-field slots, 0 for viewModel.text and 1 for
        // viewModel.connecting, which are the cases handled in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[3]
            , (com.github.ybq.android.spinkit.SpinKitView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.spinKit.setTag(null);
        this.textIcan.setTag(null);
        setRootTag(root);
        // This runs after the field initializer, so it replaces the all-ones start value with 0x8
        // before the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside both masks, 0xd and 0xe, used in executeBindings, so a full
                // invalidation refreshes the spinner and the text.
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
            setViewModel((com.qualario.iconnected.ui.connection.ican.connection.ConnectionIcanViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.qualario.iconnected.ui.connection.ican.connection.ConnectionIcanViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 also lies inside both masks, so a new model, or null, makes both views re-read
            // their LiveData.
            mDirtyFlags |= 0x4L;
        }
        // Property id 1 is the viewModel variable, matching setVariable, so listeners on that
        // property are told of the change.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers are those given to updateLiveDataRegistration in executeBindings. An
        // unknown slot returns false and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelConnecting((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelText, int fieldId) {
        // Only fieldId 0 marks the text dirty. Any other id returns false, so no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelConnecting(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelConnecting, int fieldId) {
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
        // Taking and clearing the flags under the lock means a change that arrives during this
        // pass sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.qualario.iconnected.ui.connection.ican.connection.ConnectionIcanViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelText = null;
        java.lang.Boolean viewModelConnectingGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelConnecting = null;
        java.lang.String viewModelTextGetValue = null;

        if ((dirtyFlags & 0xfL) != 0) {


                // 0xd covers text, viewModel and full invalidation. For example, a text-only
                // change gives 0x1, which matches 0xd but not 0xe, so the connecting branch and
                // the spinner are skipped.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.text
                            viewModelText = viewModel.getText();
                        }
                        // Moves the slot 0 observer to the current LiveData. With no model, null
                        // is passed and the old observer is dropped.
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
                        // Same for slot 1: the observer follows whatever connecting LiveData the
                        // current model returns.
                        updateLiveDataRegistration(1, viewModelConnecting);


                        if (viewModelConnecting != null) {
                            // read viewModel.connecting.getValue()
                            viewModelConnectingGetValue = viewModelConnecting.getValue();
                        }
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The adapter receives the LiveData object itself, which is null when no model is set.
            com.qualario.iconnected.utils.BindingAdaptersLiveDataKt.setMutableVisibleG(this.spinKit, viewModelConnecting);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The text view gets the text LiveData object, or null without a model, only when a
            // bit in 0xd is set.
            com.qualario.iconnected.utils.BindingAdaptersLiveDataKt.setMutableText(this.textIcan, viewModelText);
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
