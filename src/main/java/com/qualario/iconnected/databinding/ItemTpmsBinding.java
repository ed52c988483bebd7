/*
 * Holds the views of the item_tpms layout and its view model variable, and offers static factories
 * that either inflate that layout or attach to an already inflated root. Both routes return the
 * binding that ViewDataBinding creates for that layout. setViewModel is left abstract, so the
 * concrete binding decides how the model reaches the views.
 */
package com.qualario.iconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qualario.iconnected.R;

public abstract class ItemTpmsBinding extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clCenter;

    @NonNull
    public final TextView ejeNumber;

    @NonNull
    public final TextView presionDrc0;

    @NonNull
    public final TextView presionDrc1;

    @NonNull
    public final TextView presionIzq0;

    @NonNull
    public final TextView presionIzq1;

    @NonNull
    public final android.view.View view;

    /**
     * Written only through the subclass's setViewModel; getViewModel returns it as is, which is
     * null until a model is set.
     */
    @Bindable
    protected com.qualario.iconnected.ui.data.ican.tpms.TPMSItemViewModel mViewModel;

    /**
     * Receives views already found in the inflated layout; _localFieldCount is how many observed
     * fields the subclass tracks.
     */
    protected ItemTpmsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout clCenter
        , TextView ejeNumber
        , TextView presionDrc0
        , TextView presionDrc1
        , TextView presionIzq0
        , TextView presionIzq1
        , android.view.View view
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clCenter = clCenter;
        this.ejeNumber = ejeNumber;
        this.presionDrc0 = presionDrc0;
        this.presionDrc1 = presionDrc1;
        this.presionIzq0 = presionIzq0;
        this.presionIzq1 = presionIzq1;
        this.view = view;
    }

    public abstract void setViewModel(@Nullable com.qualario.iconnected.ui.data.ican.tpms.TPMSItemViewModel viewModel);

    @Nullable
    public com.qualario.iconnected.ui.data.ican.tpms.TPMSItemViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ItemTpmsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemTpmsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ItemTpmsBinding>inflateInternal(inflater, R.layout.item_tpms, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemTpmsBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument inflate, but with no parent and without attaching.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemTpmsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With no parent and no attach, the caller must add the returned root to a container.
        return ViewDataBinding.<ItemTpmsBinding>inflateInternal(inflater, R.layout.item_tpms, null, false, bindingComponent);
    }

    public static ItemTpmsBinding bind(@NonNull View view) {
        // Binds with the default component to a view that was inflated elsewhere.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemTpmsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must be the root of an item_tpms layout; the result is cast to this type.
        return (ItemTpmsBinding)bind(bindingComponent, view, R.layout.item_tpms);
    }
}
