package id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.form_pelapak;

import id.co.dornetix.ownerprojectandroidv20.model.TransactionPelapak;

/** What FormAddressPelapakPresenter reports back after sending the address. */
interface FormAddressPelapakView {

    /** The server stored the address ("status" "OK"). */
    void onSuccessAddressPelapak(TransactionPelapak transactionPelapak);

    /** The request failed (network or HTTP error). */
    void onFailedAddressPelapak();
}
