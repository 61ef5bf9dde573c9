/*
 * Turns a layout resource id plus its inflated root view into the matching binding class, and also
 * translates between tags, layout ids and BR ids. getDataBinder maps the R.layout id to a local
 * constant with INTERNAL_LAYOUT_ID_LOOKUP, requires the root tag to equal "layout/<name>_0" and
 * then builds the binding. A layout it does not know gives null, while a known layout with a
 * missing or different tag throws. getLayoutId reverses the tag-to-layout mapping and
 * convertBrIdToString names the BR ids. The constants, the static lookup, the switch and
 * InnerLayoutIdLookup all list the same sixteen layouts, so adding a layout means an entry in
 * each.
 */
package id.co.dornetix.ownerprojectandroidv20;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.HashMap;
import id.co.dornetix.ownerprojectandroidv20.databinding.FragmentCancelByCustomerOrderDetailTabBindingImpl;
import id.co.dornetix.ownerprojectandroidv20.databinding.FragmentCancelRequestByCustomerOrderBindingImpl;
import id.co.dornetix.ownerprojectandroidv20.databinding.FragmentCancelledOrderDetailBindingImpl;
import id.co.dornetix.ownerprojectandroidv20.databinding.FragmentCancelledOrderWarehouseItemBindingImpl;
import id.co.dornetix.ownerprojectandroidv20.databinding.FragmentCancelledPickupOrderBindingImpl;
import id.co.dornetix.ownerprojectandroidv20.databinding.FragmentConfirmedOrderBindingImpl;
import id.co.dornetix.ownerprojectandroidv20.databinding.FragmentFinishedOrderBindingImpl;
import id.co.dornetix.ownerprojectandroidv20.databinding.FragmentFinishedOrderDetailBindingImpl;
import id.co.dornetix.ownerprojectandroidv20.databinding.FragmentFinishedOrderWarehouseItemBindingImpl;
import id.co.dornetix.ownerprojectandroidv20.databinding.FragmentNonPickedUpOrderBindingImpl;
import id.co.dornetix.ownerprojectandroidv20.databinding.FragmentOnDeliveryOrderBindingImpl;
import id.co.dornetix.ownerprojectandroidv20.databinding.FragmentOnDeliveryOrderDetailBindingImpl;
import id.co.dornetix.ownerprojectandroidv20.databinding.FragmentOnDeliveryOrderWarehouseItemBindingImpl;
import id.co.dornetix.ownerprojectandroidv20.databinding.FragmentOrderStatusDetailBindingImpl;
import id.co.dornetix.ownerprojectandroidv20.databinding.FragmentOrderStatusDetailWarehouseItemBindingImpl;
import id.co.dornetix.ownerprojectandroidv20.databinding.OrderGrabHealthFragmentBindingImpl;

