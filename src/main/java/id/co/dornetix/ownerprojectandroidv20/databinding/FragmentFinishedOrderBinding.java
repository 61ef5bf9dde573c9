/*
 * Gives typed references to the four views of the finished-order layout: a relative layout, a
 * swipe-refresh layout, a text view and a recycler view. A caller gets an instance from inflate,
 * which builds the layout, or from bind, which wraps a view that is already inflated. Each
 * overload without a component passes DataBindingUtil's default component to the overload that
 * takes one. The constructor is protected, so a concrete subclass must supply the views.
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

public abstract class FragmentFinishedOrderBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout baseLayout;

  @NonNull
  public final SwipeRefreshLayout baseSwipeLayout;

  @NonNull
  public final TextView noNewOrderMessage;

  @NonNull
  public final RecyclerView rvFinishedOrder;

  /**
   * Receives views that have already been located. _localFieldCount tells the base class how many
   * observable fields the subclass tracks.
   */
  protected FragmentFinishedOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout baseLayout, SwipeRefreshLayout baseSwipeLayout, TextView noNewOrderMessage,
      RecyclerView rvFinishedOrder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseLayout = baseLayout;
    this.baseSwipeLayout = baseSwipeLayout;
    this.noNewOrderMessage = noNewOrderMessage;
    this.rvFinishedOrder = rvFinishedOrder;
  }

  @NonNull
  public static FragmentFinishedOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters, and the caller adds the
    // returned root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFinishedOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout resource and returns the binding that the data binding
    // runtime pairs with that layout.
    return ViewDataBinding.<FragmentFinishedOrderBinding>inflateInternal(inflater, R.layout.fragment_finished_order, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFinishedOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFinishedOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false inflates the layout detached, so no parent layout parameters are
    // applied.
    return ViewDataBinding.<FragmentFinishedOrderBinding>inflateInternal(inflater, R.layout.fragment_finished_order, null, false, component);
  }

  public static FragmentFinishedOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFinishedOrderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind returns the general ViewDataBinding type. The view
    // must be the root of this same layout.
    return (FragmentFinishedOrderBinding)bind(component, view, R.layout.fragment_finished_order);
  }
}
