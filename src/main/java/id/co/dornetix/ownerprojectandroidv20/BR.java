package id.co.dornetix.ownerprojectandroidv20;

/**
 * Ids of the bindable properties and layout variables (what a real build generates as BR): the layouts declare
 * one variable, viewModel (order_grab_health_fragment).
 */
public class BR {
    public static final int _all = 0;

    public static final int viewModel = 1;
}
