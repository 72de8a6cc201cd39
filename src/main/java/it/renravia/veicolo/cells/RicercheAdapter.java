/*
 * Shows a mixed list of section headers and saved plate searches in a RecyclerView, and lets the
 * user open or delete a search. Every item uses the same inflated cell: a String item shows only
 * the gray header part, and any other item is cast to RicercaRow and shows the plate, time,
 * service and vehicle images. Tapping a row opens "ResultsVC" through the RSActivity. Swiping left
 * reveals a delete button, and swiping right hides it. Delete passes a JSON description of the
 * search to RSRicerche, then starts a Ricerche.ListViewLoader to rebuild the list.
 */
package it.renravia.veicolo.cells;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import it.renravia.veicolo.Home;
import it.renravia.veicolo.R;
import it.renravia.veicolo.RSActivity;
import it.renravia.veicolo.Ricerche;
import it.renravia.veicolo.utility.Helper;
import it.renravia.veicolo.utility.InfoTarga;
import it.renravia.veicolo.utility.OnSwipeListener;
import it.renravia.veicolo.utility.RSRicerche;
import it.renravia.veicolo.utility.RicercaRow;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RicercheAdapter extends RecyclerView.Adapter<RicercheAdapter.MyViewHolder> {

    private final Context context;
    /**
     * Holds Strings (headers) and RicercaRow objects; anything that is not a String is cast to
     * RicercaRow when bound.
     */
    private final ArrayList<Object> ricerche;
    private final RSRicerche rsRicerche;
    private final RSActivity activity;

    public RicercheAdapter(Context context, ArrayList<Object> ricerche, RSRicerche rsRicerche, RSActivity activity) {
        this.context = context;
        this.ricerche = ricerche;
        this.rsRicerche = rsRicerche;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return ricerche.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.ricerche_cell, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Holders are recycled, so image loads still pending from an earlier binding are cancelled
        // first; otherwise a late image could land in this row, or in a header that loads none.
        Picasso.get().cancelRequest(holder.service);
        Picasso.get().cancelRequest(holder.vehicle);

        final Object item = ricerche.get(position);

        if (item instanceof String) {
            String header = (String) item;

            holder.header.setText(header);

            holder.cell.setVisibility(View.GONE);
            holder.headerCell.setVisibility(View.VISIBLE);
            // Both branches set the background and both visibilities on every bind, because a
            // reused holder may still show the state of the other kind of item.
            holder.cella.setBackgroundColor(Color.parseColor("#DDDDDD"));

            holder.headerCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { }
            });
        } else {
            final RicercaRow ricerca = (RicercaRow) item;
            final InfoTarga infoTarga = ricerca.getInfoTarga();

            // Targa
            String targa1 = infoTarga.getTarga().substring(0, 2);
            // Splits the plate after its first two characters, e.g. "AB123CD" gives "AB 123CD" on
            // the car plate and "AB", newline, "123CD" on the stacked moto plate; a plate shorter
            // than two characters makes substring throw.
            String targa2 = infoTarga.getTarga().substring(2);
            holder.targa.setText(targa1 + " " + targa2);
            holder.targaMoto.setText(targa1 + "\n" + targa2);

            // Veicolo
            if (infoTarga.getVehicle_type() == InfoTarga.RSVehicleType.RSVehicle_Auto || infoTarga.getVehicle_type() == InfoTarga.RSVehicleType.RSVehicle_Furgone) {
                // Auto and Furgone use the car plate frame; every other vehicle type uses the moto
                // frame.
                holder.auto.setVisibility(View.VISIBLE);
                holder.moto.setVisibility(View.GONE);
            } else {
                holder.auto.setVisibility(View.GONE);
                holder.moto.setVisibility(View.VISIBLE);
            }

            // Orario
            holder.orario.setText(Helper.hourMinuteStringFromDate(infoTarga.getQuery_date()));

            // Immagini
            Picasso.get().load(InfoTarga.imageForServiceType(infoTarga.getService_type())).into(holder.service);
            Picasso.get().load(InfoTarga.imageForVehicleType(infoTarga.getVehicle_type())).into(holder.vehicle);

            holder.cell.setVisibility(View.VISIBLE);
            holder.headerCell.setVisibility(View.GONE);
            holder.cella.setBackgroundColor(ricerca.getBgColor());

            holder.cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.apriConInfo("ResultsVC", infoTarga);
                }
            });

            // Hidden on every bind, because a recycled holder may still show the button from an
            // earlier left swipe.
            holder.delete.setVisibility(View.GONE);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keys match the columns of the targa table that DBCreator defines.
                    InfoTarga info = ((RicercaRow) item).getInfoTarga();

                    JSONObject dic = new JSONObject();
                    try {
                        dic.put("numero_targa", info.getTarga());
                        dic.put("data", info.getQuery_date());
                        dic.put("testo", info.jsonString());
                        dic.put("modello", ">>RS1<<");
                    } catch (JSONException e) { e.printStackTrace(); }

                    rsRicerche.deleteInfoTarga(dic);
                    Toasty.success(context, "Ricerca eliminata").show();
                    // Rebuilds the list after the removal so the deleted row disappears.
                    new Ricerche.ListViewLoader().execute();
                }
            });

            // Taps and swipes are read from raw touches here; a tap opens the results exactly as
            // the click listener above does.
            holder.cell.setOnTouchListener(new OnSwipeListener(context) {
                public void onClick() {
                    activity.apriConInfo("ResultsVC", infoTarga);
                }
                public void onSwipeRight() {
                    holder.delete.setVisibility(View.GONE);
                }
                public void onSwipeLeft() {
                    holder.delete.setVisibility(View.VISIBLE);
                }
            });

        }
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Caches every view of ricerche_cell, both header and row parts, and applies the shared
     * typefaces from Home once per holder instead of on each bind.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        final FrameLayout cella;
        final TableRow headerCell;
        final TableRow cell;
        final TextView header;
        final FrameLayout auto;
        final FrameLayout moto;
        final TextView targa;
        final TextView targaMoto;
        final TextView orario;
        final ImageView service;
        final ImageView vehicle;
        final ImageView delete;

        MyViewHolder(View itemView) {
            super(itemView);

            cella = itemView.findViewById(R.id.cella);
            headerCell = itemView.findViewById(R.id.headerCell);
            cell = itemView.findViewById(R.id.cell);
            header = itemView.findViewById(R.id.header);
            header.setTypeface(Home.openSans);

            auto = itemView.findViewById(R.id.targaAuto);
            moto = itemView.findViewById(R.id.targaMoto);
            targa = itemView.findViewById(R.id.textTargaAuto);
            targa.setTypeface(Home.fontTarga);
            targaMoto = itemView.findViewById(R.id.textTargaMoto);
            targaMoto.setTypeface(Home.fontTarga);

            orario = itemView.findViewById(R.id.orario);
            orario.setTypeface(Home.openSans);

            service = itemView.findViewById(R.id.imgServizio);
            vehicle = itemView.findViewById(R.id.imgVeicolo);

            delete = itemView.findViewById(R.id.viewDelete);
        }
    }
}
