/*
 * Supplies the cells of a garage grid from a list of InfoTarga records. getView reuses a recycled
 * cell when it is given one and otherwise inflates garage_cell. It then fills in the make logo and
 * name and writes the plate into two frames, showing the one-line frame for cars and vans and the
 * two-line frame for every other vehicle type.
 */
package it.renravia.veicolo.cells;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import it.renravia.veicolo.Home;
import it.renravia.veicolo.R;
import it.renravia.veicolo.utility.InfoTarga;

import java.util.ArrayList;

public class GarageGridAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held by reference, not copied, so count and items are read live from this list. Changes to
     * it appear once the grid is refreshed, for example after notifyDataSetChanged.
     */
    private final ArrayList<InfoTarga> lista;

    public GarageGridAdapter(Context context, ArrayList<InfoTarga> lista) {
        super();
        this.context = context;
        this.lista = lista;
    }

    @Override
    public int getCount() {
        return lista.size();
    }

    @Override
    public InfoTarga getItem(int position) {
        return this.lista.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return createView(position, convertView, parent);
    }

    @SuppressLint("SetTextI18n")
    private View createView(int position, View convertView, ViewGroup parent) {

        // A recycled cell still holds the previous row's content, so the text, fonts, sizes and
        // frame visibility below are set again on every call.
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.garage_cell, null);
        }

        InfoTarga info = getItem(position);
        ImageView imageMarca = convertView.findViewById(R.id.imageMarca);
        // The logo is set only when retrieveMakeImage returns a bitmap.
        if (info.retrieveMakeImage(this.context, info) != null) {
            imageMarca.setImageBitmap(info.retrieveMakeImage(context, info));
        }
        TextView nomeMarca = convertView.findViewById(R.id.nomeMarca);
        nomeMarca.setTypeface(Home.openSans);
        nomeMarca.setText(info.getMarca());
        FrameLayout targaAuto = convertView.findViewById(R.id.targaAuto);
        FrameLayout targaMoto = convertView.findViewById(R.id.targaMoto);
        TextView textTargaAuto = convertView.findViewById(R.id.textTargaAuto);
        textTargaAuto.setTypeface(Home.fontTarga);
        // Sizes are given in sp, so they follow the user's font-scale setting.
        textTargaAuto.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f);
        TextView textTargaMoto = convertView.findViewById(R.id.textTargaMoto);
        textTargaMoto.setTypeface(Home.fontTarga);
        textTargaMoto.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f);
        // Car plates on one line, motorcycle plates split over two lines
        String targa1 = info.getTarga().substring(0,2);
        // The plate must have at least two characters or substring throws. For AB123CD, targa1 is
        // AB and targa2 is 123CD, which gives "AB 123CD" on the car plate and AB above 123CD on
        // the motorcycle plate.
        String targa2 = info.getTarga().substring(2);
        textTargaAuto.setText(targa1 + " " + targa2);
        textTargaMoto.setText(targa1 + "\n" + targa2);
        // Only the Auto and Furgone types get the car frame. Any other value, including null,
        // falls to the else branch and shows the motorcycle frame.
        if (info.getVehicle_type() == InfoTarga.RSVehicleType.RSVehicle_Auto || info.getVehicle_type() == InfoTarga.RSVehicleType.RSVehicle_Furgone) {
            targaAuto.setVisibility(View.VISIBLE);
            targaMoto.setVisibility(View.GONE);
        } else {
            targaAuto.setVisibility(View.GONE);
            targaMoto.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
