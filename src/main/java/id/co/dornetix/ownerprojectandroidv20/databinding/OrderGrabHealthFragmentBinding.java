/*
 * Declares the binding for the order_grab_health_fragment layout: one RecyclerView field and one
 * bindable OrderGrabHealthViewModel variable. Static inflate and bind factories all resolve
 * through the library with that fixed layout id. The concrete subclass they return supplies the
 * view and implements setViewModel.
 */
package id.co.dornetix.ownerprojectandroidv20.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.ui.grabhealth.order.OrderGrabHealthViewModel;

public abstract class OrderGrabHealthFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvOrderGrabHealth;

  /**
   * Backs getViewModel; marked bindable so the library can track changes to this variable.
   */
  @Bindable
  protected OrderGrabHealthViewModel mViewModel;

  protected OrderGrabHealthFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvOrderGrabHealth) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvOrderGrabHealth = rvOrderGrabHealth;
  }

  /**
   * Implemented by the concrete subclass, which stores the value in mViewModel.
   */
  public abstract void setViewModel(@Nullable OrderGrabHealthViewModel viewModel);

  @Nullable
  public OrderGrabHealthViewModel getViewModel() {
    // Returns whatever mViewModel holds, which may be null.
    return mViewModel;
  }

  @NonNull
  public static OrderGrabHealthFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; attachToRoot decides whether the inflated view is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OrderGrabHealthFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates order_grab_health_fragment and returns its binding, cast by the
    // type argument.
    return ViewDataBinding.<OrderGrabHealthFragmentBinding>inflateInternal(inflater, R.layout.order_grab_health_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static OrderGrabHealthFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OrderGrabHealthFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OrderGrabHealthFragmentBinding>inflateInternal(inflater, R.layout.order_grab_health_fragment, null, false, component);
  }

  public static OrderGrabHealthFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OrderGrabHealthFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Valid only when view is the root of order_grab_health_fragment; otherwise the cast or lookup
    // fails.
    return (OrderGrabHealthFragmentBinding)bind(component, view, R.layout.order_grab_health_fragment);
  }
}
