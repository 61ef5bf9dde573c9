/*
 * Gives typed access to the four views of the fragment_cancel_request_by_customer_order layout: a
 * swipe-refresh container, a RelativeLayout, a message TextView and a RecyclerView. The protected
 * constructor stores views that a subclass has located. The inflate overloads build the layout
 * resource and the bind overloads attach to a view already inflated from it. The forms without a
 * component pass DataBindingUtil's default component and delegate to the forms that take one.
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

public abstract class FragmentCancelRequestByCustomerOrderBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout baseLayout;

  @NonNull
  public final SwipeRefreshLayout baseSwipeLayout;

  /**
   * The message and the list are separate views, so switching between them when the list is empty
   * is up to the code that fills the list.
   */
  @NonNull
  public final TextView noNewOrderMessage;

  @NonNull
  public final RecyclerView rvCancelByCustomerOrder;

  /**
   * Stores the views the caller has already found. The argument order must match the subclass call
   * exactly.
   */
  protected FragmentCancelRequestByCustomerOrderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout baseLayout, SwipeRefreshLayout baseSwipeLayout,
      TextView noNewOrderMessage, RecyclerView rvCancelByCustomerOrder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseLayout = baseLayout;
    this.baseSwipeLayout = baseSwipeLayout;
    this.noNewOrderMessage = noNewOrderMessage;
    this.rvCancelByCustomerOrder = rvCancelByCustomerOrder;
  }

  @NonNull
  public static FragmentCancelRequestByCustomerOrderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static FragmentCancelRequestByCustomerOrderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCancelRequestByCustomerOrderBinding>inflateInternal(inflater, R.layout.fragment_cancel_request_by_customer_order, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCancelRequestByCustomerOrderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static FragmentCancelRequestByCustomerOrderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // null and false mean there is no parent and nothing is attached.
    return ViewDataBinding.<FragmentCancelRequestByCustomerOrderBinding>inflateInternal(inflater, R.layout.fragment_cancel_request_by_customer_order, null, false, component);
  }

  public static FragmentCancelRequestByCustomerOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @SuppressWarnings("unchecked")
  public static FragmentCancelRequestByCustomerOrderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the result of ViewDataBinding.bind for this layout id to this type, so the view must
    // come from this layout.
    return (FragmentCancelRequestByCustomerOrderBinding)bind(component, view, R.layout.fragment_cancel_request_by_customer_order);
  }
}
