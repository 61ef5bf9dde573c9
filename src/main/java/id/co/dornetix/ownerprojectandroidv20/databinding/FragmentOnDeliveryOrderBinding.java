/*
 * Holds typed references to four views of the fragment_on_delivery_order layout, assigned once in
 * the constructor and final afterwards. The static inflate overloads inflate that layout and
 * return its binding, while the bind overloads attach a binding to a view already inflated from
 * it. Overloads without a component argument pass DataBindingUtil.getDefaultComponent() to the
 * deprecated ones that take it.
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

public abstract class FragmentOnDeliveryOrderBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout baseLayout;

  @NonNull
  public final SwipeRefreshLayout baseSwipeLayout;

  @NonNull
  public final TextView noNewOrderMessage;

  @NonNull
  public final RecyclerView rvOnDeliveryOrder;

  /**
   * _localFieldCount goes to ViewDataBinding, which sizes its table of observed fields with it;
   * the concrete subclass here passes 0.
   */
  protected FragmentOnDeliveryOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout baseLayout, SwipeRefreshLayout baseSwipeLayout, TextView noNewOrderMessage,
      RecyclerView rvOnDeliveryOrder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseLayout = baseLayout;
    this.baseSwipeLayout = baseSwipeLayout;
    this.noNewOrderMessage = noNewOrderMessage;
    this.rvOnDeliveryOrder = rvOnDeliveryOrder;
  }

  @NonNull
  public static FragmentOnDeliveryOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnDeliveryOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching only when attachToRoot is true,
    // and returns the binding typed as this class.
    return ViewDataBinding.<FragmentOnDeliveryOrderBinding>inflateInternal(inflater, R.layout.fragment_on_delivery_order, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOnDeliveryOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnDeliveryOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the view gets no parent layout params and is not attached.
    return ViewDataBinding.<FragmentOnDeliveryOrderBinding>inflateInternal(inflater, R.layout.fragment_on_delivery_order, null, false, component);
  }

  public static FragmentOnDeliveryOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOnDeliveryOrderBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to build, so this cast relies on view
    // having come from fragment_on_delivery_order.
    return (FragmentOnDeliveryOrderBinding)bind(component, view, R.layout.fragment_on_delivery_order);
  }
}
