/*
 * Gives typed access to the views of the fragment_cancelled_order_warehouse_item layout. These are
 * a swipe-refresh root, a title, an empty message and a progress bar, plus two ExpandableLayout
 * product sections, each with a title row, toggle image, divider, empty-message text and
 * RecyclerView. The static inflate overloads create the layout's views, and bind(View) wraps views
 * that already exist. Both routes go through ViewDataBinding, which resolves the layout id to a
 * binding instance whose constructor stores each view in a public final field. Callers then use
 * these fields instead of looking views up by id.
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
 * Abstract, so instances come from a subclass such as
 * FragmentCancelledOrderWarehouseItemBindingImpl, which finds the views and hands them to the
 * protected constructor.
 */
public abstract class FragmentCancelledOrderWarehouseItemBinding extends ViewDataBinding {
  /**
   * Every view field is final and assigned once in the constructor, so a binding keeps pointing at
   * the same view objects for its whole life.
   */
  @NonNull
  public final RelativeLayout baseLayout;

  @NonNull
  public final LinearLayout baseRecyclerviewLayout;

  /**
   * Root view of the layout; the Impl constructor takes it from slot 0 of the mapped views rather
   * than from an id entry.
   */
  @NonNull
  public final SwipeRefreshLayout baseSwipeLayout;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final View dividerLine2;

  /**
   * Collapsible container for the non-prescription list; the toggle image and list fields below
   * belong to the same section.
   */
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
   * Stores each view exactly as passed. The argument order must match the Impl's casts: five
   * parameters are RelativeLayout and five are TextView, so a swap would still compile but wire
   * the wrong view.
   */
  protected FragmentCancelledOrderWarehouseItemBinding(Object _bindingComponent, View _root,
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
    // _localFieldCount tells ViewDataBinding how many observable fields to track; the Impl passes
    // 0.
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

  /**
   * Preferred form: delegates to the four-argument overload with the default component.
   */
  @NonNull
  public static FragmentCancelledOrderWarehouseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent() returns whatever component was set globally, or null
    // if none was.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use databinding.getDefaultComponent() or this will trigger your custom component if you have set.
   *
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static FragmentCancelledOrderWarehouseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters and the caller adds the view later.
    return ViewDataBinding.<FragmentCancelledOrderWarehouseItemBinding>inflateInternal(inflater, R.layout.fragment_cancelled_order_warehouse_item, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the view is not attached and gets no parent-derived layout
   * parameters.
   */
  @NonNull
  public static FragmentCancelledOrderWarehouseItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Reaches the same inflateInternal call as the deprecated overload below, with root null and
    // attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use databinding.getDefaultComponent() or this will trigger your custom component if you have set.
   *
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static FragmentCancelledOrderWarehouseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCancelledOrderWarehouseItemBinding>inflateInternal(inflater, R.layout.fragment_cancelled_order_warehouse_item, null, false, component);
  }

  public static FragmentCancelledOrderWarehouseItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use databinding.getDefaultComponent() or this will trigger your custom component if you have set.
   *
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static FragmentCancelledOrderWarehouseItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because ViewDataBinding.bind returns the general binding type for the
    // given layout id.
    return (FragmentCancelledOrderWarehouseItemBinding)bind(component, view, R.layout.fragment_cancelled_order_warehouse_item);
  }
}