/**
 * Maps each data-binding layout of the app to its binding class, for DataBindingUtil (through
 * androidx.databinding.DataBinderMapperImpl). A real build generates this class from the layouts; here it is
 * written by hand from the binding classes in the databinding package. A layout's inflated root carries the tag
 * "layout/&lt;name&gt;_0" (set as android:tag in the layout file), which is checked before the binding is built.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local ids start at 1 because SparseIntArray.get returns 0 for an absent key. The check in
     * getDataBinder treats 0 as "not one of these layouts", so no constant may be 0.
     */
    private static final int LAYOUT_FRAGMENTCANCELBYCUSTOMERORDERDETAILTAB = 1;
    private static final int LAYOUT_FRAGMENTCANCELREQUESTBYCUSTOMERORDER = 2;
    private static final int LAYOUT_FRAGMENTCANCELLEDORDERDETAIL = 3;
    private static final int LAYOUT_FRAGMENTCANCELLEDORDERWAREHOUSEITEM = 4;
    private static final int LAYOUT_FRAGMENTCANCELLEDPICKUPORDER = 5;
    private static final int LAYOUT_FRAGMENTCONFIRMEDORDER = 6;
    private static final int LAYOUT_FRAGMENTFINISHEDORDER = 7;
    private static final int LAYOUT_FRAGMENTFINISHEDORDERDETAIL = 8;
    private static final int LAYOUT_FRAGMENTFINISHEDORDERWAREHOUSEITEM = 9;
    private static final int LAYOUT_FRAGMENTNONPICKEDUPORDER = 10;
    private static final int LAYOUT_FRAGMENTONDELIVERYORDER = 11;
    private static final int LAYOUT_FRAGMENTONDELIVERYORDERDETAIL = 12;
    private static final int LAYOUT_FRAGMENTONDELIVERYORDERWAREHOUSEITEM = 13;
    private static final int LAYOUT_FRAGMENTORDERSTATUSDETAIL = 14;
    private static final int LAYOUT_FRAGMENTORDERSTATUSDETAILWAREHOUSEITEM = 15;
    private static final int LAYOUT_ORDERGRABHEALTHFRAGMENT = 16;

    /**
     * Keyed by R.layout id, with the local constant as value. The capacity matches the sixteen
     * layouts.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(16);

    static {
        // For example, R.layout.fragment_confirmed_order maps to 6 below, and 6 selects the
        // FragmentConfirmedOrderBindingImpl case in the switch.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cancel_by_customer_order_detail_tab, LAYOUT_FRAGMENTCANCELBYCUSTOMERORDERDETAILTAB);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cancel_request_by_customer_order, LAYOUT_FRAGMENTCANCELREQUESTBYCUSTOMERORDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cancelled_order_detail, LAYOUT_FRAGMENTCANCELLEDORDERDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cancelled_order_warehouse_item, LAYOUT_FRAGMENTCANCELLEDORDERWAREHOUSEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cancelled_pickup_order, LAYOUT_FRAGMENTCANCELLEDPICKUPORDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_confirmed_order, LAYOUT_FRAGMENTCONFIRMEDORDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_finished_order, LAYOUT_FRAGMENTFINISHEDORDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_finished_order_detail, LAYOUT_FRAGMENTFINISHEDORDERDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_finished_order_warehouse_item, LAYOUT_FRAGMENTFINISHEDORDERWAREHOUSEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_non_picked_up_order, LAYOUT_FRAGMENTNONPICKEDUPORDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_on_delivery_order, LAYOUT_FRAGMENTONDELIVERYORDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_on_delivery_order_detail, LAYOUT_FRAGMENTONDELIVERYORDERDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_on_delivery_order_warehouse_item, LAYOUT_FRAGMENTONDELIVERYORDERWAREHOUSEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order_status_detail, LAYOUT_FRAGMENTORDERSTATUSDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order_status_detail_warehouse_item, LAYOUT_FRAGMENTORDERSTATUSDETAILWAREHOUSEITEM);
        // The last of the sixteen entries. A layout added here also needs a constant above, a
        // switch case and an InnerLayoutIdLookup tag.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_grab_health_fragment, LAYOUT_ORDERGRABHEALTHFRAGMENT);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Trace: the id of fragment_finished_order gives 7 and goes on to the tag check. A layout
        // id not in the table gives 0 and falls through to return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag comes from the layout file's root android:tag and is what tells this binding
            // apart from a plain inflated view.
            final Object tag = view.getTag();
            if (tag == null) {
                // A view with no tag fails here, for every known layout, before the switch is
                // reached.
                throw new RuntimeException("view must have a tag");
            }
            // Each case compares the tag exactly and throws IllegalArgumentException on any other
            // value, naming the received tag. A case never falls through to the next.
            switch (localizedLayoutId) {
                case LAYOUT_FRAGMENTCANCELBYCUSTOMERORDERDETAILTAB:
                    // equals is called on the literal, so a tag of any type is compared without a
                    // cast, and a non-String tag never matches.
                    if ("layout/fragment_cancel_by_customer_order_detail_tab_0".equals(tag)) {
                        return new FragmentCancelByCustomerOrderDetailTabBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_cancel_by_customer_order_detail_tab is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTCANCELREQUESTBYCUSTOMERORDER:
                    if ("layout/fragment_cancel_request_by_customer_order_0".equals(tag)) {
                        return new FragmentCancelRequestByCustomerOrderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_cancel_request_by_customer_order is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTCANCELLEDORDERDETAIL:
                    if ("layout/fragment_cancelled_order_detail_0".equals(tag)) {
                        return new FragmentCancelledOrderDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_cancelled_order_detail is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTCANCELLEDORDERWAREHOUSEITEM:
                    if ("layout/fragment_cancelled_order_warehouse_item_0".equals(tag)) {
                        return new FragmentCancelledOrderWarehouseItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_cancelled_order_warehouse_item is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTCANCELLEDPICKUPORDER:
                    if ("layout/fragment_cancelled_pickup_order_0".equals(tag)) {
                        return new FragmentCancelledPickupOrderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_cancelled_pickup_order is invalid. Received: " + tag);
                // For example, the tag "layout/fragment_confirmed_order_0" builds the binding
                // here, while "layout/fragment_confirmed_order_1" reaches the throw below.
                case LAYOUT_FRAGMENTCONFIRMEDORDER:
                    if ("layout/fragment_confirmed_order_0".equals(tag)) {
                        return new FragmentConfirmedOrderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_confirmed_order is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTFINISHEDORDER:
                    if ("layout/fragment_finished_order_0".equals(tag)) {
                        return new FragmentFinishedOrderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_finished_order is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTFINISHEDORDERDETAIL:
                    if ("layout/fragment_finished_order_detail_0".equals(tag)) {
                        return new FragmentFinishedOrderDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_finished_order_detail is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTFINISHEDORDERWAREHOUSEITEM:
                    if ("layout/fragment_finished_order_warehouse_item_0".equals(tag)) {
                        return new FragmentFinishedOrderWarehouseItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_finished_order_warehouse_item is invalid. Received: " + tag);
                // The case string must match the name in the layout's tag character for character;
                // a rename of the layout file needs this literal and the InnerLayoutIdLookup key
                // changed together.
                case LAYOUT_FRAGMENTNONPICKEDUPORDER:
                    if ("layout/fragment_non_picked_up_order_0".equals(tag)) {
                        return new FragmentNonPickedUpOrderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_non_picked_up_order is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTONDELIVERYORDER:
                    if ("layout/fragment_on_delivery_order_0".equals(tag)) {
                        return new FragmentOnDeliveryOrderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_on_delivery_order is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTONDELIVERYORDERDETAIL:
                    if ("layout/fragment_on_delivery_order_detail_0".equals(tag)) {
                        return new FragmentOnDeliveryOrderDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_on_delivery_order_detail is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTONDELIVERYORDERWAREHOUSEITEM:
                    if ("layout/fragment_on_delivery_order_warehouse_item_0".equals(tag)) {
                        return new FragmentOnDeliveryOrderWarehouseItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_on_delivery_order_warehouse_item is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTORDERSTATUSDETAIL:
                    if ("layout/fragment_order_status_detail_0".equals(tag)) {
                        return new FragmentOrderStatusDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_order_status_detail is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTORDERSTATUSDETAILWAREHOUSEITEM:
                    if ("layout/fragment_order_status_detail_warehouse_item_0".equals(tag)) {
                        return new FragmentOrderStatusDetailWarehouseItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_order_status_detail_warehouse_item is invalid. Received: " + tag);
                // The last case. Like the others, it passes the caller's DataBindingComponent
                // straight to the binding's constructor.
                case LAYOUT_ORDERGRABHEALTHFRAGMENT:
                    if ("layout/order_grab_health_fragment_0".equals(tag)) {
                        return new OrderGrabHealthFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for order_grab_health_fragment is invalid. Received: " + tag);
            }
        }
        // Null means "not mine": the merged mapper in androidx.databinding can then try the other
        // mappers it holds.
        return null;
    }

    /**
     * The variant for layouts whose root yields several views. It gives null for every layout id.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // None of the app's data-binding layouts has a <merge> root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0, the same value returned for an unknown tag.
        if (tag == null) {
            return 0;
        }
        // For example, "layout/fragment_finished_order_0" gives R.layout.fragment_finished_order,
        // and any string not in the map gives 0.
        Integer layoutId = InnerLayoutIdLookup.sKeys.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id it does not hold: 0 gives "_all", 1 gives
        // "viewModel", and 2 gives null.
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * A nested holder class. Its table is built when the class is first used, on the first
     * convertBrIdToString call, not when the mapper loads.
     */
    private static class InnerBrLookup {
        /**
         * Capacity 2 matches the two BR ids in BR.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(2);

        static {
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.viewModel, "viewModel");
        }
    }

    /**
     * Another lazy holder, filled on the first getLayoutId call. Its keys must be the same strings
     * the switch in getDataBinder compares against.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(16);

        static {
            // Key is the root tag with the "_0" suffix, and the value is the R.layout id that
            // INTERNAL_LAYOUT_ID_LOOKUP uses as its key, so the two tables map back and forth.
            sKeys.put("layout/fragment_cancel_by_customer_order_detail_tab_0", R.layout.fragment_cancel_by_customer_order_detail_tab);
            sKeys.put("layout/fragment_cancel_request_by_customer_order_0", R.layout.fragment_cancel_request_by_customer_order);
            sKeys.put("layout/fragment_cancelled_order_detail_0", R.layout.fragment_cancelled_order_detail);
            sKeys.put("layout/fragment_cancelled_order_warehouse_item_0", R.layout.fragment_cancelled_order_warehouse_item);
            sKeys.put("layout/fragment_cancelled_pickup_order_0", R.layout.fragment_cancelled_pickup_order);
            sKeys.put("layout/fragment_confirmed_order_0", R.layout.fragment_confirmed_order);
            sKeys.put("layout/fragment_finished_order_0", R.layout.fragment_finished_order);
            sKeys.put("layout/fragment_finished_order_detail_0", R.layout.fragment_finished_order_detail);
            sKeys.put("layout/fragment_finished_order_warehouse_item_0", R.layout.fragment_finished_order_warehouse_item);
            sKeys.put("layout/fragment_non_picked_up_order_0", R.layout.fragment_non_picked_up_order);
            sKeys.put("layout/fragment_on_delivery_order_0", R.layout.fragment_on_delivery_order);
            sKeys.put("layout/fragment_on_delivery_order_detail_0", R.layout.fragment_on_delivery_order_detail);
            sKeys.put("layout/fragment_on_delivery_order_warehouse_item_0", R.layout.fragment_on_delivery_order_warehouse_item);
            sKeys.put("layout/fragment_order_status_detail_0", R.layout.fragment_order_status_detail);
            sKeys.put("layout/fragment_order_status_detail_warehouse_item_0", R.layout.fragment_order_status_detail_warehouse_item);
            // The last of the sixteen tags, matching the order_grab_health_fragment case in
            // getDataBinder.
            sKeys.put("layout/order_grab_health_fragment_0", R.layout.order_grab_health_fragment);
        }
    }
}
