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

/**
 * Holds final references to the four views with ids in fragment_confirmed_order. The subclass
 * constructor assigns each one once.
 */
public abstract class FragmentConfirmedOrderBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout baseLayout;

  @NonNull
  public final SwipeRefreshLayout baseSwipeLayout;

  @NonNull
  public final TextView noNewOrderMessage;

  @NonNull
  public final RecyclerView rvProcessedOrder;

  /**
   * The subclass must pass the views in this order: baseLayout, baseSwipeLayout,
   * noNewOrderMessage, then rvProcessedOrder.
   */
  protected FragmentConfirmedOrderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout baseLayout, SwipeRefreshLayout baseSwipeLayout,
      TextView noNewOrderMessage, RecyclerView rvProcessedOrder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseLayout = baseLayout;
    this.baseSwipeLayout = baseSwipeLayout;
    this.noNewOrderMessage = noNewOrderMessage;
    this.rvProcessedOrder = rvProcessedOrder;
  }

  /**
   * Uses the default binding component. When attachToRoot is false, root only supplies layout
   * params, and the caller must add the returned root view.
   */
  @NonNull
  public static FragmentConfirmedOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use databinding.getDefaultComponent() or this will trigger your custom component if you have set.
   *
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static FragmentConfirmedOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentConfirmedOrderBinding>inflateInternal(inflater, R.layout.fragment_confirmed_order, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and no attach, so the root view has no parent layout params yet.
   */
  @NonNull
  public static FragmentConfirmedOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use databinding.getDefaultComponent() or this will trigger your custom component if you have set.
   *
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static FragmentConfirmedOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentConfirmedOrderBinding>inflateInternal(inflater, R.layout.fragment_confirmed_order, null, false, component);
  }

  /**
   * view must be the root of a hierarchy inflated from fragment_confirmed_order.
   */
  public static FragmentConfirmedOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use databinding.getDefaultComponent() or this will trigger your custom component if you have set.
   *
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static FragmentConfirmedOrderBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentConfirmedOrderBinding)bind(component, view, R.layout.fragment_confirmed_order);
  }
}
