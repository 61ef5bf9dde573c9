/*
 * Binds the warehouse item fragment layout without evaluating any expressions. Twenty-one view IDs
 * map to slots 1 to 21, and the framework fills a 22-slot array whose slot 0 is the root. The
 * private constructor casts each slot and passes it in the parent's parameter order. One dirty
 * flag, set by invalidateAll, read by hasPendingBindings and cleared by executeBindings, records
 * whether a rebind is still due.
 */
package id.co.dornetix.ownerprojectandroidv20.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.overthecounter.R;

public class FragmentOnDeliveryOrderWarehouseItemBindingImpl extends FragmentOnDeliveryOrderWarehouseItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers must stay unique and below the array size of 22 passed to mapBindings,
        // since slot 0 belongs to the root.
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

    public FragmentOnDeliveryOrderWarehouseItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated root and places each listed view at its mapped index,
        // with the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentOnDeliveryOrderWarehouseItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast is matched to the parent constructor's parameter at the same position. For
        // example, progress_bar is mapped to 4, so bindings[4] is cast to ProgressBar and passed
        // tenth, into progressBar. The root at bindings[0] goes to baseSwipeLayout, so the
        // layout's root must be a SwipeRefreshLayout.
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
        // Clears the root's tag after the tree has been mapped, then setRootTag stores this
        // binding on the root.
        this.baseSwipeLayout.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones start value of the dirty flag with 1 and schedules the first
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Guarded by the same lock that hasPendingBindings and executeBindings take.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or invalidateAll until executeBindings resets the flag to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored, and every variableId is reported as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, since the local field count is 0, so changes never mark the
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expressions to evaluate, a rebind only clears the flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
