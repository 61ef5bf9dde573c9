/*
 * Abstract binding type for the fragment_finished_order_warehouse_item layout, exposing each view
 * that has an id as a public final field, so callers reach the widgets without findViewById. Every
 * static inflate and bind factory ends in ViewDataBinding.inflateInternal or bind with that layout
 * id. A concrete subclass's constructor supplies the view instances. The overloads without a
 * component argument fill in DataBindingUtil.getDefaultComponent(), and the overloads that take a
 * component are marked deprecated.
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

public abstract class FragmentFinishedOrderWarehouseItemBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout baseLayout;

  @NonNull
  public final LinearLayout baseRecyclerviewLayout;

  /**
   * Root view of the layout; the subclass passes slot 0 of its binding array here.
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

  /**
   * This binding sets no adapter or layout manager on either list, so callers must configure both
   * RecyclerViews before use.
   */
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
   * Stores views supplied by the subclass, already cast and given in field order; _localFieldCount
   * tells the base class how many observable fields to track.
   */
  protected FragmentFinishedOrderWarehouseItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout baseLayout, LinearLayout baseRecyclerviewLayout,
      SwipeRefreshLayout baseSwipeLayout, View dividerLine, View dividerLine2,
      ExpandableLayout elNonPrescriptionProduct, ExpandableLayout elPrescriptionProduct,
      ImageView ivToggleNonPrescripedProduct, ImageView ivTogglePrescripedProduct,
      ProgressBar progressBar, RelativeLayout rvNonPrescriptedProductLayout,
      RelativeLayout rvNonPrescriptedProductLayoutTitle,
      RelativeLayout rvPrescriptedProductLayout,
      RelativeLayout rvPrescriptedProductLayoutTitle, TextView rvPrescriptedProductTitle,
      RecyclerView rvWarehouseNonPrescriptedProduct,
      RecyclerView rvWarehousePrescriptedProduct, Button showPrescriptionButton,
      TextView tvNonPrescriptedProductEmptyMessage,
      TextView tvPrescriptedProductEmptyMessage, TextView warehouseItemEmptyMessage,
      TextView warehouseItemFragmentTitle) {
    // The base class is initialised first; the assignments below only copy references.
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
  public static FragmentFinishedOrderWarehouseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component, so both paths share one
    // inflation route.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFinishedOrderWarehouseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it; with
    // attachToRoot false, root only supplies layout parameters and the view is not added to it.
    return ViewDataBinding.<FragmentFinishedOrderWarehouseItemBinding>inflateInternal(inflater, R.layout.fragment_finished_order_warehouse_item, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFinishedOrderWarehouseItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same default-component delegation as above, for callers with no parent container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFinishedOrderWarehouseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false leave the inflated root detached and without
    // parent-derived layout parameters until the caller adds it somewhere.
    return ViewDataBinding.<FragmentFinishedOrderWarehouseItemBinding>inflateInternal(inflater, R.layout.fragment_finished_order_warehouse_item, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout, such as one returned by a fragment's own
   * inflater call.
   */
  public static FragmentFinishedOrderWarehouseItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFinishedOrderWarehouseItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind looks up the binding for this layout id, and the cast assumes the view came
    // from fragment_finished_order_warehouse_item.
    return (FragmentFinishedOrderWarehouseItemBinding)bind(component, view, R.layout.fragment_finished_order_warehouse_item);
  }
}
