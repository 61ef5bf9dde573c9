/*
 * Feeds a Spinner from a list of Expedition objects and builds each row by hand rather than using
 * ArrayAdapter's toString rows. getView fills one inflated row with the label and the formatted
 * price, and it reuses the convertView it is handed. getDropDownView delegates to getView, so the
 * closed spinner and its open list show the same row. The list is held by reference, so changes to
 * it appear only after the owner asks the spinner to refresh.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.Expedition;

import java.util.ArrayList;

/**
 * Spinner rows of the expeditions offered for the cart: expedition name with its service, and the
 * shipping price to pay.
 */
public class ExpeditionSpinnerAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Expedition> expeditions;

    public ExpeditionSpinnerAdapter(Context context, ArrayList<Expedition> expeditions) {
        this.context = context;
        this.expeditions = expeditions;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the spinner shows no rows.
        return expeditions == null ? 0 : expeditions.size();
    }

    @Override
    public Expedition getItem(int position) {
        return expeditions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an entry only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a row the spinner built earlier and is now reusing. The
        // TextViews are looked up on both paths because a reused row still shows the previous
        // entry's values until they are overwritten below.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.cv_expedition_spinner, parent, false);
        }
        TextView tvName = view.findViewById(R.id.tvExpeditionName);
        TextView tvPrice = view.findViewById(R.id.tvExpeditionPrice);

        Expedition expedition = expeditions.get(position);
        String name = expedition.getExpeditionName();
        String service = expedition.getExpeditionServiceName();
        // The service is appended only when it has text. For example, name "A" with service "REG"
        // shows "A - REG", while a null or empty service leaves plain "A".
        if (service != null && !service.isEmpty()) {
            name = name + " - " + service;
        }
        tvName.setText(name);
        tvPrice.setText(CONFIG.ConvertNominalF(expedition.getExpeditionPrice()));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
