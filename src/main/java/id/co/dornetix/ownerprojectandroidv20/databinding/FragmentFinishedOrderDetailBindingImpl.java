/*
 * Concrete binding for the finished-order detail layout. Its constructor walks the inflated view
 * tree once through mapBindings, collecting 48 id-tagged views plus the root into a 49-slot array.
 * It then casts each slot to its widget type and hands it to the superclass fields. No variables
 * or observable fields are bound, so the binding cycle only tracks a dirty flag. The constructor's
 * invalidateAll sets that flag to 1 and requests a rebind, hasPendingBindings reports it while it
 * is non-zero, and executeBindings clears it to 0 without touching any view.
 */
package id.co.dornetix.ownerprojectandroidv20.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.overthecounter.R;

public class FragmentFinishedOrderDetailBindingImpl extends FragmentFinishedOrderDetailBinding  {

    /**
     * No included sub-layouts are bound, so mapBindings gets null for the include table and
     * resolves views by id only.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout view id to its slot in the array built by mapBindings; slot 0 is kept for
     * the root view, so the ids take slots 1 to 48, and the constructor reads the views back by
     * these same numbers.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 and 4 take their id constants from the imported R class while the rest use the
        // fully qualified R class; each constant must resolve to the id used in the layout for
        // mapBindings to place that view in its slot.
        sViewsWithIds.put(R.id.base_layout, 1);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_status_layout, 2);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_status, 3);
        sViewsWithIds.put(R.id.FlagOrderApotekOnline, 4);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_customer_name, 5);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_date, 6);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_phone_number_layout, 7);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_phone_number_icon, 8);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_phone_number, 9);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_address_icon, 10);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_address, 11);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_detail_confirmation_date_title, 12);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_detail_confirmation_date, 13);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_detail_pickup_date_title, 14);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_detail_pickup_date, 15);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_detail_arrival_date_title, 16);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_detail_arrival_date, 17);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_detail_request_pickup_date_title, 18);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_detail_request_pickup_date, 19);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_status_detail_courier_title, 20);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_detail_courier, 21);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.show_invoice_button, 22);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_status_detail_invoice_title, 23);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_invoice, 24);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_status_detail_total_product_price_title, 25);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_detail_total_product_price, 26);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_delivery_cost, 27);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_delivery_cost_title, 28);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.divider_line_price, 29);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_total_price_title, 30);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_item_qty, 31);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_total_price, 32);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_toggle_prescriped_product, 33);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.rv_prescripted_product_layout_title, 34);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.rv_prescripted_product_title, 35);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.show_prescription_button, 36);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.ivTogglePrescripedProduct, 37);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.divider_line, 38);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.tv_prescripted_product_empty_message, 39);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.elPrescriptionProduct, 40);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.rv_order_history_prescripted_product, 41);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.rvNonPrescriptedProductLayoutTitle, 42);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.toggle_order_history_non_prescriped_product, 43);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.ivToggleNonPrescripedProduct, 44);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.divider_line2, 45);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.tv_non_prescripted_product_empty_message, 46);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.elNonPrescriptionProduct, 47);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.rv_order_history_non_prescripted_product, 48);
    }

    /**
     * Entry point for binding an already inflated root: the 49 passed to mapBindings is the array
     * size, one slot for each id in the table plus slot 0 for the root.
     */
    public FragmentFinishedOrderDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 49, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled array and casts each slot to its widget type; the arguments follow the
     * superclass constructor's parameter order, not slot order, so bindings[4] comes first and the
     * root at bindings[0] goes third as the swipe layout.
     */
    private FragmentFinishedOrderDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count: this binding observes no fields, which matches
        // onFieldChange returning false for every change.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (com.amar.library.ui.StickyScrollView) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            , (android.view.View) bindings[38]
            , (android.view.View) bindings[45]
            , (android.view.View) bindings[29]
            , (net.cachapa.expandablelayout.ExpandableLayout) bindings[47]
            , (net.cachapa.expandablelayout.ExpandableLayout) bindings[40]
            , (android.widget.ImageView) bindings[44]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[28]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[33]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[25]
            , (android.widget.RelativeLayout) bindings[42]
            , (androidx.recyclerview.widget.RecyclerView) bindings[48]
            , (androidx.recyclerview.widget.RecyclerView) bindings[41]
            , (android.widget.RelativeLayout) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.widget.Button) bindings[22]
            , (android.widget.Button) bindings[36]
            , (android.widget.RelativeLayout) bindings[43]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[39]
            );
        // Clears the root view's plain tag before setRootTag attaches this binding to the root.
        this.baseSwipeLayout.setTag(null);
        // Records this binding on the root view so later lookups of the binding from that view
        // return this instance.
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass, so hasPendingBindings stays true
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The write is done under this object's lock, the same lock hasPendingBindings and
        // executeBindings take, so all three see a consistent flag value.
        synchronized(this) {
                // Sets bit 0, the only flag this binding uses; this replaces the all-ones value
                // the field starts with.
                mDirtyFlags = 0x1L;
        }
        // Asks the base class to run executeBindings later rather than at once; the flag set above
        // stays non-zero until that happens.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value, such as 1 after invalidateAll or the all-ones starting value,
            // counts as pending; only 0 reports nothing to do.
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

    /**
     * With no observed fields, no change callback can trigger a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There are no expressions to evaluate, so a binding pass only resets the dirty flag;
     * hasPendingBindings then returns false until the next invalidateAll.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
