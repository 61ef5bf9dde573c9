package id.co.dornetix.ownerprojectandroidv20.adapter.cart;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The courier names of the pelapak address form's spinner, one text row each, in the order they
 * are added (the fetched couriers, then the "Ekspedisi" placeholder).
 */
public class spinnerEkspedisiAdapter extends ArrayAdapter<String> {

    public spinnerEkspedisiAdapter(Context context, int resource) {
        super(context, resource);
        setDropDownViewResource(resource);
    }
}
