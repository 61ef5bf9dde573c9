/*
 * Concrete binding for the finished-order layout. It finds its views once by id and keeps one
 * dirty bit that records whether a rebind is pending. The layout declares no variables and no
 * observed fields, so executeBindings only clears that bit and writes nothing to the views.
 */
package id.co.dornetix.ownerprojectandroidv20.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.overthecounter.R;

public class FragmentFinishedOrderBindingImpl extends FragmentFinishedOrderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to the slot in the bindings array that the private constructor reads.
        // Slot 0 is not listed here and is cast to the swipe layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.base_layout, 1);
        sViewsWithIds.put(id.co.dornetix.ownerprojectandroidv20.R.id.rv_finished_order, 2);
        sViewsWithIds.put(R.id.no_new_order_message, 3);
    }

    public FragmentFinishedOrderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and fills a 4-slot array, one slot per bound view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentFinishedOrderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable fields, then the slots in the order that the base constructor's
        // parameters expect.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        // Clears the tag the runtime used to find this view, before the root is tagged with this
        // binding.
        this.baseSwipeLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that a first pass of executeBindings is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // There is no variable, so one bit is enough. Any nonzero value means a rebind is
                // pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id without storing it, because the layout defines none.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to apply. Resetting to 0 makes hasPendingBindings return false
            // until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
