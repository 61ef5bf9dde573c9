package id.co.dornetix.ownerprojectandroidv20.model;

/**
 * A screen that can repeat its last request. VolleyErrorHelper's error dialog calls
 * onInternetError when the owner taps "Coba Lagi".
 */
public interface CheckInternetView {

    void onInternetError();
}
