/*
 * Finds the views of the cancel-by-customer order detail layout once, hands them to the parent
 * constructor, and runs a binding pass that writes no values to any view. A static table maps each
 * view id to a slot number. The public constructor has ViewDataBinding.mapBindings fill a 49-slot
 * array from the root view using that table, and the private constructor casts each slot into the
 * parent's field. A dirty-flag field tracks whether a pass is pending: invalidateAll sets it and
 * schedules a rebind, executeBindings clears it, and hasPendingBindings reads it.
 */
package id.co.dornetix.ownerprojectandroidv20.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.co.dornetix.ownerprojectandroidv20.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public class FragmentCancelByCustomerOrderDetailTabBindingImpl extends FragmentCancelByCustomerOrderDetailTabBinding  {

    /**
     * No included layouts are mapped, so this stays null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each put links a view id to its slot in the bindings array. Slot 0 is kept for the root
        // view, so the indexes here run from 1 to 48.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.overthecounter.R.id.base_layout, 1);
        sViewsWithIds.put(R.id.order_detail_status_layout, 2);
        sViewsWithIds.put(R.id.order_detail_status, 3);
        sViewsWithIds.put(R.id.order_detail_customer_name, 4);
        sViewsWithIds.put(R.id.order_detail_date, 5);
        sViewsWithIds.put(R.id.order_detail_phone_number_layout, 6);
        sViewsWithIds.put(R.id.order_detail_phone_number_icon, 7);
        sViewsWithIds.put(R.id.order_detail_phone_number, 8);
        sViewsWithIds.put(R.id.ll_customer_address, 9);
        sViewsWithIds.put(R.id.order_detail_address_icon, 10);
        sViewsWithIds.put(R.id.order_detail_address, 11);
        sViewsWithIds.put(R.id.btn_show_history_chat_dialog, 12);
        sViewsWithIds.put(R.id.order_detail_pickup_request_title, 13);
        sViewsWithIds.put(R.id.order_detail_pickup_status_title, 14);
        sViewsWithIds.put(R.id.order_status_detail_courier_title, 15);
        sViewsWithIds.put(R.id.order_status_detail_courier, 16);
        sViewsWithIds.put(R.id.show_invoice_button, 17);
        sViewsWithIds.put(R.id.order_detail_pickup_request, 18);
        sViewsWithIds.put(R.id.order_detail_pickup_status, 19);
        sViewsWithIds.put(R.id.order_status_detail_invoice_title, 20);
        sViewsWithIds.put(R.id.order_detail_invoice, 21);
        sViewsWithIds.put(R.id.order_status_detail_total_product_price_title, 22);
        sViewsWithIds.put(R.id.order_status_detail_total_product_price, 23);
        sViewsWithIds.put(R.id.order_detail_delivery_cost, 24);
        sViewsWithIds.put(R.id.order_detail_delivery_cost_title, 25);
        sViewsWithIds.put(R.id.divider_line_price, 26);
        sViewsWithIds.put(R.id.order_detail_total_price_title, 27);
        sViewsWithIds.put(R.id.order_detail_item_qty, 28);
        sViewsWithIds.put(R.id.order_detail_total_price, 29);
        sViewsWithIds.put(R.id.rv_prescripted_product_layout, 30);
        sViewsWithIds.put(R.id.rv_prescripted_product_layout_title, 31);
        sViewsWithIds.put(R.id.rv_prescripted_product_title, 32);
        sViewsWithIds.put(R.id.show_prescription_button, 33);
        sViewsWithIds.put(R.id.iv_toggle_prescriped_product, 34);
        sViewsWithIds.put(R.id.divider_line, 35);
        sViewsWithIds.put(R.id.tv_prescripted_product_empty_message, 36);
        sViewsWithIds.put(R.id.el_prescription_product, 37);
        sViewsWithIds.put(R.id.rv_prescripted_product, 38);
        sViewsWithIds.put(R.id.rv_non_prescripted_product_layout, 39);
        sViewsWithIds.put(R.id.rv_non_prescripted_product_layout_title, 40);
        sViewsWithIds.put(R.id.iv_toggle_non_prescriped_product, 41);
        sViewsWithIds.put(R.id.divider_line2, 42);
        sViewsWithIds.put(R.id.tv_non_prescripted_product_empty_message, 43);
        sViewsWithIds.put(R.id.el_non_prescription_product, 44);
        sViewsWithIds.put(R.id.rv_non_prescripted_product, 45);
        sViewsWithIds.put(R.id.tv_choose_minimum_one_product, 46);
        sViewsWithIds.put(R.id.confirm_order, 47);
        sViewsWithIds.put(R.id.confirm_rejection_button, 48);
    }

    public FragmentCancelByCustomerOrderDetailTabBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 49 covers slot 0 for the root plus indexes 1 to 48 from the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 49, sIncludes, sViewsWithIds));
    }
    private FragmentCancelByCustomerOrderDetailTabBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is read from the slot the table gave its id, in the order of the parent
        // constructor's parameters. For example, R.id.confirm_order was put at 47, so bindings[47]
        // becomes confirmOrder, while the root at bindings[0] becomes baseSwipeLayout. The 0 tells
        // the parent that no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[47]
            , (android.widget.Button) bindings[48]
            , (android.view.View) bindings[35]
            , (android.view.View) bindings[42]
            , (android.view.View) bindings[26]
            , (net.cachapa.expandablelayout.ExpandableLayout) bindings[44]
            , (net.cachapa.expandablelayout.ExpandableLayout) bindings[37]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[22]
            , (androidx.recyclerview.widget.RecyclerView) bindings[45]
            , (android.widget.RelativeLayout) bindings[39]
            , (android.widget.RelativeLayout) bindings[40]
            , (androidx.recyclerview.widget.RecyclerView) bindings[38]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.Button) bindings[17]
            , (android.widget.Button) bindings[33]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[36]
            );
        // Clears the plain tag on the root view before setRootTag links the root to this binding,
        // so that a later bind on that view can find this binding.
        this.baseSwipeLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used. The field's all-ones start value is also nonzero, so a pass
                // counts as pending from construction until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        // requestRebind is called after the flag is set and outside the lock, so the pass it
        // schedules sees the new value.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock as the writers. Any nonzero value, whether 0x1 or the
        // all-ones start value, counts as pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored here: the id and value are ignored and true is returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 no observable fields are registered, so there is no change
        // to react to and false is returned.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass. No view values are written, so the views keep
            // whatever the owning screen sets on them.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
