/*
 * Holds one final, non-null reference per view of fragment_order_status_detail, filled once by the
 * protected constructor from the views its subclass resolves. The static inflate overloads create
 * the layout and its binding through ViewDataBinding.inflateInternal. bind attaches to a view that
 * was already inflated from this layout. The overloads without a component argument pass
 * DataBindingUtil's default component.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import net.cachapa.expandablelayout.ExpandableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import id.co.dornetix.ownerprojectandroidv20.R;

/**
 * Binding of fragment_order_status_detail (the order-status detail: header, customer, pickup, prices, the
 * prescribed and non-prescribed product lists and the order's action buttons): one typed reference per view with
 * an id. Written to match FragmentOrderStatusDetailBindingImpl, whose constructor passes the views in this
 * order (the field names sorted, as the generator does).
 */
public abstract class FragmentOrderStatusDetailBinding extends ViewDataBinding {
  /**
   * Field names follow the layout's view ids, so this capitalised name stays as it is. Renaming
   * the id in the layout renames the field and breaks every caller that uses it.
   */
  @NonNull
  public final TextView FlagOrderApotekOnline;

  @NonNull
  public final LinearLayout baseLayout;

  /**
   * A SwipeRefreshLayout, so the screen can be refreshed by a pull. What the refresh reloads is
   * set by the code holding the binding.
   */
  @NonNull
  public final SwipeRefreshLayout baseSwipeLayout;

  @NonNull
  public final Button btnShowHistoryChatDialog;

  /**
   * The dividers are typed as plain View, so only View methods are available on them.
   */
  @NonNull
  public final View dividerLine;

  @NonNull
  public final View dividerLine2;

  @NonNull
  public final View dividerLinePrice;

  /**
   * Collapsible sections from the net.cachapa ExpandableLayout library: one for the
   * non-prescription group and one for the prescription group.
   */
  @NonNull
  public final ExpandableLayout elNonPrescriptionProduct;

  @NonNull
  public final ExpandableLayout elPrescriptionProduct;

  /**
   * The order actions are plain Buttons, so their listeners and enabled state are set by the code
   * that holds the binding.
   */
  @NonNull
  public final Button handleCancelButton;

  @NonNull
  public final Button handleOrderButton;

  @NonNull
  public final ImageView ivToggleNonPrescripedProduct;

  @NonNull
  public final ImageView ivTogglePrescripedProduct;

  @NonNull
  public final LinearLayout llAlamat;

  @NonNull
  public final TextView orderDetailAddress;

  @NonNull
  public final ImageView orderDetailAddressIcon;

  @NonNull
  public final TextView orderDetailCustomerName;

  @NonNull
  public final TextView orderDetailDate;

  @NonNull
  public final TextView orderDetailDeliveryCost;

  @NonNull
  public final TextView orderDetailDeliveryCostTitle;

  @NonNull
  public final TextView orderDetailInvoice;

  @NonNull
  public final TextView orderDetailItemQty;

  @NonNull
  public final TextView orderDetailPhoneNumber;

  @NonNull
  public final ImageView orderDetailPhoneNumberIcon;

  @NonNull
  public final LinearLayout orderDetailPhoneNumberLayout;

  @NonNull
  public final TextView orderDetailPickupRequest;

  @NonNull
  public final TextView orderDetailPickupRequestTitle;

  @NonNull
  public final TextView orderDetailPickupStatus;

  @NonNull
  public final TextView orderDetailPickupStatusTitle;

  @NonNull
  public final TextView orderDetailStatus;

  /**
   * The status is wrapped in a CardView, while the other detail rows are TextViews and
   * LinearLayouts.
   */
  @NonNull
  public final CardView orderDetailStatusLayout;

  @NonNull
  public final TextView orderDetailTotalPrice;

  @NonNull
  public final TextView orderDetailTotalPriceTitle;

  @NonNull
  public final TextView orderStatusDetailCourier;

  @NonNull
  public final TextView orderStatusDetailCourierTitle;

  @NonNull
  public final TextView orderStatusDetailInvoiceTitle;

  @NonNull
  public final TextView orderStatusDetailTotalProductPrice;

  @NonNull
  public final TextView orderStatusDetailTotalProductPriceTitle;

  @NonNull
  public final Button requestPickupButton;

  /**
   * The product lists are RecyclerViews with no adapter set here; the screen supplies each adapter
   * and layout manager.
   */
  @NonNull
  public final RecyclerView rvNonPrescriptedProduct;

