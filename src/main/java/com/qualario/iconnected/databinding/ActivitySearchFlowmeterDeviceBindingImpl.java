/*
 * Concrete binding for activity_search_flowmeter_device that maps the layout into a 12-slot array
 * and pushes FlowmeterDevicesViewModel state into four views: the device list adapter, the loading
 * indicator's visibility, and the alias and id texts. Each source has a bit in mDirtyFlags: 0x1
 * showLoading, 0x2 deviceAlias, 0x4 deviceId, 0x8 the view model itself, and 0x10 a full
 * invalidate. setViewModel, invalidateAll and LiveData change callbacks set bits and request a
 * rebind. executeBindings then updates only the views whose mask meets the snapshot, and
 * re-registers the three LiveData objects so later value changes come back through onFieldChange.
 */
package com.qualario.iconnected.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.qualario.iconnected.R;

public class ActivitySearchFlowmeterDeviceBindingImpl extends ActivitySearchFlowmeterDeviceBinding  {

    /**
     * No included layouts, so no nested bindings are created.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 5 to 11 hold views found by id only; slots 0 to 4, the root and the four bound views,
     * are found by the tags the constructor later clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_info, 5);
        sViewsWithIds.put(R.id.tvDeviceIdLabel, 6);
        sViewsWithIds.put(R.id.tvDeviceAliasLabel, 7);
        sViewsWithIds.put(R.id.ll_connect, 8);
        sViewsWithIds.put(R.id.btnScanner, 9);
        sViewsWithIds.put(R.id.button4, 10);
        sViewsWithIds.put(R.id.textView, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * The array size 12 must exceed the highest slot used, 11 for textView.
     */
    public ActivitySearchFlowmeterDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivitySearchFlowmeterDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields, one per observed LiveData: 0 showLoading, 1 deviceAlias, 2 deviceId,
        // the same ids executeBindings registers them under and onFieldChange switches on.
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.wang.avi.AVLoadingIndicatorView) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            );
        // Drops the lookup tags from the bound views and root now that they sit in the array.
        this.devicesList.setTag(null);
        this.livIndicator.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDeviceAlias.setTag(null);
        this.tvDeviceId.setTag(null);
        setRootTag(root);
        // Marks every binding pending so the first pass fills all four views.
        invalidateAll();
    }

    /**
     * 0x10 appears in every mask executeBindings tests (0x18, 0x19, 0x1a, 0x1c), so one invalidate
     * refreshes all four views.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Only variable id 1, the id setViewModel notifies with, is accepted; other ids return false
     * and a wrongly typed value throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((com.qualario.iconnected.ui.connection.flowmeter.FlowmeterDevicesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x8 is in all four masks, so a new view model rebinds every view and swaps the observed
     * LiveData objects for the new model's, or drops them when null is passed.
     */
    public void setViewModel(@Nullable com.qualario.iconnected.ui.connection.flowmeter.FlowmeterDevicesViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Returning true tells the base class to schedule a rebind. Example: deviceId changes,
     * arriving as localFieldId 2 with fieldId 0, sets 0x4; in executeBindings 0x4 & 0x1c is
     * nonzero so only tvDeviceId is rewritten, while 0x4 & 0x18 and 0x4 & 0x19 are zero.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelDeviceAlias((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelDeviceId((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the flag; any other id returns false and causes no rebind. The two
     * handlers below follow the same rule with bits 0x2 and 0x4.
     */
    private boolean onChangeViewModelShowLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDeviceAlias(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDeviceAlias, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDeviceId(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDeviceId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads and zeroes the flags under the lock, so changes during the pass produce fresh flags
     * and another pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.qualario.iconnected.ui.connection.flowmeter.FlowmeterDevicesViewModel viewModel = mViewModel;
        // 0x1f is the union of all five bits, so the body runs only when at least one source
        // changed.
        if ((dirtyFlags & 0x1fL) != 0) {
            // read viewModel != null ? viewModel.getDevicesAdapter() : null
            com.qualario.iconnected.ui.connection.flowmeter.search.FlowmeterDevicesAdapter viewModelDevicesAdapter = null;
            // read viewModel.getShowLoading()
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowLoading = null;
            // read viewModel.getShowLoading().getValue()
            java.lang.Boolean viewModelShowLoadingGetValue = null;
            // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.getShowLoading().getValue())
            boolean safeUnboxViewModelShowLoadingGetValue = false;
            // read viewModel.getDeviceAlias()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDeviceAlias = null;
            // read viewModel.getDeviceId()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDeviceId = null;
            // read viewModel.getDeviceAlias().getValue()
            java.lang.String viewModelDeviceAliasGetValue = null;
            // read viewModel.getDeviceId().getValue()
            java.lang.String viewModelDeviceIdGetValue = null;

            // The adapter depends only on the view model and a full invalidate, not on any
            // LiveData bit, so LiveData updates never reset the list.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getDevicesAdapter()
                        viewModelDevicesAdapter = viewModel.getDevicesAdapter();
                    }
            }
            // Registration happens even when the LiveData is null, which stops observing the
            // previous object; LiveData changes reach onFieldChange only while the binding has a
            // lifecycle owner.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getShowLoading()
                        viewModelShowLoading = viewModel.getShowLoading();
                    }
                    updateLiveDataRegistration(0, viewModelShowLoading);


                    // A missing LiveData or a null value reaches safeUnbox as null and becomes
                    // false.
                    if (viewModelShowLoading != null) {
                        // read viewModel.getShowLoading().getValue()
                        viewModelShowLoadingGetValue = viewModelShowLoading.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.getShowLoading().getValue())
                    safeUnboxViewModelShowLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowLoadingGetValue);
            }
            // Same pattern as showLoading under mask 0x1a; the alias text stays null when the view
            // model or its value is absent.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getDeviceAlias()
                        viewModelDeviceAlias = viewModel.getDeviceAlias();
                    }
                    updateLiveDataRegistration(1, viewModelDeviceAlias);


                    if (viewModelDeviceAlias != null) {
                        // read viewModel.getDeviceAlias().getValue()
                        viewModelDeviceAliasGetValue = viewModelDeviceAlias.getValue();
                    }
            }
            // Same pattern under mask 0x1c for the device id, registered as local field 2.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getDeviceId()
                        viewModelDeviceId = viewModel.getDeviceId();
                    }
                    updateLiveDataRegistration(2, viewModelDeviceId);


                    if (viewModelDeviceId != null) {
                        // read viewModel.getDeviceId().getValue()
                        viewModelDeviceIdGetValue = viewModelDeviceId.getValue();
                    }
            }

            if ((dirtyFlags & 0x18L) != 0) {

                    this.devicesList.setAdapter(viewModelDevicesAdapter);
            }
            if ((dirtyFlags & 0x19L) != 0) {

            // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the indicator keeps its space in the
            // layout while hidden.
            this.livIndicator.setVisibility(((safeUnboxViewModelShowLoadingGetValue) ? (0) : (4)));
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                // TextViewBindingAdapter.setText returns early when the new text equals the
                // current one, so repeated passes do not rewrite an unchanged label.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeviceAlias, viewModelDeviceAliasGetValue);
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeviceId, viewModelDeviceIdGetValue);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.showLoading
        flag 1 (0x2L): viewModel.deviceAlias
        flag 2 (0x4L): viewModel.deviceId
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
