/*
 * Declares the typed view fields of the cancelled-order detail layout and the static factories
 * that produce a binding for it. Each factory resolves the data binding component, defaulting to
 * DataBindingUtil's, then either inflates R.layout.fragment_cancelled_order_detail or wraps a view
 * already inflated from it. ViewDataBinding then picks the concrete subclass, which passes the
 * looked-up views by position into the protected constructor. Fields are final and set once there,
 * so a binding's view references never change after construction.
 */
package id.co.dornetix.ownerprojectandroidv20.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amar.library.ui.StickyScrollView;

import id.co.dornetix.ownerprojectandroidv20.R;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Holds no binding logic of its own: the dirty-flag lifecycle and the mapping of view ids to array
 * slots live in FragmentCancelledOrderDetailBindingImpl, which extends this class.
 */
public abstract class FragmentCancelledOrderDetailBinding extends ViewDataBinding {
  /**
   * The capitalised name matches the view id FlagOrderApotekOnline as written; the lower-case
   * fields below are the snake_case layout ids turned into camel case.
   */
  @NonNull
  public final TextView FlagOrderApotekOnline;

  @NonNull
  public final StickyScrollView baseLayout;

  /**
   * Root of the layout: the subclass fills it from slot 0 of its bindings array, which is the view
   * the binding was created on.
   */
  @NonNull
  public final SwipeRefreshLayout baseSwipeLayout;

  /**
   * Declared as plain View, so only View methods are available on the three divider fields without
   * a cast.
   */
  @NonNull
  public final View dividerLine;

  @NonNull
  public final View dividerLine2;

  @NonNull
  public final View dividerLinePrice;

  /**
   * ExpandableLayout comes from the net.cachapa library imported above; the fields only reference
   * it, and expanding or collapsing is left to the code that holds this binding.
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
  public final ImageView orderDetailAddressIcon;

  @NonNull
  public final TextView orderDetailDeliveryCostTitle;

  @NonNull
  public final ImageView orderDetailPhoneNumberIcon;

  @NonNull
  public final LinearLayout orderDetailPhoneNumberLayout;

  @NonNull
  public final CardView orderDetailStatusLayout;

  @NonNull
  public final TextView orderDetailTotalPriceTitle;

  @NonNull
  public final TextView orderHistoryAddress;

  @NonNull
  public final TextView orderHistoryCustomerName;

  @NonNull
  public final TextView orderHistoryDate;

  @NonNull
  public final TextView orderHistoryDeliveryCost;

  @NonNull
  public final TextView orderHistoryDetailCancelDate;

  @NonNull
  public final TextView orderHistoryDetailConfirmationDate;

  @NonNull
  public final TextView orderHistoryDetailConfirmationDateTitle;

  @NonNull
  public final TextView orderHistoryDetailCourier;

  @NonNull
  public final TextView orderHistoryDetailRequestPickupDateTitle;

  @NonNull
  public final TextView orderHistoryDetailTotalProductPrice;

  @NonNull
  public final TextView orderHistoryInvoice;

  @NonNull
  public final TextView orderHistoryItemQty;

  @NonNull
  public final TextView orderHistoryPhoneNumber;

  @NonNull
  public final TextView orderHistoryStatus;

  @NonNull
  public final RelativeLayout orderHistoryTogglePrescripedProduct;

  @NonNull
  public final TextView orderHistoryTotalPrice;

  @NonNull
  public final TextView orderStatusDetailCourierTitle;

  @NonNull
  public final TextView orderStatusDetailInvoiceTitle;

  @NonNull
  public final TextView orderStatusDetailTotalProductPriceTitle;

  @NonNull
  public final RelativeLayout rvNonPrescriptedProductLayoutTitle;

  /**
   * One RecyclerView per product list; this binding sets no adapter or layout manager, so the
   * caller must attach both before any item appears.
   */
  @NonNull
  public final RecyclerView rvOrderHistoryNonPrescriptedProduct;

  @NonNull
  public final RecyclerView rvOrderHistoryPrescriptedProduct;

  @NonNull
  public final RelativeLayout rvPrescriptedProductLayoutTitle;