  /**
   * These are RelativeLayouts, not RecyclerViews, even though they are named with rv.
   */
  @NonNull
  public final RelativeLayout rvNonPrescriptedProductLayout;

  @NonNull
  public final RelativeLayout rvNonPrescriptedProductLayoutTitle;

  @NonNull
  public final RecyclerView rvPrescriptedProduct;

  @NonNull
  public final RelativeLayout rvPrescriptedProductLayout;

  @NonNull
  public final RelativeLayout rvPrescriptedProductLayoutTitle;

  @NonNull
  public final TextView rvPrescriptedProductTitle;

  @NonNull
  public final Button showInvoiceButton;

  @NonNull
  public final Button showPrescriptionButton;

  @NonNull
  public final Button showPrescriptionButton2;

  /**
   * The minimum-selection and empty-message TextViews are ordinary fields; showing or hiding them
   * is left to the code holding the binding.
   */
  @NonNull
  public final TextView tvChooseMinimumOneProduct;

  @NonNull
  public final TextView tvNonPrescriptedProductEmptyMessage;

  @NonNull
  public final TextView tvPrescriptedProductEmptyMessage;

  /**
   * _localFieldCount tells ViewDataBinding how many observable variables to track. The view
   * parameters must stay in the order the subclass passes them: several share a type, so a swap
   * would not be caught at compile time.
   */
  protected FragmentOrderStatusDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount,
      TextView FlagOrderApotekOnline,
      LinearLayout baseLayout,
      SwipeRefreshLayout baseSwipeLayout,
      Button btnShowHistoryChatDialog,
      View dividerLine,
      View dividerLine2,
      View dividerLinePrice,
      ExpandableLayout elNonPrescriptionProduct,
      ExpandableLayout elPrescriptionProduct,
      Button handleCancelButton,
      Button handleOrderButton,
      ImageView ivToggleNonPrescripedProduct,
      ImageView ivTogglePrescripedProduct,
      LinearLayout llAlamat,
      TextView orderDetailAddress,
      ImageView orderDetailAddressIcon,
      TextView orderDetailCustomerName,
      TextView orderDetailDate,
      TextView orderDetailDeliveryCost,
      TextView orderDetailDeliveryCostTitle,
      TextView orderDetailInvoice,
      TextView orderDetailItemQty,
      TextView orderDetailPhoneNumber,
      ImageView orderDetailPhoneNumberIcon,
      LinearLayout orderDetailPhoneNumberLayout,
      TextView orderDetailPickupRequest,
      TextView orderDetailPickupRequestTitle,
      TextView orderDetailPickupStatus,
      TextView orderDetailPickupStatusTitle,
      TextView orderDetailStatus,
      CardView orderDetailStatusLayout,
      TextView orderDetailTotalPrice,
      TextView orderDetailTotalPriceTitle,
      TextView orderStatusDetailCourier,
      TextView orderStatusDetailCourierTitle,
      TextView orderStatusDetailInvoiceTitle,
      TextView orderStatusDetailTotalProductPrice,
      TextView orderStatusDetailTotalProductPriceTitle,
      Button requestPickupButton,
      RecyclerView rvNonPrescriptedProduct,
      RelativeLayout rvNonPrescriptedProductLayout,
      RelativeLayout rvNonPrescriptedProductLayoutTitle,
      RecyclerView rvPrescriptedProduct,
      RelativeLayout rvPrescriptedProductLayout,
      RelativeLayout rvPrescriptedProductLayoutTitle,
      TextView rvPrescriptedProductTitle,
      Button showInvoiceButton,
      Button showPrescriptionButton,
      Button showPrescriptionButton2,
      TextView tvChooseMinimumOneProduct,
      TextView tvNonPrescriptedProductEmptyMessage,
      TextView tvPrescriptedProductEmptyMessage) {
    // super stores the root view and the component before any field is set.
    super(_bindingComponent, _root, _localFieldCount);
    // Each field is final and set exactly once, so a reference points at the same view for the
    // whole life of the binding.
    this.FlagOrderApotekOnline = FlagOrderApotekOnline;
    this.baseLayout = baseLayout;
    this.baseSwipeLayout = baseSwipeLayout;
    this.btnShowHistoryChatDialog = btnShowHistoryChatDialog;
    this.dividerLine = dividerLine;
    this.dividerLine2 = dividerLine2;
    this.dividerLinePrice = dividerLinePrice;
    this.elNonPrescriptionProduct = elNonPrescriptionProduct;
    this.elPrescriptionProduct = elPrescriptionProduct;
    this.handleCancelButton = handleCancelButton;
    this.handleOrderButton = handleOrderButton;
    this.ivToggleNonPrescripedProduct = ivToggleNonPrescripedProduct;
    this.ivTogglePrescripedProduct = ivTogglePrescripedProduct;
    this.llAlamat = llAlamat;
    this.orderDetailAddress = orderDetailAddress;
    this.orderDetailAddressIcon = orderDetailAddressIcon;
    this.orderDetailCustomerName = orderDetailCustomerName;
    this.orderDetailDate = orderDetailDate;
    this.orderDetailDeliveryCost = orderDetailDeliveryCost;
    this.orderDetailDeliveryCostTitle = orderDetailDeliveryCostTitle;
    this.orderDetailInvoice = orderDetailInvoice;
    this.orderDetailItemQty = orderDetailItemQty;
    this.orderDetailPhoneNumber = orderDetailPhoneNumber;
    this.orderDetailPhoneNumberIcon = orderDetailPhoneNumberIcon;
    this.orderDetailPhoneNumberLayout = orderDetailPhoneNumberLayout;
    this.orderDetailPickupRequest = orderDetailPickupRequest;
    this.orderDetailPickupRequestTitle = orderDetailPickupRequestTitle;
    this.orderDetailPickupStatus = orderDetailPickupStatus;
    this.orderDetailPickupStatusTitle = orderDetailPickupStatusTitle;
    this.orderDetailStatus = orderDetailStatus;
    this.orderDetailStatusLayout = orderDetailStatusLayout;
    this.orderDetailTotalPrice = orderDetailTotalPrice;
    this.orderDetailTotalPriceTitle = orderDetailTotalPriceTitle;
    this.orderStatusDetailCourier = orderStatusDetailCourier;
    this.orderStatusDetailCourierTitle = orderStatusDetailCourierTitle;
    this.orderStatusDetailInvoiceTitle = orderStatusDetailInvoiceTitle;
    this.orderStatusDetailTotalProductPrice = orderStatusDetailTotalProductPrice;
    this.orderStatusDetailTotalProductPriceTitle = orderStatusDetailTotalProductPriceTitle;
    this.requestPickupButton = requestPickupButton;
    this.rvNonPrescriptedProduct = rvNonPrescriptedProduct;
    this.rvNonPrescriptedProductLayout = rvNonPrescriptedProductLayout;
    this.rvNonPrescriptedProductLayoutTitle = rvNonPrescriptedProductLayoutTitle;
    this.rvPrescriptedProduct = rvPrescriptedProduct;
    this.rvPrescriptedProductLayout = rvPrescriptedProductLayout;
    this.rvPrescriptedProductLayoutTitle = rvPrescriptedProductLayoutTitle;
    this.rvPrescriptedProductTitle = rvPrescriptedProductTitle;
    this.showInvoiceButton = showInvoiceButton;
    this.showPrescriptionButton = showPrescriptionButton;
    this.showPrescriptionButton2 = showPrescriptionButton2;
    this.tvChooseMinimumOneProduct = tvChooseMinimumOneProduct;
    this.tvNonPrescriptedProductEmptyMessage = tvNonPrescriptedProductEmptyMessage;
    this.tvPrescriptedProductEmptyMessage = tvPrescriptedProductEmptyMessage;
  }

  /**
   * The usual entry point: inflates under root and attaches only if attachToRoot is true, as
   * LayoutInflater does.
   */
  @NonNull
  public static FragmentOrderStatusDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload kept for callers passing their own binding component.
   */
  @NonNull
  @Deprecated
  public static FragmentOrderStatusDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates by layout id through DataBindingUtil and casts the result, so the
    // id must name this layout.
    return ViewDataBinding.<FragmentOrderStatusDetailBinding>inflateInternal(inflater, R.layout.fragment_order_status_detail, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes are not resolved until the view is
   * added to a container.
   */
  @NonNull
  public static FragmentOrderStatusDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrderStatusDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Behaves like the root overload with a null root and attachToRoot false.
    return ViewDataBinding.<FragmentOrderStatusDetailBinding>inflateInternal(inflater, R.layout.fragment_order_status_detail, null, false, component);
  }

  /**
   * For a view already inflated from this layout, for example by a fragment that inflated it
   * itself.
   */
  public static FragmentOrderStatusDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOrderStatusDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding through DataBindingUtil by layout id, so a view from another layout
    // does not give this binding.
    return (FragmentOrderStatusDetailBinding)bind(component, view, R.layout.fragment_order_status_detail);
  }
}
