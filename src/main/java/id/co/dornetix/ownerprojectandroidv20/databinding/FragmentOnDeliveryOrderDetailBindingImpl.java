/*
 * Binds the on-delivery order detail layout without evaluating any expressions. A static table
 * gives 49 view IDs each a slot. The public constructor has the framework walk the inflated tree
 * into a 50-slot array, and the private constructor casts each slot to its view type for the
 * parent class. invalidateAll, hasPendingBindings and executeBindings share one dirty flag, each
 * holding the lock on this binding while it touches the flag: the first sets it and schedules a
 * rebind, the second reports it, and the third only clears it.
 */
package id.co.dornetix.ownerprojectandroidv20.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.overthecounter.R;

public class FragmentOnDeliveryOrderDetailBindingImpl extends FragmentOnDeliveryOrderDetailBinding  {

    /**
     * Null because the layout has no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view resource ID to its slot in the bindings array. Slot 0 is kept for the root,
     * so the slots run from 1 to 49, one below the size of 50 passed to mapBindings. A new view
     * needs an unused slot, and the size must grow with it.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // base_layout is looked up through the imported R class, while every other entry uses the
        // fully qualified app R class.
        sViewsWithIds.put(R.id.base_layout, 1);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_status_layout, 2);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_status, 3);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_customer_name, 4);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_date, 5);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_phone_number_layout, 6);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_phone_number_icon, 7);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_phone_number, 8);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.ll_customer_address, 9);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_address_icon, 10);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_address, 11);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.btn_show_history_chat_dialog, 12);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_detail_confirmation_date_title, 13);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_detail_confirmation_date, 14);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_detail_pickup_date_title, 15);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_detail_pickup_date, 16);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_detail_arrival_date_title, 17);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_detail_arrival_date, 18);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_detail_request_pickup_date_title, 19);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_detail_request_pickup_date, 20);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_status_detail_courier_title, 21);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_detail_courier, 22);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.show_invoice_button, 23);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_status_detail_invoice_title, 24);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_invoice, 25);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_status_detail_total_product_price_title, 26);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_detail_total_product_price, 27);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_delivery_cost, 28);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_delivery_cost_title, 29);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.divider_line_price, 30);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_total_price_title, 31);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_item_qty, 32);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_total_price, 33);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_toggle_prescriped_product, 34);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.rv_prescripted_product_layout_title, 35);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.rv_prescripted_product_title, 36);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.show_prescription_button, 37);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.ivTogglePrescripedProduct, 38);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.divider_line, 39);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.tv_prescripted_product_empty_message, 40);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.elPrescriptionProduct, 41);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.rv_order_history_prescripted_product, 42);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.rvNonPrescriptedProductLayoutTitle, 43);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.toggle_order_history_non_prescriped_product, 44);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.ivToggleNonPrescripedProduct, 45);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.divider_line2, 46);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.tv_non_prescripted_product_empty_message, 47);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.elNonPrescriptionProduct, 48);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.rv_order_history_non_prescripted_product, 49);
    }

    public FragmentOnDeliveryOrderDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 50-element array: index 0 holds the root view, and every view listed
        // in sViewsWithIds lands at its mapped index. The array goes straight to the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 50, sIncludes, sViewsWithIds));
    }
    private FragmentOnDeliveryOrderDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must line up position by position with the parent constructor's view
        // parameters, and each cast must match that view's real type, or building the binding
        // throws ClassCastException. For example, btn_show_history_chat_dialog is mapped to 12, so
        // bindings[12] arrives as a Button. The root at bindings[0] is cast to SwipeRefreshLayout,
        // so the layout's root must be one. The 0 before the views means no observable fields are
        // tracked.
        super(bindingComponent, root, 0
            , (com.amar.library.ui.StickyScrollView) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            , (android.widget.Button) bindings[12]
            , (android.view.View) bindings[39]
            , (android.view.View) bindings[46]
            , (android.view.View) bindings[30]
            , (net.cachapa.expandablelayout.ExpandableLayout) bindings[48]
            , (net.cachapa.expandablelayout.ExpandableLayout) bindings[41]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[29]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[34]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[26]
            , (android.widget.RelativeLayout) bindings[43]
            , (androidx.recyclerview.widget.RecyclerView) bindings[49]
            , (androidx.recyclerview.widget.RecyclerView) bindings[42]
            , (android.widget.RelativeLayout) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.Button) bindings[23]
            , (android.widget.Button) bindings[37]
            , (android.widget.RelativeLayout) bindings[44]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[40]
            );
        // Clears the root's view tag once mapBindings has read the tree, and setRootTag then
        // stores this binding on the root.
        this.baseSwipeLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with 1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which hasPendingBindings and executeBindings also read or
        // write under the same lock.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The rebind is requested after the lock is released, so the lock is never held while
        // scheduling.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending. After executeBindings sets the flag to 0, this
            // returns false until the next invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
