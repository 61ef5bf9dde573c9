/*
 * Exposes typed, final references to the views of the fragment_on_delivery_order_detail layout,
 * among them two RecyclerViews, two ExpandableLayouts, three Buttons and many TextViews. A
 * subclass supplies every view through the single constructor, in the same order as the fields.
 * The static inflate and bind methods create the binding from the layout resource or from a view
 * already inflated from it. Methods without a component argument delegate to the deprecated ones,
 * passing DataBindingUtil.getDefaultComponent().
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
 * Declared abstract, so instances come only from a subclass; the static methods return whichever
 * subclass data binding maps to this layout.
 */
public abstract class FragmentOnDeliveryOrderDetailBinding extends ViewDataBinding {
  /**
   * Typed as StickyScrollView from com.amar.library rather than a plain container, so code using
   * it reaches that class's own API without a cast.
   */
  @NonNull
  public final StickyScrollView baseLayout;

  /**
   * Held by type only; this class sets no refresh listener on it.
   */
  @NonNull
  public final SwipeRefreshLayout baseSwipeLayout;

  /**
   * One of three Button fields; no click listener is set here, so each button does nothing until
   * code holding the binding adds one.
   */
  @NonNull
  public final Button btnShowHistoryChatDialog;

  /**
   * Typed as plain View, so only View methods such as setVisibility are reachable without a cast.
   */
  @NonNull
  public final View dividerLine;

  @NonNull
  public final View dividerLine2;

  @NonNull
  public final View dividerLinePrice;

  /**
   * ExpandableLayout comes from the net.cachapa library; this class never expands or collapses
   * either one, so their state is whatever the layout file or later callers set.
   */
  @NonNull
  public final ExpandableLayout elNonPrescriptionProduct;

  @NonNull
  public final ExpandableLayout elPrescriptionProduct;

  /**
   * ImageView references only; nothing here changes their drawable or rotation.
   */
  @NonNull
  public final ImageView ivToggleNonPrescripedProduct;

  @NonNull
  public final ImageView ivTogglePrescripedProduct;

  @NonNull
  public final LinearLayout llCustomerAddress;

  @NonNull
  public final ImageView orderDetailAddressIcon;

  /**
   * No text is set by this class; label views keep their layout text unless callers change it.
   */
  @NonNull
  public final TextView orderDetailDeliveryCostTitle;

  @NonNull
  public final ImageView orderDetailPhoneNumberIcon;

  @NonNull
  public final LinearLayout orderDetailPhoneNumberLayout;

  /**
   * Held as a CardView from androidx.cardview, so card-specific setters need no cast.
   */
  @NonNull
  public final CardView orderDetailStatusLayout;

  @NonNull
  public final TextView orderDetailTotalPriceTitle;

  /**
   * These TextViews receive no text in this class; whatever they show is set in the layout or by
   * code holding the binding.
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
   * RelativeLayout rows held as containers; no click handling is attached here.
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
   * Neither RecyclerView gets an adapter from this class, so each shows no items until a caller
   * sets one.
   */
  @NonNull
  public final RecyclerView rvOrderHistoryNonPrescriptedProduct;

  @NonNull
  public final RecyclerView rvOrderHistoryPrescriptedProduct;

  @NonNull
  public final RelativeLayout rvPrescriptedProductLayoutTitle;

  @NonNull
  public final TextView rvPrescriptedProductTitle;

  @NonNull
  public final Button showInvoiceButton;

  @NonNull
  public final Button showPrescriptionButton;

  @NonNull
  public final RelativeLayout toggleOrderHistoryNonPrescripedProduct;

  /**
   * This class never changes the visibility of these messages, so showing or hiding them to match
   * the list contents is left to the caller.
   */
  @NonNull
  public final TextView tvNonPrescriptedProductEmptyMessage;

  @NonNull
  public final TextView tvPrescriptedProductEmptyMessage;

  /**
   * Parameters follow the field order one to one, and a subclass must pass views in exactly this
   * order; since many share a type, a swapped pair would still compile but point fields at the
   * wrong views.
   */
  protected FragmentOnDeliveryOrderDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, StickyScrollView baseLayout, SwipeRefreshLayout baseSwipeLayout,
      Button btnShowHistoryChatDialog, View dividerLine, View dividerLine2, View dividerLinePrice,
      ExpandableLayout elNonPrescriptionProduct, ExpandableLayout elPrescriptionProduct,
      ImageView ivToggleNonPrescripedProduct, ImageView ivTogglePrescripedProduct,
      LinearLayout llCustomerAddress, ImageView orderDetailAddressIcon,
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
    // _localFieldCount goes to ViewDataBinding, which sizes its observed-field table with it.
    super(_bindingComponent, _root, _localFieldCount);
    // Each view is stored as given with no null check, so a missing view fails only where its
    // field is first used.
    this.baseLayout = baseLayout;
    this.baseSwipeLayout = baseSwipeLayout;
    this.btnShowHistoryChatDialog = btnShowHistoryChatDialog;
    this.dividerLine = dividerLine;
    this.dividerLine2 = dividerLine2;
    this.dividerLinePrice = dividerLinePrice;
    this.elNonPrescriptionProduct = elNonPrescriptionProduct;
    this.elPrescriptionProduct = elPrescriptionProduct;
    this.ivToggleNonPrescripedProduct = ivToggleNonPrescripedProduct;
    this.ivTogglePrescripedProduct = ivTogglePrescripedProduct;
    this.llCustomerAddress = llCustomerAddress;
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
  public static FragmentOnDeliveryOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and delegates to the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnDeliveryOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_on_delivery_order_detail into root, attaching only when
    // attachToRoot is true, then returns the binding made for the new view.
    return ViewDataBinding.<FragmentOnDeliveryOrderDetailBinding>inflateInternal(inflater, R.layout.fragment_on_delivery_order_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOnDeliveryOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // The same delegation, with no parent view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnDeliveryOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the view gets no parent layout params and is not attached, so
    // the caller adds getRoot() itself.
    return ViewDataBinding.<FragmentOnDeliveryOrderDetailBinding>inflateInternal(inflater, R.layout.fragment_on_delivery_order_detail, null, false, component);
  }

  public static FragmentOnDeliveryOrderDetailBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOnDeliveryOrderDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // This cast relies on view having been inflated from fragment_on_delivery_order_detail, since
    // the layout id selects the binding class.
    return (FragmentOnDeliveryOrderDetailBinding)bind(component, view, R.layout.fragment_on_delivery_order_detail);
  }
}
