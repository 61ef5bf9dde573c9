/*
 * Gives typed access to the views of the fragment_cancel_by_customer_order_detail_tab layout, so a
 * screen can reach them without looking each one up by id. The fields are final and are filled
 * once, by the protected constructor, from views that a subclass has already located. The static
 * inflate overloads build the layout from its resource, and the bind overloads attach to a view
 * that was already inflated from it. The overloads without a component argument pass
 * DataBindingUtil's default component and then delegate to the deprecated forms that take one.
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

import id.co.dornetix.ownerprojectandroidv20.R;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * The class is abstract, so callers get instances through inflate or bind rather than by calling
 * the constructor directly.
 */
public abstract class FragmentCancelByCustomerOrderDetailTabBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout baseLayout;

  /**
   * This is the outermost view of the layout. The subclass takes it from slot 0 of the mapped
   * views, which is the root view passed to the constructor.
   */
  @NonNull
  public final SwipeRefreshLayout baseSwipeLayout;

  @NonNull
  public final Button btnShowHistoryChatDialog;

  @NonNull
  public final Button confirmOrder;

  @NonNull
  public final Button confirmRejectionButton;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final View dividerLine2;

  @NonNull
  public final View dividerLinePrice;

  /**
   * The collapsible sections, their ImageView toggles and their title rows are separate fields.
   * Nothing in this binding links them, so expanding or collapsing a section is left to the code
   * that holds the binding.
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
  public final LinearLayout llCustomerAddress;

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

  /**
   * Nothing in this binding sets an adapter on either product list; the code holding the binding
   * has to supply one.
   */
  @NonNull
  public final RecyclerView rvNonPrescriptedProduct;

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
  public final TextView tvChooseMinimumOneProduct;

  @NonNull
  public final TextView tvNonPrescriptedProductEmptyMessage;

  @NonNull
  public final TextView tvPrescriptedProductEmptyMessage;

  /**
   * Stores each view, already located and cast by the caller, in its matching final field. The
   * parameter order must line up exactly with the subclass call, because arguments of the same
   * type, such as the five Buttons or the many TextViews, would swap silently if the order
   * changed. _localFieldCount tells ViewDataBinding how many observable fields the binding tracks.
   */
  protected FragmentCancelByCustomerOrderDetailTabBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout baseLayout, SwipeRefreshLayout baseSwipeLayout,
      Button btnShowHistoryChatDialog, Button confirmOrder, Button confirmRejectionButton,
      View dividerLine, View dividerLine2, View dividerLinePrice,
      ExpandableLayout elNonPrescriptionProduct, ExpandableLayout elPrescriptionProduct,
      ImageView ivToggleNonPrescripedProduct, ImageView ivTogglePrescripedProduct,
      LinearLayout llCustomerAddress, TextView orderDetailAddress, ImageView orderDetailAddressIcon,
      TextView orderDetailCustomerName, TextView orderDetailDate,
      TextView orderDetailDeliveryCost, TextView orderDetailDeliveryCostTitle,
      TextView orderDetailInvoice, TextView orderDetailItemQty, TextView orderDetailPhoneNumber,
      ImageView orderDetailPhoneNumberIcon, LinearLayout orderDetailPhoneNumberLayout,
      TextView orderDetailPickupRequest, TextView orderDetailPickupRequestTitle,
      TextView orderDetailPickupStatus, TextView orderDetailPickupStatusTitle,
      TextView orderDetailStatus, CardView orderDetailStatusLayout,
      TextView orderDetailTotalPrice, TextView orderDetailTotalPriceTitle,
      TextView orderStatusDetailCourier, TextView orderStatusDetailCourierTitle,
      TextView orderStatusDetailInvoiceTitle, TextView orderStatusDetailTotalProductPrice,
      TextView orderStatusDetailTotalProductPriceTitle, RecyclerView rvNonPrescriptedProduct,
      RelativeLayout rvNonPrescriptedProductLayout,
      RelativeLayout rvNonPrescriptedProductLayoutTitle, RecyclerView rvPrescriptedProduct,
      RelativeLayout rvPrescriptedProductLayout, RelativeLayout rvPrescriptedProductLayoutTitle,
      TextView rvPrescriptedProductTitle, Button showInvoiceButton, Button showPrescriptionButton,
      TextView tvChooseMinimumOneProduct, TextView tvNonPrescriptedProductEmptyMessage,
      TextView tvPrescriptedProductEmptyMessage) {
    // Java requires the super call before the fields are assigned. It hands the component, the
    // root and the count to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.baseLayout = baseLayout;
    this.baseSwipeLayout = baseSwipeLayout;
    this.btnShowHistoryChatDialog = btnShowHistoryChatDialog;
    this.confirmOrder = confirmOrder;
    this.confirmRejectionButton = confirmRejectionButton;
    this.dividerLine = dividerLine;
    this.dividerLine2 = dividerLine2;
    this.dividerLinePrice = dividerLinePrice;
    this.elNonPrescriptionProduct = elNonPrescriptionProduct;
    this.elPrescriptionProduct = elPrescriptionProduct;
    this.ivToggleNonPrescripedProduct = ivToggleNonPrescripedProduct;
    this.ivTogglePrescripedProduct = ivTogglePrescripedProduct;
    this.llCustomerAddress = llCustomerAddress;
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
    this.rvNonPrescriptedProduct = rvNonPrescriptedProduct;
    this.rvNonPrescriptedProductLayout = rvNonPrescriptedProductLayout;
    this.rvNonPrescriptedProductLayoutTitle = rvNonPrescriptedProductLayoutTitle;
    this.rvPrescriptedProduct = rvPrescriptedProduct;
    this.rvPrescriptedProductLayout = rvPrescriptedProductLayout;
    this.rvPrescriptedProductLayoutTitle = rvPrescriptedProductLayoutTitle;
    this.rvPrescriptedProductTitle = rvPrescriptedProductTitle;
    this.showInvoiceButton = showInvoiceButton;
    this.showPrescriptionButton = showPrescriptionButton;
    this.tvChooseMinimumOneProduct = tvChooseMinimumOneProduct;
    this.tvNonPrescriptedProductEmptyMessage = tvNonPrescriptedProductEmptyMessage;
    this.tvPrescriptedProductEmptyMessage = tvPrescriptedProductEmptyMessage;
  }

  /**
   * Inflates with the default component. When attachToRoot is true the new views are added to
   * root; otherwise root only supplies layout parameters, as with LayoutInflater.
   */
  @NonNull
  public static FragmentCancelByCustomerOrderDetailTabBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static FragmentCancelByCustomerOrderDetailTabBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // inflateInternal inflates this fixed layout resource and returns the binding for it, typed as
    // this class through the explicit type argument.
    return ViewDataBinding.<FragmentCancelByCustomerOrderDetailTabBinding>inflateInternal(inflater, R.layout.fragment_cancel_by_customer_order_detail_tab, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the result is not attached and no parent layout parameters are
   * applied.
   */
  @NonNull
  public static FragmentCancelByCustomerOrderDetailTabBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with the default component to the deprecated overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static FragmentCancelByCustomerOrderDetailTabBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // null and false mean there is no parent and nothing is attached, matching the single-argument
    // form.
    return ViewDataBinding.<FragmentCancelByCustomerOrderDetailTabBinding>inflateInternal(inflater, R.layout.fragment_cancel_by_customer_order_detail_tab, null, false, component);
  }

  /**
   * Binds to a view that was already inflated from this layout, using the default component.
   */
  public static FragmentCancelByCustomerOrderDetailTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @SuppressWarnings("unchecked")
  public static FragmentCancelByCustomerOrderDetailTabBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Calls ViewDataBinding.bind with this layout's id and casts the result to this type, so the
    // view passed in must come from this layout.
    return (FragmentCancelByCustomerOrderDetailTabBinding)bind(component, view, R.layout.fragment_cancel_by_customer_order_detail_tab);
  }
}
