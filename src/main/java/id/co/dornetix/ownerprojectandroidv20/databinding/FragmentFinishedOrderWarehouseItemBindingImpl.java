/*
 * Concrete binding for the warehouse-item layout. Its constructor maps 21 id-tagged views plus the
 * root into a 22-slot array and passes them, cast, to the fields of
 * FragmentFinishedOrderWarehouseItemBinding. It binds no variables and observes no fields, so its
 * rebind cycle reduces to a single dirty flag that invalidateAll sets to 1 and executeBindings
 * clears to 0.
 */
package id.co.dornetix.ownerprojectandroidv20.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.overthecounter.R;

public class FragmentFinishedOrderWarehouseItemBindingImpl extends FragmentFinishedOrderWarehouseItemBinding  {

    /**
     * No included layouts, so only the id table below drives view lookup.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers 1 to 21 are fixed here and read back by the constructor; slot 0 is the
        // root, so adding a view means extending both this table and the array size passed to
        // mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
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

    public FragmentFinishedOrderWarehouseItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 equals the 21 ids in the table plus the root slot; a smaller size would leave the
        // higher slots out of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentFinishedOrderWarehouseItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order: for example, bindings[1] becomes
        // baseLayout first, and the third argument is bindings[0], the root SwipeRefreshLayout.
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
        // Clears the root's plain tag before setRootTag stores this binding on it.
        this.baseSwipeLayout.setTag(null);
        setRootTag(root);
        // Starts the binding dirty and requests the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag used; it overwrites the all-ones initial value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A non-zero flag means invalidateAll ran after the last executeBindings.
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
        // No observed fields, so field changes never mark the binding dirty.
        return false;
    }

    /**
     * With nothing to bind, a pass only resets the flag so hasPendingBindings turns false.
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
