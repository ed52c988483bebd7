/*
 * Maps the root to slot 0 and each of the six ids to slots 1 to 6, and the constructor casts those
 * slots into the parent's fields in that order. Nothing is observed, so there are no dirty bits.
 * hasPendingBindings is always false, and a rebind has nothing to apply. setVariable takes only
 * the viewModel id.
 */
package com.qualario.iconnected.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.qualario.iconnected.R;

/**
 * The layout has no binding expressions: every view is found by its id and the view model is only
 * stored.
 */
public class ActivityFlowmeterBindingImpl extends ActivityFlowmeterBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots start at 1 because slot 0 is the root; a new view needs the next free slot, a
        // matching cast in the constructor and a larger count in mapBindings.
        sViewsWithIds.put(R.id.tvDataActualizando, 1);
        sViewsWithIds.put(R.id.tvTotalFuelCheatData, 2);
        sViewsWithIds.put(R.id.tvTotalFuelIdleData, 3);
        sViewsWithIds.put(R.id.tvTotalFuelOptimaData, 4);
        sViewsWithIds.put(R.id.tvTotalFuelOverloadData, 5);
        sViewsWithIds.put(R.id.tvTotalFuelUsedData, 6);
    }

    public ActivityFlowmeterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the root plus the six views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityFlowmeterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, since no LiveData is registered and onFieldChange has nothing to route.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        ((View) bindings[0]).setTag(null);
        // Only requests a rebind; with no expressions, executeBindings has no work to do.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing can become dirty, so a rebind never has work to finish.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // 1 is the viewModel variable id; any other id returns false.
        if (1 == variableId) {
            setViewModel((com.qualario.iconnected.ui.data.flowmeter.FlowmeterViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.qualario.iconnected.ui.data.flowmeter.FlowmeterViewModel ViewModel) {
        // Only stores the reference; no property change is notified and no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
