/*
 * Wires the activity_mti_data_scan views to an MtiDataScanViewModel through one dirty-flag word.
 * An id table tells mapBindings which array slot each view lands in, and the constructor hands
 * those slots to the superclass in its parameter order. setViewModel sets bit 0x1 and
 * invalidateAll sets 0x2, each requesting a rebind; executeBindings then clears the flags and,
 * when either bit was set, reads the view model's devicesConnectedAdapter into the RecyclerView.
 * No LiveData is registered, so onFieldChange always returns false.
 */
package com.qualario.iconnected.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualario.iconnected.R;
import com.qualario.iconnected.ui.data.mtis.bidiscan.MtiDataScanViewModel;

public class ActivityMtiDataScanBindingImpl extends ActivityMtiDataScanBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array. Slots 0 and 1 are not listed; the
    // constructor reads the root from slot 0 and the RecyclerView from slot 1 and clears both
    // their tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ll_topbar, 2);
    sViewsWithIds.put(R.id.ll_disconnect, 3);
    sViewsWithIds.put(R.id.iv_disconnect, 4);
    sViewsWithIds.put(R.id.textTitle, 5);
    sViewsWithIds.put(R.id.tvLoadingDeviceList, 6);
    sViewsWithIds.put(R.id.tvLoadingDeviceList2, 7);
    sViewsWithIds.put(R.id.ll_firmware, 8);
    sViewsWithIds.put(R.id.tv_firmware_text, 9);
    sViewsWithIds.put(R.id.tv_version_firm, 10);
    sViewsWithIds.put(R.id.ll_library, 11);
    sViewsWithIds.put(R.id.tv_lib_text, 12);
    sViewsWithIds.put(R.id.tv_lib_firm, 13);
    sViewsWithIds.put(R.id.ll_bootloader, 14);
    sViewsWithIds.put(R.id.tv_bootloader_text, 15);
    sViewsWithIds.put(R.id.tv_bootloader, 16);
    sViewsWithIds.put(R.id.constraintLayout, 17);
    sViewsWithIds.put(R.id.tvIdDevice, 18);
    sViewsWithIds.put(R.id.tvTipeDevice, 19);
    sViewsWithIds.put(R.id.tvStatus, 20);
    sViewsWithIds.put(R.id.tvDesvincular, 21);
    sViewsWithIds.put(R.id.btnqr, 22);
    sViewsWithIds.put(R.id.btSerial, 23);
    sViewsWithIds.put(R.id.btnUpdateSpecial, 24);
  }
  @NonNull
  private final androidx.coordinatorlayout.widget.CoordinatorLayout rootView;

  public ActivityMtiDataScanBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 25 is the size of the bindings array, covering slot 0 through slot 24.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
  }
  private ActivityMtiDataScanBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Local field count is 0 because nothing here is observed. Each index must agree with the id
    // table, e.g. btSerial is registered at 23 and read from bindings[23].
    super(bindingComponent, root, 0
      , (android.widget.Button) bindings[23]
      , (android.widget.Button) bindings[24]
      , (android.widget.Button) bindings[22]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
      , (androidx.recyclerview.widget.RecyclerView) bindings[1]
      , (android.widget.ImageView) bindings[4]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
      , (android.widget.FrameLayout) bindings[3]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
      , (android.widget.LinearLayout) bindings[2]
      , (android.widget.TextView) bindings[5]
      , (android.widget.TextView) bindings[16]
      , (android.widget.TextView) bindings[15]
      , (android.widget.TextView) bindings[21]
      , (android.widget.TextView) bindings[9]
      , (android.widget.TextView) bindings[18]
      , (android.widget.TextView) bindings[13]
      , (android.widget.TextView) bindings[12]
      , (android.widget.TextView) bindings[6]
      , (android.widget.TextView) bindings[7]
      , (android.widget.TextView) bindings[20]
      , (android.widget.TextView) bindings[19]
      , (android.widget.TextView) bindings[10]
      );
    this.deviceListAdapter.setTag(null);
    this.rootView = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
    this.rootView.setTag(null);
    // setRootTag comes after the tag clears; when slot 0 holds root, clearing it afterwards would
    // erase the binding stored on it.
    setRootTag(root);
    // Schedules a first pass so the RecyclerView gets its adapter, or null if no view model has
    // been set yet.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assignment rather than OR: pending bits are replaced by 0x2, which executeBindings
        // handles exactly like a view-model change.
        mDirtyFlags = 0x2L;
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
    // Only id 1, the view-model id also passed to notifyPropertyChanged, is accepted; any other id
    // returns false, and a value of the wrong type fails the cast.
    if (1 == variableId) {
      setViewModel((MtiDataScanViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable MtiDataScanViewModel ViewModel) {
    // The field is written before the flag and the rebind request, so the next pass reads the new
    // model; notifyPropertyChanged(1) informs listeners of the bindable property.
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock, so a setter running during this pass sets fresh bits that
    // lead to another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.qualario.iconnected.ui.data.mtis.devicelist.DevicesLinkedAdapter devicesConnectedAdapterGetValue = null;
    com.qualario.iconnected.ui.data.mtis.bidiscan.MtiDataScanViewModel viewModel = mViewModel;

    // 0x3 is 0x1 | 0x2, so the adapter is re-read only after setViewModel or invalidateAll; an
    // adapter that getDevicesConnectedAdapter returns later reaches the view only after one of
    // those calls.
    if ((dirtyFlags & 0x3L) != 0) {

        if (viewModel != null) {
          // read viewModel.devicesConnectedAdapter
          devicesConnectedAdapterGetValue = viewModel.getDevicesConnectedAdapter();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      this.deviceListAdapter.setAdapter(devicesConnectedAdapterGetValue);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
    flag mapping end*/
}
