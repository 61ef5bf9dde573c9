/*
 * Declares the view holder for the warehouse item layout of the order status detail screen: one
 * public final field per view with an id, and static factories that create a binding or attach one
 * to a view. Every factory ends in the library's inflateInternal or bind with the fixed layout
 * resource fragment_order_status_detail_warehouse_item, so the layout decides which concrete
 * subclass is built. That subclass maps views to slots and passes them to the protected
 * constructor. The non-deprecated overloads only add the default binding component before
 * delegating.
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

/**
 * Abstract because slot mapping and rebind bookkeeping live in
 * FragmentOrderStatusDetailWarehouseItemBindingImpl; callers use only the fields and the static
 * factories.
 */
public abstract class FragmentOrderStatusDetailWarehouseItemBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout baseLayout;

  @NonNull
  public final LinearLayout baseRecyclerviewLayout;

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
   * Stores the views exactly as passed. There are five RelativeLayout and five TextView
   * parameters, so swapping two of the same type still compiles but puts views in the wrong
   * fields. Any change to this parameter order must be matched in the subclass call.
   */
  protected FragmentOrderStatusDetailWarehouseItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout baseLayout, LinearLayout baseRecyclerviewLayout,
      SwipeRefreshLayout baseSwipeLayout, View dividerLine, View dividerLine2,
      ExpandableLayout elNonPrescriptionProduct, ExpandableLayout elPrescriptionProduct,
      ImageView ivToggleNonPrescripedProduct, ImageView ivTogglePrescripedProduct,
      ProgressBar progressBar, RelativeLayout rvNonPrescriptedProductLayout,
      RelativeLayout rvNonPrescriptedProductLayoutTitle,
      RelativeLayout rvPrescriptedProductLayout, RelativeLayout rvPrescriptedProductLayoutTitle,
      TextView rvPrescriptedProductTitle, RecyclerView rvWarehouseNonPrescriptedProduct,
      RecyclerView rvWarehousePrescriptedProduct, Button showPrescriptionButton,
      TextView tvNonPrescriptedProductEmptyMessage, TextView tvPrescriptedProductEmptyMessage,
      TextView warehouseItemEmptyMessage, TextView warehouseItemFragmentTitle) {
    // _localFieldCount tells the base class how many observable fields to track; the shown
    // subclass passes 0.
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
  public static FragmentOrderStatusDetailWarehouseItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component registered with DataBindingUtil, which is null if none was set.
    // With a parent and attachToRoot false, the parent is used to build the root's layout params
    // but the view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrderStatusDetailWarehouseItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // inflateInternal inflates the layout resource and returns the binding created for it, typed
    // by the explicit type argument.
    return ViewDataBinding.<FragmentOrderStatusDetailWarehouseItemBinding>inflateInternal(inflater, R.layout.fragment_order_status_detail_warehouse_item, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOrderStatusDetailWarehouseItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have no parent to resolve against
    // and are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrderStatusDetailWarehouseItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same path as the four-argument overload with root null and attachToRoot false.
    return ViewDataBinding.<FragmentOrderStatusDetailWarehouseItemBinding>inflateInternal(inflater, R.layout.fragment_order_status_detail_warehouse_item, null, false, component);
  }

  public static FragmentOrderStatusDetailWarehouseItemBinding bind(@NonNull View view) {
    // Attaches a binding to a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOrderStatusDetailWarehouseItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind resolves the binding for the view against this layout id; the cast holds only
    // when the view is the root of this layout.
    return (FragmentOrderStatusDetailWarehouseItemBinding)bind(component, view, R.layout.fragment_order_status_detail_warehouse_item);
  }
}
