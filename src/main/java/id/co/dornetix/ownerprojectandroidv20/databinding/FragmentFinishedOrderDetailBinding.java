/*
 * Gives typed references to the views of the finished-order detail layout, so a screen can fill
 * them without looking up ids. A caller reaches it through inflate, which builds the layout
 * resource, or through bind, which wraps a view already inflated from that resource. Both routes
 * end in the data binding runtime, which returns a concrete subclass that passes its views to the
 * protected constructor. Each public field is final and is set once there, so a binding refers to
 * the same view objects for its whole lifetime. Besides standard widgets, the views include a
 * sticky scroll view, expandable layouts, a card view and recycler views.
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

public abstract class FragmentFinishedOrderDetailBinding extends ViewDataBinding {
  /**
   * Unlike the other fields, this name starts with a capital letter, so every reference must use
   * it exactly as written.
   */
  @NonNull
  public final TextView FlagOrderApotekOnline;

  /**
   * Unlike the list layout's field of the same name, this baseLayout is a StickyScrollView rather
   * than a RelativeLayout.
   */
  @NonNull
  public final StickyScrollView baseLayout;

  /**
   * A refresh listener set on this view runs when the user swipes. The spinner stays visible until
   * setRefreshing(false) is called.
   */
  @NonNull
  public final SwipeRefreshLayout baseSwipeLayout;

  /**
   * Typed only as View, so callers can change generic attributes such as visibility but cannot
   * call widget-specific methods.
   */
  @NonNull
  public final View dividerLine;

  @NonNull
  public final View dividerLine2;

  @NonNull
  public final View dividerLinePrice;

  /**
   * There are two separate ExpandableLayout fields, so the two product sections open and close
   * independently of each other.
   */
  @NonNull
  public final ExpandableLayout elNonPrescriptionProduct;

  @NonNull
  public final ExpandableLayout elPrescriptionProduct;

  /**
   * As ImageViews, the toggle icons can change image or rotation on their own, apart from the
   * RelativeLayout rows declared further down.
   */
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

  /**
   * Typed as CardView rather than a plain layout, so card-specific properties are reachable
   * through this field.
   */
  @NonNull
  public final CardView orderDetailStatusLayout;

  @NonNull
  public final TextView orderDetailTotalPriceTitle;

  /**
   * Many values and their titles are separate TextViews, for example orderHistoryDetailArrivalDate
   * and orderHistoryDetailArrivalDateTitle. Showing or hiding one row therefore means changing
   * both views.
   */
  @NonNull
  public final TextView orderHistoryAddress;

  @NonNull
  public final TextView orderHistoryCustomerName;

  @NonNull
  public final TextView orderHistoryDate;

  @NonNull
  public final TextView orderHistoryDeliveryCost;

  @NonNull
  public final TextView orderHistoryDetailArrivalDate;

  @NonNull
  public final TextView orderHistoryDetailArrivalDateTitle;

  @NonNull
  public final TextView orderHistoryDetailConfirmationDate;

  @NonNull
  public final TextView orderHistoryDetailConfirmationDateTitle;

  @NonNull
  public final TextView orderHistoryDetailCourier;

  @NonNull
  public final TextView orderHistoryDetailPickupDate;

  @NonNull
  public final TextView orderHistoryDetailPickupDateTitle;

  @NonNull
  public final TextView orderHistoryDetailRequestPickupDate;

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

  /**
   * This toggle row and toggleOrderHistoryNonPrescripedProduct are both RelativeLayouts, so either
   * can take a click listener over its whole area.
   */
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
   * Each product list is its own RecyclerView. Each needs its own adapter and layout manager
   * before any item appears.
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
   * Each action has its own Button field, so callers can attach click listeners to, enable or hide
   * each action separately.
   */
  @NonNull
  public final Button showInvoiceButton;

  @NonNull
  public final Button showPrescriptionButton;

  @NonNull
  public final RelativeLayout toggleOrderHistoryNonPrescripedProduct;

  /**
   * Each product list has its own TextView here, so one list's message can be shown while the
   * other list's is hidden.
   */
  @NonNull
  public final TextView tvNonPrescriptedProductEmptyMessage;

  @NonNull
  public final TextView tvPrescriptedProductEmptyMessage;

  /**
   * The parameters follow the field order, sorted by name with the capitalised one first, as in
   * ASCII order. A subclass must pass views in exactly this order. Many parameters share a type,
   * such as TextView, so a swapped pair would still compile and silently bind the wrong view.
   */
  protected FragmentFinishedOrderDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView FlagOrderApotekOnline, StickyScrollView baseLayout,
      SwipeRefreshLayout baseSwipeLayout, View dividerLine, View dividerLine2,
      View dividerLinePrice, ExpandableLayout elNonPrescriptionProduct,
      ExpandableLayout elPrescriptionProduct, ImageView ivToggleNonPrescripedProduct,
      ImageView ivTogglePrescripedProduct, ImageView orderDetailAddressIcon,
      TextView orderDetailDeliveryCostTitle, ImageView orderDetailPhoneNumberIcon,
      LinearLayout orderDetailPhoneNumberLayout, CardView orderDetailStatusLayout,
      TextView orderDetailTotalPriceTitle, TextView orderHistoryAddress,
      TextView orderHistoryCustomerName, TextView orderHistoryDate,
      TextView orderHistoryDeliveryCost, TextView orderHistoryDetailArrivalDate,
      TextView orderHistoryDetailArrivalDateTitle, TextView orderHistoryDetailConfirmationDate,
      TextView orderHistoryDetailConfirmationDateTitle, TextView orderHistoryDetailCourier,
      TextView orderHistoryDetailPickupDate, TextView orderHistoryDetailPickupDateTitle,
      TextView orderHistoryDetailRequestPickupDate,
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
    // The base constructor must run first. It records the component and root and sizes the
    // observable-field tracking before any field here is assigned.
    super(_bindingComponent, _root, _localFieldCount);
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
    this.orderHistoryDetailArrivalDate = orderHistoryDetailArrivalDate;
    this.orderHistoryDetailArrivalDateTitle = orderHistoryDetailArrivalDateTitle;
    this.orderHistoryDetailConfirmationDate = orderHistoryDetailConfirmationDate;
    this.orderHistoryDetailConfirmationDateTitle = orderHistoryDetailConfirmationDateTitle;
    this.orderHistoryDetailCourier = orderHistoryDetailCourier;
    this.orderHistoryDetailPickupDate = orderHistoryDetailPickupDate;
    this.orderHistoryDetailPickupDateTitle = orderHistoryDetailPickupDateTitle;
    this.orderHistoryDetailRequestPickupDate = orderHistoryDetailRequestPickupDate;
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

  @NonNull
  public static FragmentFinishedOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so that callers need not supply one. The result is the same
    // binding the four-argument overload returns.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFinishedOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the inflated views are added to root. The binding still refers to
    // the layout's own root view, not to root.
    return ViewDataBinding.<FragmentFinishedOrderDetailBinding>inflateInternal(inflater, R.layout.fragment_finished_order_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFinishedOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. The caller must attach the binding's root view to a container
    // before it is shown.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFinishedOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Because there is no parent, layout parameters declared on the layout's root are not applied
    // until the view is added to a container.
    return ViewDataBinding.<FragmentFinishedOrderDetailBinding>inflateInternal(inflater, R.layout.fragment_finished_order_detail, null, false, component);
  }

  public static FragmentFinishedOrderDetailBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout, for example a fragment's existing root,
    // without inflating anything again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFinishedOrderDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast narrows the general result of the base bind. The view must come from
    // fragment_finished_order_detail, or the runtime returns a binding for another layout.
    return (FragmentFinishedOrderDetailBinding)bind(component, view, R.layout.fragment_finished_order_detail);
  }
}
