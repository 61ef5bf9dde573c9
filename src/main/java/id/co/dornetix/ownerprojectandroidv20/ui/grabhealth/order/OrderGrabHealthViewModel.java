package id.co.dornetix.ownerprojectandroidv20.ui.grabhealth.order;

import androidx.lifecycle.ViewModel;

/**
 * The view model of the Grab Health orders screen, the type of the layout variable "viewModel" of
 * order_grab_health_fragment (OrderGrabHealthFragmentBinding). No screen of the app creates it or reads a
 * member of it yet.
 */
public class OrderGrabHealthViewModel extends ViewModel {
}
