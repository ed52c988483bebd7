/*
 * Concrete binding for fragment_ebs that keeps six text views in sync with five String LiveData
 * values of an EBSViewModel. Changes are recorded as bits in mDirtyFlags: bits 0–4 are set by
 * onFieldChange when a LiveData emits, bit 5 by setViewModel, and bit 6 by invalidateAll. Each of
 * those calls then asks the base class for a rebind. executeBindings later takes and clears the
 * bits, re-reads only the affected LiveData, re-registers observers on them and pushes the values
 * into the views. All mDirtyFlags access goes through synchronized(this), so a change that arrives
 * during a bind sets fresh bits and is not lost.
 */
package com.qualario.iconnected.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.qualario.iconnected.BR;
import com.qualario.iconnected.R;

public class FragmentEbsBindingImpl extends FragmentEbsBinding  {

    /**
     * No included layouts, so the include argument passed to mapBindings is null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view IDs to slots in the bindings array. Slots 0–6 are not listed here: they are the
     * root and the six text views driven by expressions, which mapBindings finds by their layout
     * tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slots run from 7 to 50. That is why mapBindings is given an array size of 51 and why
        // the constructor reads bindings[50] as the highest slot.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_topbar, 7);
        sViewsWithIds.put(R.id.ll_disconnect, 8);
        sViewsWithIds.put(R.id.iv_disconnect, 9);
        sViewsWithIds.put(R.id.textTitle, 10);
        sViewsWithIds.put(R.id.btnLinkDeviceIcan, 11);
        sViewsWithIds.put(R.id.btnUpdateEBS, 12);
        sViewsWithIds.put(R.id.clDataEBS, 13);
        sViewsWithIds.put(R.id.ll_velocidad, 14);
        sViewsWithIds.put(R.id.tv_firmware_text, 15);
        sViewsWithIds.put(R.id.tvFirmwareTitle, 16);
        sViewsWithIds.put(R.id.llFrenoActivo, 17);
        sViewsWithIds.put(R.id.tv_freno_activo_title, 18);
        sViewsWithIds.put(R.id.llluzAvisoIntermitente, 19);
        sViewsWithIds.put(R.id.imageView, 20);
        sViewsWithIds.put(R.id.llluzAvisoAmbar, 21);
        sViewsWithIds.put(R.id.imageView2, 22);
        sViewsWithIds.put(R.id.llluzRemolque, 23);
        sViewsWithIds.put(R.id.imageView3, 24);
        sViewsWithIds.put(R.id.llFrenoActivo2, 25);
        sViewsWithIds.put(R.id.imageView5, 26);
        sViewsWithIds.put(R.id.llFrenoActivo3, 27);
        sViewsWithIds.put(R.id.iv_luzaviso, 28);
        sViewsWithIds.put(R.id.ll_odometro, 29);
        sViewsWithIds.put(R.id.tv_odometro_text, 30);
        sViewsWithIds.put(R.id.tvOdometro, 31);
        sViewsWithIds.put(R.id.constraintLayout2, 32);
        sViewsWithIds.put(R.id.tvEbs, 33);
        sViewsWithIds.put(R.id.tvIso, 34);
        sViewsWithIds.put(R.id.tvIso_data, 35);
        sViewsWithIds.put(R.id.tvS1A, 36);
        sViewsWithIds.put(R.id.tvS1A_data, 37);
        sViewsWithIds.put(R.id.tvS1B, 38);
        sViewsWithIds.put(R.id.tvS1B_data, 39);
        sViewsWithIds.put(R.id.tvCalderin, 40);
        sViewsWithIds.put(R.id.tvCalderinData, 41);
        sViewsWithIds.put(R.id.tvDemanda, 42);
        sViewsWithIds.put(R.id.tvDemandaData, 43);
        sViewsWithIds.put(R.id.tvSuspension, 44);
        sViewsWithIds.put(R.id.tvSuspensionData, 45);
        sViewsWithIds.put(R.id.tvEntrega, 46);
        sViewsWithIds.put(R.id.tvEntregaData, 47);
        sViewsWithIds.put(R.id.tvEntregaDer, 48);
        sViewsWithIds.put(R.id.tvEntregaDerData, 49);
        sViewsWithIds.put(R.id.clNotDataEBS, 50);
    }
    /**
     * Root ConstraintLayout of the layout, found in slot 0. Only the tag reset below uses it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentEbsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a 51-slot array, indexed by sViewsWithIds
        // for ID'd views and by tag for slots 0–6, which the private constructor then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 51, sIncludes, sViewsWithIds));
    }
    private FragmentEbsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The first 5 is the number of observable local fields, matching IDs 0–4 in onFieldChange.
        // The remaining arguments are array slots cast in the order of the parent constructor's
        // parameters. Note that tvOdometroData comes from the tvOdometro view and tvVelocidadData
        // from tvFirmwareTitle.
        super(bindingComponent, root, 5
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.ImageButton) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[50]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.FrameLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[43]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[16]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tags that mapBindings used to locate slots 0–6 keeps those layout tags from
        // being mistaken for user tags later.
        this.mboundView0.setTag(null);
        this.tvFrenoActivoData.setTag(null);
        this.tvLuzAmbarData.setTag(null);
        this.tvLuzAvisoData.setTag(null);
        this.tvLuzAvisoIntermitenteData.setTag(null);
        this.tvPeticionData.setTag(null);
        this.tvPotenciaData.setTag(null);
        // Stores this binding on the root view so that a later bind or getBinding on the same view
        // can return it.
        setRootTag(root);
        // Forces the first bind to run every branch of executeBindings, even though mViewModel is
        // still null at this point.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is bit 6, which belongs to every mask in executeBindings (0x61, 0x62, 0x64,
                // 0x68, 0x70). Setting only this bit therefore refreshes all five LiveData and all
                // six views.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Returns true while any change bit is waiting, including right after construction, until
     * executeBindings clears them.
     */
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
     * Variable ID 1 is the only one accepted, and it is routed to setViewModel. Any other ID
     * returns false without touching state, and the cast fails if the object is not an
     * EBSViewModel.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((com.qualario.iconnected.ui.data.ican.ebs.EBSViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The model is stored before its bit is set, so that a concurrent executeBindings that sees
     * bit 5 also reads the new model.
     */
    public void setViewModel(@Nullable com.qualario.iconnected.ui.data.ican.ebs.EBSViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 5 (0x20) appears in every branch mask, so a new model makes all five LiveData be
            // fetched again and re-registered.
            mDirtyFlags |= 0x20L;
        }
        // Notifies observers of this binding that property 1 changed, the same ID that setVariable
        // accepts.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * localFieldId is the index used with updateLiveDataRegistration: 0 for luzAvisoAmbar, 1 for
     * luzAvisoRojoRemolque, 2 for potenciaAplicadaLuz, 3 for luzAvisoAmbarRemolque and 4 for
     * freno. Each handler sets the matching bit 0x1 to 0x10.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLuzAvisoAmbar((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelLuzAvisoRojoRemolque((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelPotenciaAplicadaLuz((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelLuzAvisoAmbarRemolque((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelFreno((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLuzAvisoAmbar(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLuzAvisoAmbar, int fieldId) {
        // LiveData reports a change as BR._all. Any other field ID is ignored and returns false,
        // so no rebind is requested.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the base class that a bound value changed, which leads to a
            // rebind.
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLuzAvisoRojoRemolque(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLuzAvisoRojoRemolque, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPotenciaAplicadaLuz(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPotenciaAplicadaLuz, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLuzAvisoAmbarRemolque(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLuzAvisoAmbarRemolque, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFreno(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelFreno, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and reset under the lock. Bits set by a change during the rest of
        // this method mark a new pass instead of being wiped out by it.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals stay null unless their branch runs. A null value is what setText receives
        // when the model or its LiveData is absent.
        java.lang.String viewModelLuzAvisoAmbarGetValue = null;
        com.qualario.iconnected.ui.data.ican.ebs.EBSViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLuzAvisoRojoRemolque = null;
        java.lang.String viewModelLuzAvisoRojoRemolqueGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLuzAvisoAmbar = null;
        java.lang.String viewModelLuzAvisoAmbarRemolqueGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPotenciaAplicadaLuz = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLuzAvisoAmbarRemolque = null;
        java.lang.String viewModelPotenciaAplicadaLuzGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFreno = null;
        java.lang.String viewModelFrenoGetValue = null;

        // 0x7f covers bits 0–6. If none is set, no LiveData is read and no view is written.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 is bit 0 (luzAvisoAmbar emitted), bit 5 (new model) or bit 6 (full invalidate).
            // For example, after only luzAvisoAmbar emits (0x1), this is the only branch that
            // runs.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.luzAvisoAmbar
                        viewModelLuzAvisoAmbar = viewModel.getLuzAvisoAmbar();
                    }
                    // Moves observer slot 0 to the current LiveData, or clears it when that
                    // LiveData is null, so a swapped-out model's LiveData no longer triggers
                    // rebinds.
                    updateLiveDataRegistration(0, viewModelLuzAvisoAmbar);


                    if (viewModelLuzAvisoAmbar != null) {
                        // read viewModel.luzAvisoAmbar.getValue()
                        viewModelLuzAvisoAmbarGetValue = viewModelLuzAvisoAmbar.getValue();
                    }
            }
            // 0x62: luzAvisoRojoRemolque bit 1, or a model or full change.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.luzAvisoRojoRemolque
                        viewModelLuzAvisoRojoRemolque = viewModel.getLuzAvisoRojoRemolque();
                    }
                    // Slot 1 follows the current luzAvisoRojoRemolque LiveData.
                    updateLiveDataRegistration(1, viewModelLuzAvisoRojoRemolque);


                    if (viewModelLuzAvisoRojoRemolque != null) {
                        // read viewModel.luzAvisoRojoRemolque.getValue()
                        viewModelLuzAvisoRojoRemolqueGetValue = viewModelLuzAvisoRojoRemolque.getValue();
                    }
            }
            // 0x64: potenciaAplicadaLuz bit 2, or a model or full change.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.potenciaAplicadaLuz
                        viewModelPotenciaAplicadaLuz = viewModel.getPotenciaAplicadaLuz();
                    }
                    // Slot 2 follows the current potenciaAplicadaLuz LiveData.
                    updateLiveDataRegistration(2, viewModelPotenciaAplicadaLuz);


                    if (viewModelPotenciaAplicadaLuz != null) {
                        // read viewModel.potenciaAplicadaLuz.getValue()
                        viewModelPotenciaAplicadaLuzGetValue = viewModelPotenciaAplicadaLuz.getValue();
                    }
            }
            // 0x68: luzAvisoAmbarRemolque bit 3, or a model or full change.
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.luzAvisoAmbarRemolque
                        viewModelLuzAvisoAmbarRemolque = viewModel.getLuzAvisoAmbarRemolque();
                    }
                    // Slot 3 follows the current luzAvisoAmbarRemolque LiveData.
                    updateLiveDataRegistration(3, viewModelLuzAvisoAmbarRemolque);


                    if (viewModelLuzAvisoAmbarRemolque != null) {
                        // read viewModel.luzAvisoAmbarRemolque.getValue()
                        viewModelLuzAvisoAmbarRemolqueGetValue = viewModelLuzAvisoAmbarRemolque.getValue();
                    }
            }
            // 0x70: freno bit 4, or a model or full change.
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.freno
                        viewModelFreno = viewModel.getFreno();
                    }
                    // Slot 4 follows the current freno LiveData.
                    updateLiveDataRegistration(4, viewModelFreno);


                    if (viewModelFreno != null) {
                        // read viewModel.freno.getValue()
                        viewModelFrenoGetValue = viewModelFreno.getValue();
                    }
            }
        }
        // View writes reuse the same masks as the reads above, so a view is only updated when its
        // value was just read.
        if ((dirtyFlags & 0x70L) != 0) {

            // The one freno value fills two views, tvFrenoActivoData and tvPeticionData.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFrenoActivoData, viewModelFrenoGetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPeticionData, viewModelFrenoGetValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // tvLuzAmbarData shows luzAvisoAmbar.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLuzAmbarData, viewModelLuzAvisoAmbarGetValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // Here tvLuzAvisoData shows luzAvisoAmbarRemolque, not luzAvisoAmbar.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLuzAvisoData, viewModelLuzAvisoAmbarRemolqueGetValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // tvLuzAvisoIntermitenteData shows luzAvisoRojoRemolque.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLuzAvisoIntermitenteData, viewModelLuzAvisoRojoRemolqueGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // tvPotenciaData shows potenciaAplicadaLuz.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPotenciaData, viewModelPotenciaAplicadaLuzGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.luzAvisoAmbar
        flag 1 (0x2L): viewModel.luzAvisoRojoRemolque
        flag 2 (0x4L): viewModel.potenciaAplicadaLuz
        flag 3 (0x8L): viewModel.luzAvisoAmbarRemolque
        flag 4 (0x10L): viewModel.freno
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
