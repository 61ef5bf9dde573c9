/*
 * Concrete binding for the cancelled-order warehouse layout. A static table assigns each view with
 * an id a slot, and mapBindings walks the inflated tree once to fill a 22-slot array. The
 * constructor then casts those slots into the superclass fields. No variables are applied, so the
 * rebind cycle only tracks a dirty flag: invalidateAll sets it and schedules a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether clearing has happened yet.
 */
package id.co.dornetix.ownerprojectandroidv20.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.overthecounter.R;

public class FragmentCancelledOrderWarehouseItemBindingImpl extends FragmentCancelledOrderWarehouseItemBinding {

    /**
     * No included layouts are mapped, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot index in the bindings array. Slots run from 1 to 21 because slot
     * 0 is left for the root view.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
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

    public FragmentCancelledOrderWarehouseItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 slots = 21 id entries plus the root; a smaller count would leave the array too short
        // for slot 21.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentCancelledOrderWarehouseItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because nothing observable is tracked. The casts follow the
        // superclass parameter order, not slot order: baseSwipeLayout is slot 0, baseLayout slot 1
        // and dividerLine slot 11.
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
        // Clears the plain tag that marked the root during mapping; setRootTag then stores this
        // binding on the root so DataBindingUtil.getBinding(root) can find it.
        this.baseSwipeLayout.setTag(null);
        setRootTag(root);
        // Starts the first bind cycle.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Field initializers run after super() but before the constructor body, so the
                // all-ones start value is replaced by 1 when the constructor calls this.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings for a later frame rather than running it
        // immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock as the writes, so a check never interleaves with
        // executeBindings clearing the flag.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist: any id is accepted and reported as set, and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 nothing is observed, so no field change ever requests a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag and writes no view properties, so hasPendingBindings returns
            // false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
