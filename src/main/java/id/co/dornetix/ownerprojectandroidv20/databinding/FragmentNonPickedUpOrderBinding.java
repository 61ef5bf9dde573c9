/*
 * Abstract binding for the fragment_non_picked_up_order layout, holding four views: a swipe
 * layout, a relative layout, a message text and the order list. Its inflate and bind factories all
 * resolve that layout id through ViewDataBinding. When no component is given, they default it to
 * DataBindingUtil.getDefaultComponent().
 */
package id.co.dornetix.ownerprojectandroidv20.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.co.dornetix.ownerprojectandroidv20.R;

public abstract class FragmentNonPickedUpOrderBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout baseLayout;

  @NonNull
  public final SwipeRefreshLayout baseSwipeLayout;

  @NonNull
  public final TextView noNewOrderMessage;

  @NonNull
  public final RecyclerView rvNonPickedUpOrder;

  /**
   * Called by a concrete subclass with the views already looked up; _localFieldCount goes to the
   * base class, which uses it to track observed fields.
   */
  protected FragmentNonPickedUpOrderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout baseLayout, SwipeRefreshLayout baseSwipeLayout,
      TextView noNewOrderMessage, RecyclerView rvNonPickedUpOrder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseLayout = baseLayout;
    this.baseSwipeLayout = baseSwipeLayout;
    this.noNewOrderMessage = noNewOrderMessage;
    this.rvNonPickedUpOrder = rvNonPickedUpOrder;
  }

  @NonNull
  public static FragmentNonPickedUpOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNonPickedUpOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the root container only supplies layout parameters and receives no
    // child.
    return ViewDataBinding.<FragmentNonPickedUpOrderBinding>inflateInternal(inflater, R.layout.fragment_non_picked_up_order, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNonPickedUpOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNonPickedUpOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false give a detached root with no parent-derived layout
    // parameters.
    return ViewDataBinding.<FragmentNonPickedUpOrderBinding>inflateInternal(inflater, R.layout.fragment_non_picked_up_order, null, false, component);
  }

  public static FragmentNonPickedUpOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNonPickedUpOrderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_non_picked_up_order.
    return (FragmentNonPickedUpOrderBinding)bind(component, view, R.layout.fragment_non_picked_up_order);
  }
}
