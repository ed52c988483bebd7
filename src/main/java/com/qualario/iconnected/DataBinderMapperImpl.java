/*
 * Turns an inflated layout's root view into the matching generated binding object, and maps
 * binding tags and variable ids between their string and integer forms. getDataBinder first
 * converts the resource layout id into a local index from 1 to 23 through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the one string expected
 * for that layout before it constructs the binding. getLayoutId and convertBrIdToString read two
 * static tables, InnerLayoutIdLookup and InnerBrLookup. All tables are filled in static
 * initializers and only read afterwards, so instances carry no state of their own.
 */
package com.qualario.iconnected;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualario.iconnected.databinding.ActivityConnectionIcanBindingImpl;
import com.qualario.iconnected.databinding.ActivityConnectionIonBindingImpl;
import com.qualario.iconnected.databinding.ActivityConnectionItsBindingImpl;
import com.qualario.iconnected.databinding.ActivityFlowmeterBindingImpl;
import com.qualario.iconnected.databinding.ActivityIcanSearchDeviceBindingImpl;
import com.qualario.iconnected.databinding.ActivityIonDataBindingImpl;
import com.qualario.iconnected.databinding.ActivityIonDataScanBindingImpl;
import com.qualario.iconnected.databinding.ActivityMtiDataScanBindingImpl;
import com.qualario.iconnected.databinding.ActivityMtiSearchDeviceBindingImpl;
import com.qualario.iconnected.databinding.ActivityMtisDataBindingImpl;
import com.qualario.iconnected.databinding.ActivitySearchFlowmeterDeviceBindingImpl;
import com.qualario.iconnected.databinding.ActivitySearchIonDeviceBindingImpl;
import com.qualario.iconnected.databinding.ActivitySearchItsBindingImpl;
import com.qualario.iconnected.databinding.FragmentEbsBindingImpl;
import com.qualario.iconnected.databinding.FragmentTpmsBindingImpl;
import com.qualario.iconnected.databinding.ItemDeviceFlowmeterBindingImpl;
import com.qualario.iconnected.databinding.ItemDeviceIcanBindingImpl;
import com.qualario.iconnected.databinding.ItemDeviceIonBindingImpl;
import com.qualario.iconnected.databinding.ItemDeviceItsBindingImpl;
import com.qualario.iconnected.databinding.ItemDeviceLinkedBindingImpl;
import com.qualario.iconnected.databinding.ItemDeviceLinkedIonBindingImpl;
import com.qualario.iconnected.databinding.ItemDeviceMtisBindingImpl;
import com.qualario.iconnected.databinding.ItemTpmsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the androidx DataBinderMapper, whose overridden methods below are what the data-binding
 * runtime calls; every lookup table is static and shared by all instances.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes for each layout run from 1 to 23. None may be 0, because SparseIntArray.get
   * returns 0 for a missing key and getDataBinder treats 0 as an unknown layout. Each must also be
   * unique, since the switch in getDataBinder picks the binding class by this value.
   */
  private static final int LAYOUT_ACTIVITYCONNECTIONICAN = 1;

  private static final int LAYOUT_ACTIVITYCONNECTIONION = 2;

  private static final int LAYOUT_ACTIVITYCONNECTIONITS = 3;

  private static final int LAYOUT_ACTIVITYFLOWMETER = 4;

  private static final int LAYOUT_ACTIVITYICANSEARCHDEVICE = 5;

  private static final int LAYOUT_ACTIVITYIONDATA = 6;

  private static final int LAYOUT_ACTIVITYIONDATASCAN = 7;

  private static final int LAYOUT_ACTIVITYMTIDATASCAN = 8;

  private static final int LAYOUT_ACTIVITYMTISEARCHDEVICE = 9;

  private static final int LAYOUT_ACTIVITYMTISDATA = 10;

  private static final int LAYOUT_ACTIVITYSEARCHFLOWMETERDEVICE = 11;

  private static final int LAYOUT_ACTIVITYSEARCHIONDEVICE = 12;

  private static final int LAYOUT_ACTIVITYSEARCHITS = 13;

  private static final int LAYOUT_FRAGMENTEBS = 14;

  private static final int LAYOUT_FRAGMENTTPMS = 15;

  private static final int LAYOUT_ITEMDEVICEFLOWMETER = 16;

  private static final int LAYOUT_ITEMDEVICEICAN = 17;

  private static final int LAYOUT_ITEMDEVICEION = 18;

  private static final int LAYOUT_ITEMDEVICEITS = 19;

  private static final int LAYOUT_ITEMDEVICELINKED = 20;

  private static final int LAYOUT_ITEMDEVICELINKEDION = 21;

  private static final int LAYOUT_ITEMDEVICEMTIS = 22;

  private static final int LAYOUT_ITEMTPMS = 23;

  /**
   * Keyed by R.layout resource id and valued by the local index above; the initial capacity of 23
   * matches the 23 entries put into it below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(23);

  static {
    // Each layout needs an entry here, a case in getDataBinder and a tag in InnerLayoutIdLookup. A
    // layout missing from this table makes getDataBinder return null even if the other two exist.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.qualario.iconnected.R.layout.activity_connection_ican, LAYOUT_ACTIVITYCONNECTIONICAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.qualario.iconnected.R.layout.activity_connection_ion, LAYOUT_ACTIVITYCONNECTIONION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.qualario.iconnected.R.layout.activity_connection_its, LAYOUT_ACTIVITYCONNECTIONITS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.qualario.iconnected.R.layout.activity_flowmeter, LAYOUT_ACTIVITYFLOWMETER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.qualario.iconnected.R.layout.activity_ican_search_device, LAYOUT_ACTIVITYICANSEARCHDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.qualario.iconnected.R.layout.activity_ion_data, LAYOUT_ACTIVITYIONDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.qualario.iconnected.R.layout.activity_ion_data_scan, LAYOUT_ACTIVITYIONDATASCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.qualario.iconnected.R.layout.activity_mti_data_scan, LAYOUT_ACTIVITYMTIDATASCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.qualario.iconnected.R.layout.activity_mti_search_device, LAYOUT_ACTIVITYMTISEARCHDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.qualario.iconnected.R.layout.activity_mtis_data, LAYOUT_ACTIVITYMTISDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.qualario.iconnected.R.layout.activity_search_flowmeter_device, LAYOUT_ACTIVITYSEARCHFLOWMETERDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.qualario.iconnected.R.layout.activity_search_ion_device, LAYOUT_ACTIVITYSEARCHIONDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.qualario.iconnected.R.layout.activity_search_its, LAYOUT_ACTIVITYSEARCHITS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.qualario.iconnected.R.layout.fragment_ebs, LAYOUT_FRAGMENTEBS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.qualario.iconnected.R.layout.fragment_tpms, LAYOUT_FRAGMENTTPMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.qualario.iconnected.R.layout.item_device_flowmeter, LAYOUT_ITEMDEVICEFLOWMETER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.qualario.iconnected.R.layout.item_device_ican, LAYOUT_ITEMDEVICEICAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.qualario.iconnected.R.layout.item_device_ion, LAYOUT_ITEMDEVICEION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.qualario.iconnected.R.layout.item_device_its, LAYOUT_ITEMDEVICEITS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.qualario.iconnected.R.layout.item_device_linked, LAYOUT_ITEMDEVICELINKED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.qualario.iconnected.R.layout.item_device_linked_ion, LAYOUT_ITEMDEVICELINKEDION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.qualario.iconnected.R.layout.item_device_mtis, LAYOUT_ITEMDEVICEMTIS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.qualario.iconnected.R.layout.item_tpms, LAYOUT_ITEMTPMS);
  }

  /**
   * Resolves the binding for one root view: look up the local index, require a tag, then accept
   * only the exact tag string listed for that layout. For example, layoutId R.layout.fragment_tpms
   * gives 15, and a view tagged "layout/fragment_tpms_0" yields a FragmentTpmsBindingImpl. A view
   * tagged "layout/fragment_tpms_1" throws IllegalArgumentException instead.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id comes back as 0 from SparseIntArray.get rather than throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Layouts not in the table skip every check below and return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a known layout, a missing tag is an error rather than a null result, so a view
      // inflated without the tag fails here immediately.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is a case for every index from 1 to 23, and each case either returns or throws, so
      // no known layout reaches the final return null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCONNECTIONICAN: {
          // equals is called on the constant string, so a tag of any other value or type just
          // fails the match and falls through to the throw.
          if ("layout/activity_connection_ican_0".equals(tag)) {
            return new ActivityConnectionIcanBindingImpl(component, view);
          }
          // The received tag is put into the message, so the mismatching value shows up in the
          // exception text.
          throw new IllegalArgumentException("The tag for activity_connection_ican is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONNECTIONION: {
          if ("layout/activity_connection_ion_0".equals(tag)) {
            return new ActivityConnectionIonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_connection_ion is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONNECTIONITS: {
          if ("layout/activity_connection_its_0".equals(tag)) {
            return new ActivityConnectionItsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_connection_its is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFLOWMETER: {
          if ("layout/activity_flowmeter_0".equals(tag)) {
            return new ActivityFlowmeterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_flowmeter is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYICANSEARCHDEVICE: {
          if ("layout/activity_ican_search_device_0".equals(tag)) {
            return new ActivityIcanSearchDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ican_search_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIONDATA: {
          if ("layout/activity_ion_data_0".equals(tag)) {
            return new ActivityIonDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ion_data is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIONDATASCAN: {
          if ("layout/activity_ion_data_scan_0".equals(tag)) {
            return new ActivityIonDataScanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ion_data_scan is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMTIDATASCAN: {
          if ("layout/activity_mti_data_scan_0".equals(tag)) {
            return new ActivityMtiDataScanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mti_data_scan is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMTISEARCHDEVICE: {
          if ("layout/activity_mti_search_device_0".equals(tag)) {
            return new ActivityMtiSearchDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mti_search_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMTISDATA: {
          if ("layout/activity_mtis_data_0".equals(tag)) {
            return new ActivityMtisDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mtis_data is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCHFLOWMETERDEVICE: {
          if ("layout/activity_search_flowmeter_device_0".equals(tag)) {
            return new ActivitySearchFlowmeterDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_flowmeter_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCHIONDEVICE: {
          if ("layout/activity_search_ion_device_0".equals(tag)) {
            return new ActivitySearchIonDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_ion_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCHITS: {
          if ("layout/activity_search_its_0".equals(tag)) {
            return new ActivitySearchItsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_its is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEBS: {
          if ("layout/fragment_ebs_0".equals(tag)) {
            return new FragmentEbsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ebs is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTPMS: {
          if ("layout/fragment_tpms_0".equals(tag)) {
            return new FragmentTpmsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tpms is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEVICEFLOWMETER: {
          if ("layout/item_device_flowmeter_0".equals(tag)) {
            return new ItemDeviceFlowmeterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_device_flowmeter is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEVICEICAN: {
          if ("layout/item_device_ican_0".equals(tag)) {
            return new ItemDeviceIcanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_device_ican is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEVICEION: {
          if ("layout/item_device_ion_0".equals(tag)) {
            return new ItemDeviceIonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_device_ion is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEVICEITS: {
          if ("layout/item_device_its_0".equals(tag)) {
            return new ItemDeviceItsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_device_its is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEVICELINKED: {
          if ("layout/item_device_linked_0".equals(tag)) {
            return new ItemDeviceLinkedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_device_linked is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEVICELINKEDION: {
          if ("layout/item_device_linked_ion_0".equals(tag)) {
            return new ItemDeviceLinkedIonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_device_linked_ion is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEVICEMTIS: {
          if ("layout/item_device_mtis_0".equals(tag)) {
            return new ItemDeviceMtisBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_device_mtis is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTPMS: {
          if ("layout/item_tpms_0".equals(tag)) {
            return new ItemTpmsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tpms is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId was not found in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Overload for a layout given as several root views; only views[0] has its tag checked.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array yields null before any lookup, which also guarantees views[0] exists
    // below.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same lookup and the same null-tag rule as the single-view overload, but no case
    // here builds a binding from an array, so every path that doesn't throw returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Does the reverse of the tag check: maps a tag string such as "layout/item_tpms_0" to
   * R.layout.item_tpms.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same result an unknown tag gets further down.
    if (tag == null) {
      return 0;
    }
    // The first read of sKeys runs InnerLayoutIdLookup's static initializer. tmpVal is null for
    // any tag not listed, and the ternary returns 0 in that case instead of unboxing null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks the id up in InnerBrLookup: 0 gives "_all", 1 gives "viewModel", and any other id gives
   * null, because SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new one-element list on every call, holding a fresh instance of the mapper from the
   * androidx baseAdapters package.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Java initializes this nested class, and runs its static block, only when sKeys is first read,
   * so the table is built on the first convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // The keys must equal the constants in BR, which give these same names the same ids 0 and 1.
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * Built on the first getLayoutId call in the same way. Its 23 string keys must stay identical to
   * the tag literals tested in getDataBinder, or a tag accepted by one method would be unknown to
   * the other.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Its values are R.layout resource ids, not the local indexes 1 to 23 used by getDataBinder.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(23);

    static {
      sKeys.put("layout/activity_connection_ican_0", com.qualario.iconnected.R.layout.activity_connection_ican);
      sKeys.put("layout/activity_connection_ion_0", com.qualario.iconnected.R.layout.activity_connection_ion);
      sKeys.put("layout/activity_connection_its_0", com.qualario.iconnected.R.layout.activity_connection_its);
      sKeys.put("layout/activity_flowmeter_0", com.qualario.iconnected.R.layout.activity_flowmeter);
      sKeys.put("layout/activity_ican_search_device_0", com.qualario.iconnected.R.layout.activity_ican_search_device);
      sKeys.put("layout/activity_ion_data_0", com.qualario.iconnected.R.layout.activity_ion_data);
      sKeys.put("layout/activity_ion_data_scan_0", com.qualario.iconnected.R.layout.activity_ion_data_scan);
      sKeys.put("layout/activity_mti_data_scan_0", com.qualario.iconnected.R.layout.activity_mti_data_scan);
      sKeys.put("layout/activity_mti_search_device_0", com.qualario.iconnected.R.layout.activity_mti_search_device);
      sKeys.put("layout/activity_mtis_data_0", com.qualario.iconnected.R.layout.activity_mtis_data);
      sKeys.put("layout/activity_search_flowmeter_device_0", com.qualario.iconnected.R.layout.activity_search_flowmeter_device);
      sKeys.put("layout/activity_search_ion_device_0", com.qualario.iconnected.R.layout.activity_search_ion_device);
      sKeys.put("layout/activity_search_its_0", com.qualario.iconnected.R.layout.activity_search_its);
      sKeys.put("layout/fragment_ebs_0", com.qualario.iconnected.R.layout.fragment_ebs);
      sKeys.put("layout/fragment_tpms_0", com.qualario.iconnected.R.layout.fragment_tpms);
      sKeys.put("layout/item_device_flowmeter_0", com.qualario.iconnected.R.layout.item_device_flowmeter);
      sKeys.put("layout/item_device_ican_0", com.qualario.iconnected.R.layout.item_device_ican);
      sKeys.put("layout/item_device_ion_0", com.qualario.iconnected.R.layout.item_device_ion);
      sKeys.put("layout/item_device_its_0", com.qualario.iconnected.R.layout.item_device_its);
      sKeys.put("layout/item_device_linked_0", com.qualario.iconnected.R.layout.item_device_linked);
      sKeys.put("layout/item_device_linked_ion_0", com.qualario.iconnected.R.layout.item_device_linked_ion);
      sKeys.put("layout/item_device_mtis_0", com.qualario.iconnected.R.layout.item_device_mtis);
      sKeys.put("layout/item_tpms_0", com.qualario.iconnected.R.layout.item_tpms);
    }
  }
}
