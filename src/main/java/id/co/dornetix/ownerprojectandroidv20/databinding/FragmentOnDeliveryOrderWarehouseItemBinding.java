/*
 * Declares the abstract binding for the warehouse item fragment layout. It holds one final
 * reference per view that has an ID, each set once by the protected constructor. Static factories
 * either inflate the layout or bind a view that is already inflated. The non-deprecated inflate
 * and bind overloads pass DataBindingUtil's default component to their deprecated counterparts,
 * which hand the layout resource to ViewDataBinding. A subclass such as
 * FragmentOnDeliveryOrderWarehouseItemBindingImpl finds the views and passes them in this
 * constructor's parameter order.
 */
package id.co.dornetix.ownerprojectandroidv20.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.co.dornetix.ownerprojectandroidv20.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public abstract class FragmentOnDeliveryOrderWarehouseItemBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout baseLayout;

  @NonNull
  public final LinearLayout baseRecyclerviewLayout;

  /**
   * In FragmentOnDeliveryOrderWarehouseItemBindingImpl this is the layout's root view, taken from
   * slot 0 of the bindings array.
   */
  @NonNull
  public final SwipeRefreshLayout baseSwipeLayout;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final View dividerLine2;

  @NonNull
  public final ExpandableLayout elNonPrescriptionProduct;

  @NonNull
  public final ExpandableLayout elPrescriptionProduct;

  @NonNull
  public final ImageView ivToggleNonPrescripedProduct;

  @NonNull
  public final ImageView ivTogglePrescripedProduct;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rvNonPrescriptedProductLayout;

  @NonNull
  public final RelativeLayout rvNonPrescriptedProductLayoutTitle;

  @NonNull
  public final RelativeLayout rvPrescriptedProductLayout;

  @NonNull
  public final RelativeLayout rvPrescriptedProductLayoutTitle;

  @NonNull
  public final TextView rvPrescriptedProductTitle;

  @NonNull
  public final RecyclerView rvWarehouseNonPrescriptedProduct;

  @NonNull
  public final RecyclerView rvWarehousePrescriptedProduct;

  @NonNull
  public final Button showPrescriptionButton;

  @NonNull
  public final TextView tvNonPrescriptedProductEmptyMessage;

  @NonNull
  public final TextView tvPrescriptedProductEmptyMessage;

  @NonNull
  public final TextView warehouseItemEmptyMessage;

  @NonNull
  public final TextView warehouseItemFragmentTitle;

  /**
   * The views arrive positionally in alphabetical field-name order. Two views of the same type,
   * such as the two RecyclerViews, could be swapped by a subclass without a compile error, and the
   * wrong view would end up in each field. _localFieldCount tells the base class how many
   * observable fields to track.
   */
  protected FragmentOnDeliveryOrderWarehouseItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout baseLayout, LinearLayout baseRecyclerviewLayout,
      SwipeRefreshLayout baseSwipeLayout, View dividerLine, View dividerLine2,
      ExpandableLayout elNonPrescriptionProduct, ExpandableLayout elPrescriptionProduct,
      ImageView ivToggleNonPrescripedProduct, ImageView ivTogglePrescripedProduct,
      ProgressBar progressBar, RelativeLayout rvNonPrescriptedProductLayout,
      RelativeLayout rvNonPrescriptedProductLayoutTitle, RelativeLayout rvPrescriptedProductLayout,
      RelativeLayout rvPrescriptedProductLayoutTitle, TextView rvPrescriptedProductTitle,
      RecyclerView rvWarehouseNonPrescriptedProduct, RecyclerView rvWarehousePrescriptedProduct,
      Button showPrescriptionButton, TextView tvNonPrescriptedProductEmptyMessage,
      TextView tvPrescriptedProductEmptyMessage, TextView warehouseItemEmptyMessage,
      TextView warehouseItemFragmentTitle) {
    // The super call must come first, and because every field is final, each must be assigned
    // exactly once in this constructor.
    super(_bindingComponent, _root, _localFieldCount);
    this.baseLayout = baseLayout;
    this.baseRecyclerviewLayout = baseRecyclerviewLayout;
    this.baseSwipeLayout = baseSwipeLayout;
    this.dividerLine = dividerLine;
    this.dividerLine2 = dividerLine2;
    this.elNonPrescriptionProduct = elNonPrescriptionProduct;
    this.elPrescriptionProduct = elPrescriptionProduct;
    this.ivToggleNonPrescripedProduct = ivToggleNonPrescripedProduct;
    this.ivTogglePrescripedProduct = ivTogglePrescripedProduct;
    this.progressBar = progressBar;
    this.rvNonPrescriptedProductLayout = rvNonPrescriptedProductLayout;
    this.rvNonPrescriptedProductLayoutTitle = rvNonPrescriptedProductLayoutTitle;
    this.rvPrescriptedProductLayout = rvPrescriptedProductLayout;
    this.rvPrescriptedProductLayoutTitle = rvPrescriptedProductLayoutTitle;
    this.rvPrescriptedProductTitle = rvPrescriptedProductTitle;
    this.rvWarehouseNonPrescriptedProduct = rvWarehouseNonPrescriptedProduct;
    this.rvWarehousePrescriptedProduct = rvWarehousePrescriptedProduct;
    this.showPrescriptionButton = showPrescriptionButton;
    this.tvNonPrescriptedProductEmptyMessage = tvNonPrescriptedProductEmptyMessage;
    this.tvPrescriptedProductEmptyMessage = tvPrescriptedProductEmptyMessage;
    this.warehouseItemEmptyMessage = warehouseItemEmptyMessage;
    this.warehouseItemFragmentTitle = warehouseItemFragmentTitle;
  }

  @NonNull
  public static FragmentOnDeliveryOrderWarehouseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component. root and attachToRoot follow LayoutInflater, so root
    // may be null when attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnDeliveryOrderWarehouseItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // inflateInternal inflates fragment_on_delivery_order_warehouse_item and returns its binding.
    // The type argument fixes the binding class returned.
    return ViewDataBinding.<FragmentOnDeliveryOrderWarehouseItemBinding>inflateInternal(inflater, R.layout.fragment_on_delivery_order_warehouse_item, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOnDeliveryOrderWarehouseItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, by way of the component overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnDeliveryOrderWarehouseItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false for attaching, so the root's layout params are not resolved
    // against any parent.
    return ViewDataBinding.<FragmentOnDeliveryOrderWarehouseItemBinding>inflateInternal(inflater, R.layout.fragment_on_delivery_order_warehouse_item, null, false, component);
  }

  public static FragmentOnDeliveryOrderWarehouseItemBinding bind(@NonNull View view) {
    // For a view tree already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOnDeliveryOrderWarehouseItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a ViewDataBinding, and the cast narrows it to this binding type.
    return (FragmentOnDeliveryOrderWarehouseItemBinding)bind(component, view, R.layout.fragment_on_delivery_order_warehouse_item);
  }
}
