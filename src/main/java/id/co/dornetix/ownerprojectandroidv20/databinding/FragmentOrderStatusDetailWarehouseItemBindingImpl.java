/*
 * Wires the warehouse item views of the order status detail screen into a binding with no data
 * expressions. A static table gives each of 21 view ids a slot. The public constructor has the
 * library fill a 22-slot array from the root view, and the private constructor casts each slot and
 * passes the views to the superclass in its parameter order. A rebind is requested at construction
 * and only clears the dirty flag.
 */
package id.co.dornetix.ownerprojectandroidv20.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.overthecounter.R;

public class FragmentOrderStatusDetailWarehouseItemBindingImpl extends FragmentOrderStatusDetailWarehouseItemBinding {

    /**
     * Null, so mapBindings creates no nested bindings for included layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 1 through 21; slot 0 is the root. Indexes must stay unique and below
     * 22.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // base_layout goes to bindings[1] and is passed on as a RelativeLayout, the first
        // superclass argument.
        sViewsWithIds.put(R.id.base_layout, 1);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.warehouse_item_fragment_title, 2);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.warehouse_item_empty_message, 3);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.progress_bar, 4);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.base_recyclerview_layout, 5);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.rv_prescripted_product_layout, 6);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.rv_prescripted_product_layout_title, 7);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.rv_prescripted_product_title, 8);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.show_prescription_button, 9);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.iv_toggle_prescriped_product, 10);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.divider_line, 11);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.tv_prescripted_product_empty_message, 12);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.el_prescription_product, 13);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.rv_warehouse_prescripted_product, 14);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.rv_non_prescripted_product_layout, 15);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.rv_non_prescripted_product_layout_title, 16);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.iv_toggle_non_prescriped_product, 17);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.divider_line2, 18);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.tv_non_prescripted_product_empty_message, 19);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.el_non_prescription_product, 20);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.rv_warehouse_non_prescripted_product, 21);
    }

    public FragmentOrderStatusDetailWarehouseItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 slots: the root at 0 plus the 21 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentOrderStatusDetailWarehouseItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields. The order is the superclass parameter order, not slot order: for
        // example, bindings[5] becomes baseRecyclerviewLayout as a LinearLayout, and the root at
        // bindings[0] becomes baseSwipeLayout. A cast that does not match the inflated view throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[18]
            , (net.cachapa.expandablelayout.ExpandableLayout) bindings[20]
            , (net.cachapa.expandablelayout.ExpandableLayout) bindings[13]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the root view's tag once mapping is done, and the next call associates this
        // binding with the root view.
        this.baseSwipeLayout.setTag(null);
        setRootTag(root);
        // Narrows the initial all-ones flags to 1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Held under the binding's own lock, like every later read and write of
                // mDirtyFlags.
                mDirtyFlags = 0x1L;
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
        // No variables exist for this layout, so any id and value are ignored and true is
        // returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions to apply: the rebind only resets the flag, after which hasPendingBindings
        // returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
