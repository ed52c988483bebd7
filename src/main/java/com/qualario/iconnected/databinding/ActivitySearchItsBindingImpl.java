/*
 * Connects an ItsDevicesViewModel to its search screen. The devices adapter feeds the
 * RecyclerView, showLoading toggles the loading indicator, and deviceId and deviceAlias set two
 * TextViews. Every change source sets a bit in mDirtyFlags: 0x1 to 0x4 for the three LiveData
 * values and the model, and 0x10 for invalidateAll. executeBindings, run after requestRebind,
 * consumes those bits under the object lock and updates only the views whose masks match.
 */
package com.qualario.iconnected.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.qualario.iconnected.R;
import com.qualario.iconnected.ui.connection.its.search.ItsDevicesAdapter;
import com.qualario.iconnected.ui.connection.its.search.ItsDevicesViewModel;
import com.wang.avi.AVLoadingIndicatorView;

public class ActivitySearchItsBindingImpl extends ActivitySearchItsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids without expressions map to slots 5 to 8. Slot 0 is the root and slots 1 to 4 are the
        // views with expressions, which is why mapBindings is asked for 9 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_info, 5);
        sViewsWithIds.put(R.id.tvDeviceIdLabel, 6);
        sViewsWithIds.put(R.id.tvDeviceAliasLabel, 7);
        sViewsWithIds.put(R.id.ll_connect, 8);
    }
    @NonNull
    private final ConstraintLayout rootLayout;


    public ActivitySearchItsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans the inflated tree a single time and returns an array of views by slot
        // for the private constructor to cast.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivitySearchItsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (ConstraintLayout) bindings[5]
            , (RecyclerView) bindings[4]
            , (AVLoadingIndicatorView) bindings[3]
            , (LinearLayout) bindings[8]
            , (TextView) bindings[2]
            , (TextView) bindings[7]
            , (TextView) bindings[1]
            , (TextView) bindings[6]
            );
        // Removes the tags mapBindings used to locate the views that have expressions.
        this.devicesList.setTag(null);
        this.livIndicator.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvDeviceAlias.setTag(null);
        this.tvDeviceId.setTag(null);
        // Stores this binding on the root so bind on the same view finds it. invalidateAll then
        // queues the initial full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment is enough, because 0x10 is inside every mask checked in
                // executeBindings, so OR-ing in older bits would change nothing.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value, such as the all-ones initial one before invalidateAll, means a pass
            // is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the id of the "viewModel" variable
        if (1 == variableId) {
            setViewModel((ItsDevicesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable ItsDevicesViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Since 0x8 is in every mask, a new model updates all four bound views and
            // re-registers all three LiveData slots.
            mDirtyFlags |= 0x8L;
        }
        // Signals property callbacks on this binding that variable id 1 changed, before the rebind
        // is queued.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match updateLiveDataRegistration: 0 is showLoading, 1 is deviceId and 2
        // is deviceAlias. Unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowLoading((MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelDeviceId((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeViewModelDeviceAlias((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelShowLoading(MutableLiveData<Boolean> ViewModelShowLoading, int fieldId) {
        // LiveData reports changes with fieldId 0. Returning true lets the base class queue a
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDeviceId(MutableLiveData<String> ViewModelDeviceId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDeviceAlias(MutableLiveData<String> ViewModelDeviceAlias, int fieldId) {
        if (fieldId == 0) {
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
            // Snapshotting and zeroing under the lock means updates that land mid-pass set new
            // bits and get their own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelDeviceIdGetValue = null;
        String viewModelDeviceAliasGet = null;
        ItsDevicesViewModel viewModel = mViewModel;
        int viewModelShowLoadingViewVISIBLEViewINVISIBLE = 0;
        MutableLiveData<Boolean> viewModelShowLoading = null;
        ItsDevicesAdapter viewModelDevicesAdapter = null;
        MutableLiveData<String> viewModelDeviceId = null;
        MutableLiveData<String> viewModelDeviceAlias = null;
        Boolean viewModelShowLoadingGetJavaLangObjectNull = null;

        // 0x1f is the union of the five input bits. When it is clear, all later masks are clear
        // too and nothing runs.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x18 holds only the model and full-pass bits, so a LiveData change never re-reads or
            // re-sets the adapter.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.devicesAdapter
                        viewModelDevicesAdapter = viewModel.getDevicesAdapter();
                    }
            }
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.showLoading
                        viewModelShowLoading = viewModel.getShowLoading();
                    }
                    // Called even for a null model: registering null removes the observer from the
                    // previous model's LiveData, while a new object takes over slot 0.
                    updateLiveDataRegistration(0, viewModelShowLoading);


                    if (viewModelShowLoading != null) {
                        // read ViewModel.showLoading.getValue()
                        viewModelShowLoadingGetJavaLangObjectNull = viewModelShowLoading.getValue();
                    }


                    // read safeUnbox(ViewModel.showLoading.getValue())
                    boolean viewModelShowLoadingGetJavaLangObjectNullBoolean = ViewDataBinding.safeUnbox(viewModelShowLoadingGetJavaLangObjectNull);
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelShowLoadingGetJavaLangObjectNullBoolean) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                // Null at any step unboxes to false, giving View.INVISIBLE. Only a stored true
                // gives View.VISIBLE.
                viewModelShowLoadingViewVISIBLEViewINVISIBLE = ((viewModelShowLoadingGetJavaLangObjectNullBoolean) ? (View.VISIBLE) : (View.INVISIBLE));
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.deviceId
                        viewModelDeviceId = viewModel.getDeviceId();
                    }
                    // A deviceId change sets 0x2 alone. That bit matches only 0x1a, so just
                    // tvDeviceId is rewritten.
                    updateLiveDataRegistration(1, viewModelDeviceId);


                    if (viewModelDeviceId != null) {
                        // read ViewModel.deviceId.getValue()
                        viewModelDeviceIdGetValue = viewModelDeviceId.getValue();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.deviceAlias
                        viewModelDeviceAlias = viewModel.getDeviceAlias();
                    }
                    // Slot 2 is refreshed on 0x4 or any model change. With no model or no
                    // LiveData, the alias text is set to null.
                    updateLiveDataRegistration(2, viewModelDeviceAlias);


                    if (viewModelDeviceAlias != null) {
                        // read ViewModel.deviceAlias.getValue()
                        viewModelDeviceAliasGet = viewModelDeviceAlias.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.devicesList.setAdapter(viewModelDevicesAdapter);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.livIndicator.setVisibility(viewModelShowLoadingViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // TextViewBindingAdapter.setText skips the update when the text is equal to what the
            // view already shows.
            TextViewBindingAdapter.setText(this.tvDeviceAlias, viewModelDeviceAliasGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            TextViewBindingAdapter.setText(this.tvDeviceId, viewModelDeviceIdGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.showLoading
        flag 1 (0x2L): viewModel.deviceId
        flag 2 (0x4L): viewModel.deviceAlias
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): safeUnbox(viewModel.showLoading.getValue()) ? View.VISIBLE : View.INVISIBLE
        flag 6 (0x40L): safeUnbox(viewModel.showLoading.getValue()) ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