  @NonNull
  public final TextView rvPrescriptedProductTitle;

  /**
   * Buttons are exposed without listeners; click handling has to be attached by the code that uses
   * the binding.
   */
  @NonNull
  public final Button showInvoiceButton;

  @NonNull
  public final Button showPrescriptionButton;

  @NonNull
  public final RelativeLayout toggleOrderHistoryNonPrescripedProduct;

  @NonNull
  public final TextView tvNonPrescriptedProductEmptyMessage;

  @NonNull
  public final TextView tvPrescriptedProductEmptyMessage;

  /**
   * The long parameter list is positional and many entries share the TextView type, so swapping
   * two of them here, or in the subclass's super call, still compiles but binds each field to the
   * other's view. The order is sorted by field name, and the subclass call follows the same order.
   */
  protected FragmentCancelledOrderDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView FlagOrderApotekOnline, StickyScrollView baseLayout,
      SwipeRefreshLayout baseSwipeLayout, View dividerLine, View dividerLine2,
      View dividerLinePrice, ExpandableLayout elNonPrescriptionProduct,
      ExpandableLayout elPrescriptionProduct, ImageView ivToggleNonPrescripedProduct,
      ImageView ivTogglePrescripedProduct, ImageView orderDetailAddressIcon,
      TextView orderDetailDeliveryCostTitle, ImageView orderDetailPhoneNumberIcon,
      LinearLayout orderDetailPhoneNumberLayout, CardView orderDetailStatusLayout,
      TextView orderDetailTotalPriceTitle, TextView orderHistoryAddress,
      TextView orderHistoryCustomerName, TextView orderHistoryDate,
      TextView orderHistoryDeliveryCost, TextView orderHistoryDetailCancelDate,
      TextView orderHistoryDetailConfirmationDate,
      TextView orderHistoryDetailConfirmationDateTitle, TextView orderHistoryDetailCourier,
      TextView orderHistoryDetailRequestPickupDateTitle,
      TextView orderHistoryDetailTotalProductPrice, TextView orderHistoryInvoice,
      TextView orderHistoryItemQty, TextView orderHistoryPhoneNumber, TextView orderHistoryStatus,
      RelativeLayout orderHistoryTogglePrescripedProduct, TextView orderHistoryTotalPrice,
      TextView orderStatusDetailCourierTitle, TextView orderStatusDetailInvoiceTitle,
      TextView orderStatusDetailTotalProductPriceTitle,
      RelativeLayout rvNonPrescriptedProductLayoutTitle,
      RecyclerView rvOrderHistoryNonPrescriptedProduct,
      RecyclerView rvOrderHistoryPrescriptedProduct,
      RelativeLayout rvPrescriptedProductLayoutTitle, TextView rvPrescriptedProductTitle,
      Button showInvoiceButton, Button showPrescriptionButton,
      RelativeLayout toggleOrderHistoryNonPrescripedProduct,
      TextView tvNonPrescriptedProductEmptyMessage, TextView tvPrescriptedProductEmptyMessage) {
    // _localFieldCount is how many observable fields ViewDataBinding tracks for change callbacks;
    // the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    // Assignments only; no view is inspected or changed here.
    this.FlagOrderApotekOnline = FlagOrderApotekOnline;
    this.baseLayout = baseLayout;
    this.baseSwipeLayout = baseSwipeLayout;
    this.dividerLine = dividerLine;
    this.dividerLine2 = dividerLine2;
    this.dividerLinePrice = dividerLinePrice;
    this.elNonPrescriptionProduct = elNonPrescriptionProduct;
    this.elPrescriptionProduct = elPrescriptionProduct;
    this.ivToggleNonPrescripedProduct = ivToggleNonPrescripedProduct;
    this.ivTogglePrescripedProduct = ivTogglePrescripedProduct;
    this.orderDetailAddressIcon = orderDetailAddressIcon;
    this.orderDetailDeliveryCostTitle = orderDetailDeliveryCostTitle;
    this.orderDetailPhoneNumberIcon = orderDetailPhoneNumberIcon;
    this.orderDetailPhoneNumberLayout = orderDetailPhoneNumberLayout;
    this.orderDetailStatusLayout = orderDetailStatusLayout;
    this.orderDetailTotalPriceTitle = orderDetailTotalPriceTitle;
    this.orderHistoryAddress = orderHistoryAddress;
    this.orderHistoryCustomerName = orderHistoryCustomerName;
    this.orderHistoryDate = orderHistoryDate;
    this.orderHistoryDeliveryCost = orderHistoryDeliveryCost;
    this.orderHistoryDetailCancelDate = orderHistoryDetailCancelDate;
    this.orderHistoryDetailConfirmationDate = orderHistoryDetailConfirmationDate;
    this.orderHistoryDetailConfirmationDateTitle = orderHistoryDetailConfirmationDateTitle;
    this.orderHistoryDetailCourier = orderHistoryDetailCourier;
    this.orderHistoryDetailRequestPickupDateTitle = orderHistoryDetailRequestPickupDateTitle;
    this.orderHistoryDetailTotalProductPrice = orderHistoryDetailTotalProductPrice;
    this.orderHistoryInvoice = orderHistoryInvoice;
    this.orderHistoryItemQty = orderHistoryItemQty;
    this.orderHistoryPhoneNumber = orderHistoryPhoneNumber;
    this.orderHistoryStatus = orderHistoryStatus;
    this.orderHistoryTogglePrescripedProduct = orderHistoryTogglePrescripedProduct;
    this.orderHistoryTotalPrice = orderHistoryTotalPrice;
    this.orderStatusDetailCourierTitle = orderStatusDetailCourierTitle;
    this.orderStatusDetailInvoiceTitle = orderStatusDetailInvoiceTitle;
    this.orderStatusDetailTotalProductPriceTitle = orderStatusDetailTotalProductPriceTitle;
    this.rvNonPrescriptedProductLayoutTitle = rvNonPrescriptedProductLayoutTitle;
    this.rvOrderHistoryNonPrescriptedProduct = rvOrderHistoryNonPrescriptedProduct;
    this.rvOrderHistoryPrescriptedProduct = rvOrderHistoryPrescriptedProduct;
    this.rvPrescriptedProductLayoutTitle = rvPrescriptedProductLayoutTitle;
    this.rvPrescriptedProductTitle = rvPrescriptedProductTitle;
    this.showInvoiceButton = showInvoiceButton;
    this.showPrescriptionButton = showPrescriptionButton;
    this.toggleOrderHistoryNonPrescripedProduct = toggleOrderHistoryNonPrescripedProduct;
    this.tvNonPrescriptedProductEmptyMessage = tvNonPrescriptedProductEmptyMessage;
    this.tvPrescriptedProductEmptyMessage = tvPrescriptedProductEmptyMessage;
  }

  /**
   * Convenience overload that supplies DataBindingUtil's default component; with attachToParent
   * true, the inflated root is added to parent.
   */
  @NonNull
  public static FragmentCancelledOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Kept for callers passing a component of their own; inflateInternal inflates the layout
   * resource and returns the binding bound to its root.
   */
  @NonNull
  @Deprecated
  public static FragmentCancelledOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // R here is the class imported at the top of this file, so the layout id is resolved from that
    // package.
    return ViewDataBinding.<FragmentCancelledOrderDetailBinding>inflateInternal(inflater, R.layout.fragment_cancelled_order_detail, parent, attachToParent, component);
  }

  /**
   * Inflates without a parent, so the root's XML layout parameters have no parent to size against
   * until the caller adds it to one.
   */
  @NonNull
  public static FragmentCancelledOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCancelledOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false explicitly, the same as the three-argument path with no parent.
    return ViewDataBinding.<FragmentCancelledOrderDetailBinding>inflateInternal(inflater, R.layout.fragment_cancelled_order_detail, null, false, component);
  }

  /**
   * Binds to a view already inflated from fragment_cancelled_order_detail rather than inflating a
   * new one, using the default component.
   */
  public static FragmentCancelledOrderDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCancelledOrderDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the binding that ViewDataBinding returns for this layout id is of this
    // type.
    return (FragmentCancelledOrderDetailBinding)bind(component, view, R.layout.fragment_cancelled_order_detail);
  }
}
