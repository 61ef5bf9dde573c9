/*
 * Wires the order status detail screen's views into a binding object that exposes each view as a
 * typed field and evaluates no data expressions. A static table gives each view id a slot number.
 * The public constructor has the library walk the root view and fill a 52-slot array, and the
 * private constructor casts each slot to its view type and hands the views to the superclass.
 * After construction the binding is marked dirty and a rebind is requested. That rebind only
 * clears the dirty state, because no variable or observable field is bound.
 */
package id.co.dornetix.ownerprojectandroidv20.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.overthecounter.R;

/**
 * Concrete binding for the order status detail layout; it adds only slot mapping and dirty-flag
 * bookkeeping to the view fields its superclass holds.
 */
public class FragmentOrderStatusDetailBindingImpl extends FragmentOrderStatusDetailBinding {

    /**
     * Null, so mapBindings creates no nested bindings for included layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its index in the array that mapBindings fills. Index 0 is kept for the
     * root, so ids start at 1. Each index must be unique and below the 52 passed to mapBindings,
     * or a view lands in the wrong slot or out of range.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // For example, the view with id base_layout is stored at bindings[1], which the private
        // constructor casts to LinearLayout; likewise order_detail_status goes to bindings[3] and
        // is passed on as a TextView.
        sViewsWithIds.put(R.id.base_layout, 1);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_status_layout, 2);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_status, 3);
        sViewsWithIds.put(R.id.FlagOrderApotekOnline, 4);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_customer_name, 5);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_date, 6);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_phone_number_layout, 7);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_phone_number_icon, 8);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_phone_number, 9);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.ll_alamat, 10);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_address_icon, 11);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_address, 12);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.btn_show_history_chat_dialog, 13);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_pickup_request_title, 14);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_pickup_status_title, 15);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_status_detail_courier_title, 16);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_status_detail_courier, 17);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.show_invoice_button, 18);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_pickup_request, 19);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_pickup_status, 20);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_status_detail_invoice_title, 21);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_invoice, 22);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_status_detail_total_product_price_title, 23);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_status_detail_total_product_price, 24);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_delivery_cost, 25);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_delivery_cost_title, 26);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.divider_line_price, 27);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_total_price_title, 28);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_item_qty, 29);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.order_detail_total_price, 30);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.rv_prescripted_product_layout, 31);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.rv_prescripted_product_layout_title, 32);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.rv_prescripted_product_title, 33);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.show_prescription_button, 34);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.iv_toggle_prescriped_product, 35);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.divider_line, 36);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.tv_prescripted_product_empty_message, 37);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.el_prescription_product, 38);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.rv_prescripted_product, 39);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.rv_non_prescripted_product_layout, 40);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.rv_non_prescripted_product_layout_title, 41);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.iv_toggle_non_prescriped_product, 42);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.divider_line2, 43);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.tv_non_prescripted_product_empty_message, 44);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.el_non_prescription_product, 45);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.rv_non_prescripted_product, 46);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.tv_choose_minimum_one_product, 47);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.show_prescription_button2, 48);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.handle_cancel_button, 49);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.request_pickup_button, 50);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.handle_order_button, 51);
    }

    public FragmentOrderStatusDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and returns 52 entries: the root at 0 plus
        // the 51 ids from sViewsWithIds at 1 through 51. The array then goes to the private
        // constructor, which does the casting.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 52, sIncludes, sViewsWithIds));
    }
    /**
     * Only reached from the public constructor, so bindings always follows the slot layout of
     * sViewsWithIds.
     */
    private FragmentOrderStatusDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are observed. Arguments follow the superclass parameter order, not
        // slot order: the first is bindings[4] (id FlagOrderApotekOnline) and the third is
        // bindings[0], the root, typed as a SwipeRefreshLayout. Each cast must match the real view
        // class in the layout, or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            , (android.widget.Button) bindings[13]
            , (android.view.View) bindings[36]
            , (android.view.View) bindings[43]
            , (android.view.View) bindings[27]
            , (net.cachapa.expandablelayout.ExpandableLayout) bindings[45]
            , (net.cachapa.expandablelayout.ExpandableLayout) bindings[38]
            , (android.widget.Button) bindings[49]
            , (android.widget.Button) bindings[51]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (android.widget.Button) bindings[50]
            , (androidx.recyclerview.widget.RecyclerView) bindings[46]
            , (android.widget.RelativeLayout) bindings[40]
            , (android.widget.RelativeLayout) bindings[41]
            , (androidx.recyclerview.widget.RecyclerView) bindings[39]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.RelativeLayout) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.Button) bindings[18]
            , (android.widget.Button) bindings[34]
            , (android.widget.Button) bindings[48]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[37]
            );
        // Clears the root view's tag once mapBindings has finished reading the tree.
        this.baseSwipeLayout.setTag(null);
        // Associates this binding with the root view so the binding can later be looked up from
        // that view.
        setRootTag(root);
        // Schedules the first rebind; until it runs, hasPendingBindings returns true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // After construction mDirtyFlags is read and written only inside synchronized(this)
        // blocks, so an invalidate on one thread and a rebind on another do not interleave their
        // updates.
        synchronized(this) {
                // Bit 0 is the only flag this binding sets. The field starts as all ones, and the
                // constructor's call narrows it to 1.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings instead of running it now, so several
        // invalidations before the next frame lead to one rebind.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value means invalidateAll has run since the last executeBindings; the
            // value is 0 only after a rebind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No variables are declared for this layout, so the id and value are ignored and every call
     * returns true.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * With zero local fields nothing is observed, so no field change can trigger a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There are no expressions to apply. A rebind only resets mDirtyFlags to 0, after which
     * hasPendingBindings returns false until the next invalidateAll.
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
