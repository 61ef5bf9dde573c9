/*
 * Builds the cancelled-order detail binding from an inflated view tree. A static table gives 44
 * view ids the slots 1 to 44 of a 45-slot array. mapBindings walks the tree from the root and
 * stores each matching view in its slot; the constructor reads slot 0 as the root
 * SwipeRefreshLayout, casts every slot and hands them to the parent class. With no layout
 * variables, the single dirty bit only tracks one empty binding pass, which requestRebind
 * schedules and executeBindings clears.
 */
package id.co.dornetix.ownerprojectandroidv20.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.overthecounter.R;

public class FragmentCancelledOrderDetailBindingImpl extends FragmentCancelledOrderDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Nullable by annotation, but always assigned in the static block below.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Keys are view ids and values are slot indices; mapBindings matches each view's id
        // against the keys while walking the tree. The ids come from two R classes: the imported
        // one for base_layout and FlagOrderApotekOnline, and the fully qualified one for the rest.
        // Only the integer value matters for the match.
        sViewsWithIds = new android.util.SparseIntArray();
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
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_detail_request_pickup_date_title, 14);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_detail_cancel_date, 15);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_status_detail_courier_title, 16);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_detail_courier, 17);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.show_invoice_button, 18);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_status_detail_invoice_title, 19);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_invoice, 20);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_status_detail_total_product_price_title, 21);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_detail_total_product_price, 22);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_delivery_cost, 23);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_delivery_cost_title, 24);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.divider_line_price, 25);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_total_price_title, 26);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_item_qty, 27);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_total_price, 28);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_history_toggle_prescriped_product, 29);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.rv_prescripted_product_layout_title, 30);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.rv_prescripted_product_title, 31);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.show_prescription_button, 32);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.ivTogglePrescripedProduct, 33);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.divider_line, 34);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.tv_prescripted_product_empty_message, 35);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.elPrescriptionProduct, 36);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.rv_order_history_prescripted_product, 37);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.rvNonPrescriptedProductLayoutTitle, 38);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.toggle_order_history_non_prescriped_product, 39);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.ivToggleNonPrescripedProduct, 40);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.divider_line2, 41);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.tv_non_prescripted_product_empty_message, 42);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.elNonPrescriptionProduct, 43);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.rv_order_history_non_prescripted_product, 44);
    }

    public FragmentCancelledOrderDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 45 is one more than the highest slot, 44, so slots 0 to 44 fit; a new table entry at
        // slot 45 needs this count raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
    }
    private FragmentCancelledOrderDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, sorted by field name, not slot order.
        // FlagOrderApotekOnline comes first and reads bindings[4], baseLayout reads bindings[1],
        // and the root at bindings[0] goes to baseSwipeLayout third. Each cast must name the type
        // of the view in that slot, or construction fails with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (com.amar.library.ui.StickyScrollView) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            , (android.view.View) bindings[34]
            , (android.view.View) bindings[41]
            , (android.view.View) bindings[25]
            , (net.cachapa.expandablelayout.ExpandableLayout) bindings[43]
            , (net.cachapa.expandablelayout.ExpandableLayout) bindings[36]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[24]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.RelativeLayout) bindings[38]
            , (androidx.recyclerview.widget.RecyclerView) bindings[44]
            , (androidx.recyclerview.widget.RecyclerView) bindings[37]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.Button) bindings[18]
            , (android.widget.Button) bindings[32]
            , (android.widget.RelativeLayout) bindings[39]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[35]
            );
        // Clears the tag the root carried so mapBindings could recognise it; setRootTag then
        // stores this binding on the root view, so a later lookup of the binding from that view
        // finds it.
        this.baseSwipeLayout.setTag(null);
        setRootTag(root);
        // Queues the first binding pass right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is ever set, since the layout has no variables to claim other bits.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings to run later rather than calling it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until executeBindings first runs, and again after each
        // invalidateAll.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No variables exist in this layout, so any id and value is accepted, nothing is stored, and
     * true is returned.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flag reset is the whole pass; there are no expressions to evaluate or views to
        // update.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
