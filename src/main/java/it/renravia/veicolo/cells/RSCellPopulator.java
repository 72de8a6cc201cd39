/*
 * Builds the rows of a vehicle report list from two inputs: an ordered list of cell kinds and one
 * shared InfoTarga record. The adapter's getView passes each position's kind and a striped
 * background color to a public static factory. The factory switches on the kind, inflates one of
 * four layouts, applies RSActivity's static typefaces, writes Italian labels, and formats values
 * through Helper, usually with an "n/d" fallback. Many cases return null instead of a row when a
 * status flag, a company owner, a vehicle type or a missing value rules the row out, so every
 * caller must handle null. Status rows color a small indicator gray, red or green through private
 * helpers.
 */
package it.renravia.veicolo.cells;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.renravia.veicolo.R;
import it.renravia.veicolo.RSActivity;
import it.renravia.veicolo.utility.Helper;
import it.renravia.veicolo.utility.InfoTarga;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Adapter whose count and items come directly from the cells list. getView hands off to
 * createView, which picks a stripe color by position and calls the static factory. Nothing is
 * cached between calls, so every row is inflated fresh and reflects the state of infoTarga at the
 * moment the list asks for it. Positions whose kind the factory declines come back as null from
 * getView.
 */
public class RSCellPopulator extends BaseAdapter {

    /**
     * Application context taken from the activity in the constructor. It is the context handed to
     * the factory for every row, which uses it to reach the layout inflater service and, in the
     * countdown rows, to resolve the R.color.arancio resource.
     */
    private final Context contesto;
    /**
     * Ordered cell kinds; the row at position idx shows cells.get(idx). The constructor stores the
     * caller's list reference, so later edits the owner makes to that same list change what
     * getCount and getItem return. The list may contain kinds that the factory answers with null
     * for this record.
     */
    private final ArrayList<CellContent> cells;
    /**
     * The single record every row reads from. If it is null, the factory returns null for every
     * position before inflating anything, so the list has rows to count but no views to show.
     */
    private final InfoTarga infoTarga;

    /**
     * Keeps the activity's application context rather than the activity itself. The three
     * arguments are stored as given with no null checks. A null activity throws
     * NullPointerException here at once, while a null cells list fails later, on the first
     * getCount or getItem call.
     */
    public RSCellPopulator(Activity activity, ArrayList<CellContent> cells, InfoTarga infoTarga) {
        this.contesto = activity.getApplicationContext();
        this.cells = cells;
        this.infoTarga = infoTarga;
    }

    @Override
    public int getCount() {
        // Reports one row per cell kind, including kinds that the factory will answer with null
        // for the current record, such as owner rows for a company or insurance detail rows for an
        // uninsured vehicle.
        return cells.size();
    }

    @Override
    public CellContent getItem(int idx) {
        // Returns the kind at idx straight from the list; ArrayList.get throws
        // IndexOutOfBoundsException for any idx outside 0 to size minus 1, so the list must not
        // shrink while the adapter still reports the old count.
        return cells.get(idx);
    }

    @Override
    public long getItemId(int idx) {
        // Every position reports the same id, 0, so row ids cannot be used to tell rows apart or
        // to track them across changes to the list.
        return 0;
    }

    @Override
    public View getView(int idx, View view, ViewGroup viewGroup) {
        // Returns the factory's result unchanged. That result is null whenever the factory
        // declines the cell kind for this record, so callers of getView see the same null.
        return createView(idx, view, viewGroup);
    }

    /**
     * Builds the row for position idx: looks up its kind, chooses the stripe color from the parity
     * of idx, and passes kind, color, the stored context and the shared record to the static
     * factory. Worked example: idx 0 and 2 get #EEEEEE, while idx 1 and 3 get #F7F7F7, because idx
     * % 2 != 0 holds only for odd positions.
     */
    private View createView(int idx, View view, ViewGroup viewGroup) {
        CellContent target_cell = getItem(idx);
        // Set proper row background color
        int color = idx % 2 != 0 ? Color.parseColor("#F7F7F7") : Color.parseColor("#EEEEEE");
        // Create the cell
        return cellOfTypeWithInfoAndBackground(contesto, target_cell, infoTarga, color);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @SuppressLint({"SetTextI18n", "InflateParams"})
    public static View cellOfTypeWithInfoAndBackground(final Context context,
                                                       CellContent cell_type,
                                                       InfoTarga infoTarga,
                                                       int bg_color) {

        // A null record returns null before any inflation, for every cell kind, including the
        // header and disclaimer kinds that never read the record.
        if (infoTarga == null) { return null; }

        // True only when the owner type equals the exact, case-sensitive string "Azienda". A null
        // owner type skips the equals call and leaves the flag false, so such an owner is treated
        // as a person. The flag is computed once and then read by the owner cases to swap labels,
        // for example "Partita IVA" in place of "Codice fiscale", and to drop the surname and age
        // rows.
        boolean isAnAzienda = false; {
            if ((infoTarga.getProp_tipo() != null)) {
                isAnAzienda = infoTarga.getProp_tipo().equals("Azienda");
            }
        }

        // Receives the inflated layout in each case. Every case either returns it or returns null,
        // so no code after the switch reads it.
        View row;

        // Switching on a null cell_type throws NullPointerException, because a Java switch on an
        // enum reads the constant's ordinal. Each case inflates a new layout with no parent view,
        // sets typefaces on the text views it uses, and applies bg_color. The branches share no
        // code, so a change to a common layout id must be repeated in every case that looks it up.
        switch (cell_type) {

            // Eleven header kinds share this shape: inflate rs_cell_header, give its header
            // TextView the regular OpenSans face, apply the stripe color, and write a lowercase
            // section title. They differ only in that text, never read infoTarga beyond the null
            // check, and never return null.
            case Cell_Header_EsitoControllo: {
                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                // The header layout must contain a TextView with id header; if findViewById found
                // none, the setTypeface call below would throw NullPointerException. This holds
                // for all eleven header cases.
                row = inflater.inflate(R.layout.rs_cell_header, null);
                TextView header = row.findViewById(R.id.header); {
                    header.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                header.setText("esito controllo");
                return row;
            }

            // Header for the owner details section; built exactly like the other headers, with
            // only the title text different.
            case Cell_Header_generalita: {
                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_header, null);
                TextView header = row.findViewById(R.id.header); {
                    header.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                header.setText("generalità");
                return row;
            }

            // Header placed above the expiry countdown rows; same construction as every other
            // header.
            case Cell_Header_scadenze: {
                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_header, null);
                TextView header = row.findViewById(R.id.header); {
                    header.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                header.setText("riepilogo scadenze");
                return row;
            }

            case Cell_Header_altreinfo: {
                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_header, null);
                TextView header = row.findViewById(R.id.header); {
                    header.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                header.setText("altre info");
                return row;
            }

            // Header for the registration rows; same construction, different text.
            case Cell_Header_immatricolazione: {
                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_header, null);
                TextView header = row.findViewById(R.id.header); {
                    header.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                header.setText("immatricolazione");
                return row;
            }

            case Cell_Header_furto: {
                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_header, null);
                TextView header = row.findViewById(R.id.header); {
                    header.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                header.setText("furto");
                return row;
            }

            // Header for the inspection rows. Like every header it is returned unconditionally,
            // even when isRev_status is false and every inspection detail row below returns null.
            case Cell_Header_revisione: {
                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_header, null);
                TextView header = row.findViewById(R.id.header); {
                    header.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                header.setText("revisione");
                return row;
            }

            case Cell_Header_bollo: {
                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_header, null);
                TextView header = row.findViewById(R.id.header); {
                    header.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                header.setText("bollo");
                return row;
            }

            // Header for the insurance rows. It appears even when the insured-only rows below all
            // return null, because header cases check no status flag.
            case Cell_Header_assicurazione: {
                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_header, null);
                TextView header = row.findViewById(R.id.header); {
                    header.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                header.setText("assicurazione");
                return row;
            }

            case Cell_Header_neopatentati: {
                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_header, null);
                TextView header = row.findViewById(R.id.header); {
                    header.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                header.setText("neopatentati");
                return row;
            }

            case Cell_Header_motore: {
                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_header, null);
                TextView header = row.findViewById(R.id.header); {
                    header.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                header.setText("motore");
                return row;
            }

            // Owner-type row, built on its own layout, rs_cell_proprietario, not the two-slot
            // default. The layout is inflated and filled before the vehicle type is tested, so for
            // moto and scooter records that work is discarded and null is returned; every other
            // vehicle type gets the row.
            case Cell_TipoProprietario_ScopriButton: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_proprietario, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                // Only the image, title and subtitle are filled here. colorView1 and view1 are
                // looked up like in the default rows but left as the layout defines them.
                image1.setImageResource(R.drawable.proprietario);
                title1.setText("Proprietario");
                // The Helper result is cast to String. If Helper ever returned a non-String object
                // the cast would throw ClassCastException. "n/d" is passed as the fallback
                // argument, the same convention used by nearly every value cell below.
                subtitle1.setText((String)Helper.prettyValueOfVariableOrElse(
                        infoTarga.getProp_tipo(),
                        "n/d"));

                // Don't display for *moto and *scooter types
                if (infoTarga.getVehicle_type() == InfoTarga.RSVehicleType.RSVehicle_Moto ||
                        infoTarga.getVehicle_type() == InfoTarga.RSVehicleType.RSVehicle_Scooter) {
                    return null;
                }

                return row;
            }

            // Tax-code row on rs_cell_default, a two-slot layout used here as one slot: the second
            // slot gets the ffffff_0 drawable, empty title and subtitle, and a hidden divider. The
            // title depends on isAnAzienda ("Partita IVA" for a company, "Codice fiscale"
            // otherwise), while the value always comes from getProp_cf.
            case Cell_PropCF: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                // Second-slot handles are looked up and styled even in cases that blank them, so
                // rs_cell_default must provide img2, title2, subtitle2 and view2 for every
                // default-layout case.
                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.proprietario);
                // A null owner type makes isAnAzienda false, so such records get the person labels
                // here and in the other owner rows.
                title1.setText(isAnAzienda ? "Partita IVA" : "Codice fiscale");
                subtitle1.setText((String)Helper.prettyValueOfVariableOrElse(
                        infoTarga.getProp_cf(),
                        "n/d"));

                image2.setImageResource(R.drawable.ffffff_0);
                title2.setText("");
                subtitle2.setText("");
                // GONE removes the divider from the layout, not just its drawing, so no separator
                // sits beside the empty second slot. This blank-second-slot pattern (ffffff_0
                // image, empty texts, divider GONE) recurs in every single-value row below.
                divider.setVisibility(View.GONE);

                return row;
            }

            // Name row: titled "Ragione sociale" for a company and "Nome" otherwise, with the
            // value from getProp_nome in both cases. Second slot blanked; never returns null.
            case Cell_PropNome: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.name_tag);
                title1.setText(isAnAzienda ? "Ragione sociale" : "Nome");
                subtitle1.setText((String)Helper.prettyValueOfVariableOrElse(
                        infoTarga.getProp_nome(),
                        "n/d"));

                image2.setImageResource(R.drawable.ffffff_0);
                title2.setText("");
                subtitle2.setText("");
                divider.setVisibility(View.GONE);

                return row;
            }

            // Surname row. The first slot is filled before the company test, so for a company the
            // inflated row is discarded and null is returned; for a person the second slot is
            // blanked and the row is returned.
            case Cell_PropCognome: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.name_tag);
                // Unlike the other owner rows, this title does not switch on isAnAzienda, because
                // the company path never returns this row.
                title1.setText("Cognome");
                subtitle1.setText((String)Helper.prettyValueOfVariableOrElse(
                        infoTarga.getProp_cognome(),
                        "n/d"));

                // Don't append for *company* types
                if (isAnAzienda) { return null; }

                image2.setImageResource(R.drawable.ffffff_0);
                title2.setText("");
                subtitle2.setText("");
                divider.setVisibility(View.GONE);

                return row;
            }

            // Birthplace row whose second slot depends on the owner. A company gets "Istituita
            // presso" as the title, with the second slot blanked and the divider GONE. A person
            // gets "Luogo di nascita" plus the birth date, with the divider set VISIBLE. Both
            // branches set the divider explicitly.
            case Cell_PropNascita_PropDataNascita: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.luogo_nascita);
                title1.setText(isAnAzienda ? "Istituita presso" : "Luogo di nascita");
                subtitle1.setText((String)Helper.prettyValueOfVariableOrElse(
                        infoTarga.getProp_nascita(),
                        "n/d"));

                // Append different stuff for *azienda*
                if (isAnAzienda) {
                    // Append specified data
                    image2.setImageResource(R.drawable.ffffff_0);
                    title2.setText("");
                    subtitle2.setText("");
                    divider.setVisibility(View.GONE);
                }
                else {
                    // Append specified data
                    image2.setImageResource(R.drawable.data_nascita);
                    title2.setText("Data di nascita");
                    subtitle2.setText((String)Helper.prettyValueOfVariableOrElse(
                            infoTarga.getProp_dataNascita(),
                            "n/d"));
                    // Set VISIBLE explicitly, so this row shows the separator whatever default
                    // visibility the layout gives view2.
                    divider.setVisibility(View.VISIBLE);
                }

                return row;
            }

            // Age and sex row. The company test runs before inflation, so a company yields null
            // without building anything. A person gets age formatted with the unit "anni" and sex
            // in the second slot, with the divider left as the layout defines it.
            case Cell_PropEta_PropSesso: {

                // Not shown for *company* types
                if (isAnAzienda) { return null; }

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.age);
                title1.setText("Età");
                // prettyNumberOfVariableOrElseWithUM takes the raw value, the "n/d" fallback and a
                // unit string. Its result is cast to String like the other Helper results, so the
                // same ClassCastException rule applies.
                subtitle1.setText((String)Helper.prettyNumberOfVariableOrElseWithUM(
                        infoTarga.getProp_eta(),
                        "n/d",
                        "anni"));

                image2.setImageResource(R.drawable.gender);
                title2.setText("Sesso");
                subtitle2.setText((String)Helper.prettyValueOfVariableOrElse(
                        infoTarga.getProp_sesso(),
                        "n/d"));

                return row;
            }

            // Residence row: titled "Sede legale" for a company and "Residenza" for a person, with
            // the value from getProp_residenza in both cases. Second slot blanked; never null.
            case Cell_PropResidenza: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.residenza);
                title1.setText(isAnAzienda ? "Sede legale" : "Residenza");
                subtitle1.setText((String)Helper.prettyValueOfVariableOrElse(
                        infoTarga.getProp_residenza(),
                        "n/d"));

                image2.setImageResource(R.drawable.ffffff_0);
                title2.setText("");
                subtitle2.setText("");
                divider.setVisibility(View.GONE);

                return row;
            }

            // Brand row on rs_cell_marca: a logo bitmap plus brand, model and trim lines. It reads
            // getMarca, getModello and getAllestimento directly, without Helper, and never returns
            // null.
            case Cell_Marca_Logo: {
                // Layout inflater: inflate our cell using the provided context
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_marca, null);

                // Handles to our UI below
                ImageView logoView = row.findViewById(R.id.logo);
                TextView marcaView = row.findViewById(R.id.marca); {
                    marcaView.setTypeface(RSActivity.openSans);
                }
                TextView modelloView = row.findViewById(R.id.modello); {
                    modelloView.setTypeface(RSActivity.openSansLight);
                }
                TextView allestimentoView = row.findViewById(R.id.allestimento); {
                    allestimentoView.setTypeface(RSActivity.openSansLight);
                }

                // This fixed background is replaced by bg_color at the end of the case, so the row
                // ends up with the stripe color passed in like every other row.
                row.setBackgroundColor(Color.parseColor("#EEEEEE"));
                // retrieveMakeImage receives the context and the same record it is called on.
                // Whatever it returns, null included, is handed straight to setImageBitmap.
                Bitmap makeImage = infoTarga.retrieveMakeImage(context, infoTarga);

                // Fill in the view below
                logoView.setImageBitmap(makeImage);
                marcaView.setText(infoTarga.getMarca());
                // Model and trim show "-" in place of "n/d". equals is called on the getter
                // results, so getModello() and getAllestimento() must return non-null strings or
                // this line throws NullPointerException.
                modelloView.setText(infoTarga.getModello().equals("n/d") ? "-" : infoTarga.getModello());
                allestimentoView.setText(infoTarga.getAllestimento().equals("n/d") ? "-" : infoTarga.getAllestimento());
                // When the brand text reads "n/d", the three lines are overwritten to spell one
                // message across the brand, model and trim views, replacing the "-" or values just
                // set; the logo set above stays. Because this test runs after the fill, it
                // overrides whatever the model and trim lines held.
                if (marcaView.getText().equals("n/d")) {
                    marcaView.setText("Impossibile");
                    modelloView.setText("riconoscere");
                    allestimentoView.setText("marca e modello");
                }

                // Finishing touches
                row.setBackgroundColor(bg_color);

                return row;
            }

            // Registration row: date from getDataImmatricolazione1 in the first slot, place in the
            // second slot through Helper.provinciaForStringOrElse with an "n/d" fallback. No
            // status flag gates it, so it always returns a row.
            case Cell_DataImmatricolazione_LuogoImmatricolazione: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.immatricolazione);
                title1.setText("Data");
                subtitle1.setText((String)Helper.prettyValueOfVariableOrElse(
                        infoTarga.getDataImmatricolazione1(),
                        "n/d"));

                image2.setImageResource(R.drawable.gps);
                title2.setText("Luogo");
                // This Helper call is not cast, unlike the pretty* calls, so
                // provinciaForStringOrElse has a return type that setText accepts directly.
                subtitle2.setText(Helper.provinciaForStringOrElse(
                        infoTarga.getProvinciaImmatricolazione(),
                        "n/d"));

                return row;
            }

            // Registration date paired with purchase date. The first slot matches the previous
            // case; the second slot reads getDataAcquisto under the bollo_pagato icon.
            // Unconditional.
            case Cell_DataImmatricolazione_DataAcquisto: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.immatricolazione);
                title1.setText("Data");
                subtitle1.setText((String)Helper.prettyValueOfVariableOrElse(
                        infoTarga.getDataImmatricolazione1(),
                        "n/d"));

                image2.setImageResource(R.drawable.bollo_pagato);
                title2.setText("Acquisto");
                subtitle2.setText((String)Helper.prettyValueOfVariableOrElse(
                        infoTarga.getDataAcquisto(),
                        "n/d"));

                return row;
            }

            // Registration place alone, in the first slot under the gps icon, with the second slot
            // blanked; always returns a row.
            case Cell_LuogoImmatricolazione: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.gps);
                title1.setText("Luogo");
                subtitle1.setText(Helper.provinciaForStringOrElse(
                        infoTarga.getProvinciaImmatricolazione(),
                        "n/d"));

                image2.setImageResource(R.drawable.ffffff_0);
                title2.setText("");
                subtitle2.setText("");
                divider.setVisibility(View.GONE);

                return row;
            }

            // Fuel and displacement row. Fuel goes through prettyValueOfVariableOrElse, and
            // displacement through the numeric helper with the unit "cc". No gate; always a row.
            case Cell_Alimentazione_Cilindrata: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.alimentazione);
                title1.setText("Alimentazione");
                subtitle1.setText((String)Helper.prettyValueOfVariableOrElse(
                        infoTarga.getAlimentazione(),
                        "n/d"));

                image2.setImageResource(R.drawable.cilindrata);
                title2.setText("Cilindrata");
                subtitle2.setText((String)Helper.prettyNumberOfVariableOrElseWithUM(
                        infoTarga.getCilindrata(),
                        "n/d",
                        "cc"));

                return row;
            }

            // Power row: horsepower with the unit "cv" and kilowatts with the unit "kw", both
            // through the numeric Helper with an "n/d" fallback. Unconditional.
            case Cell_Cavalli_Kilowatt: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.potenza_cv);
                title1.setText("Cavalli");
                subtitle1.setText((String)Helper.prettyNumberOfVariableOrElseWithUM(
                        infoTarga.getCavalli(),
                        "n/d",
                        "cv"));

                image2.setImageResource(R.drawable.potenza_kw);
                title2.setText("Kilowatt");
                subtitle2.setText((String)Helper.prettyNumberOfVariableOrElseWithUM(
                        infoTarga.getKilowatt(),
                        "n/d",
                        "kw"));

                return row;
            }

            // Insurance row with three outcomes from two flags. Status false: gray indicator,
            // "n/d", second slot cleared. Status true and insured: green, "Sì", coverage expiry in
            // the second slot. Status true and not insured: red, "No", second slot cleared. The
            // row is returned in all three cases, never null.
            case Cell_isAssicurato_RcaCopertura: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                // Icons and titles for both slots are set before the branch; the unverified and
                // not-insured branches then overwrite the second slot with the blank pattern,
                // minus the divider change.
                image1.setImageResource(R.drawable.assicurato);
                title1.setText("Assicurato?");

                image2.setImageResource(R.drawable.scadenza);
                title2.setText("Scadenza copertura");

                // The status is tested first, so isAssicurato is read only for verified insurance
                // data; an unverified record is never shown as insured or uninsured.
                if (!infoTarga.getRca_status()) {
                    setColorViewGray(colorView1);
                    subtitle1.setText("n/d");

                    image2.setImageResource(R.drawable.ffffff_0);
                    title2.setText("");
                    subtitle2.setText("");
                }
                else { // Status is verified, infoTarga is available
                    // Is the vehicle insured?
                    if (infoTarga.isAssicurato()) { // A.Yes
                        setColorViewGreen(colorView1);
                        subtitle1.setText("Sì");
                        // Scadenza copertura
                        subtitle2.setText((String)Helper.prettyValueOfVariableOrElse(
                                infoTarga.getRca_scadenza_copertura(),
                                "n/d"));
                    }
                    else { // B.No
                        setColorViewRed(colorView1);
                        subtitle1.setText("No");

                        image2.setImageResource(R.drawable.ffffff_0);
                        title2.setText("");
                        subtitle2.setText("");
                    }
                }

                return row;
            }

            // Premium expiry and insurer row, built only for a verified, insured vehicle; any
            // other combination returns null. Titles and icons are set before the test, so on the
            // null path that work is discarded.
            case Cell_RcaPremio_RcaCompagnia: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.scadenza);
                title1.setText("Scadenza premio");

                image2.setImageResource(R.drawable.scadenza);
                title2.setText("Compagnia assicurativa");

                // The || short-circuits: when the status is false, isAssicurato is not called at
                // all. The same two-flag gate recurs in every insured-only detail row below.
                if (!infoTarga.getRca_status() || !infoTarga.isAssicurato()) {
                    return null;
                }
                else { // Status is verified, infoTarga is available
                    // Is the vehicle insured?
                    if (infoTarga.isAssicurato()) { // A.Yes
                        // Scadenza premio
                        subtitle1.setText((String)Helper.prettyValueOfVariableOrElse(
                                infoTarga.getRca_scadenza_premio(),
                                "n/d"));

                        subtitle2.setText((String)Helper.prettyValueOfVariableOrElse(
                                infoTarga.getRca_compagnia(),
                                "n/d"));
                    }
                }

                return row;
            }

            // Policy number paired with policy expiry; null unless the insurance status is
            // verified and the vehicle is insured. Both values go through Helper with an "n/d"
            // fallback.
            case Cell_RcaNumeroPolizza_RcaPolizza: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.polizza);
                title1.setText("Numero polizza");

                image2.setImageResource(R.drawable.scadenza);
                title2.setText("Scadenza polizza");

                if (!infoTarga.getRca_status() || !infoTarga.isAssicurato()) {
                    return null;
                }
                else { // Status is verified, infoTarga is available
                    // Is the vehicle insured?
                    if (infoTarga.isAssicurato()) { // A.Yes
                        subtitle1.setText((String)Helper.prettyValueOfVariableOrElse(
                                infoTarga.getRca_polizza(),
                                "n/d"));

                        subtitle2.setText((String)Helper.prettyValueOfVariableOrElse(
                                infoTarga.getRca_scadenza_polizza(),
                                "n/d"));
                    }
                }

                return row;
            }

            // Insurer alone, under the compagnia icon. Same verified-and-insured gate as the
            // paired rows; unlike them, the second slot is blanked and the divider hidden.
            case Cell_RcaCompagnia: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.compagnia);
                title1.setText("Compagnia assicurativa");

                image2.setImageResource(R.drawable.ffffff_0);
                title2.setText("");
                subtitle2.setText("");
                divider.setVisibility(View.GONE);

                if (!infoTarga.getRca_status() || !infoTarga.isAssicurato()) {
                    return null;
                }
                else { // Status is verified, infoTarga is available
                    // Is the vehicle insured?
                    if (infoTarga.isAssicurato()) { // A.Yes
                        subtitle1.setText((String)Helper.prettyValueOfVariableOrElse(
                                infoTarga.getRca_compagnia(),
                                "n/d"));
                    }
                }

                return row;
            }

            // Policy number alone, under the polizza icon; null unless verified and insured.
            case Cell_RcaNumeroPolizza: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.polizza);
                title1.setText("Numero polizza");

                image2.setImageResource(R.drawable.ffffff_0);
                title2.setText("");
                subtitle2.setText("");
                divider.setVisibility(View.GONE);

                if (!infoTarga.getRca_status() || !infoTarga.isAssicurato()) {
                    return null;
                }
                else { // Status is verified, infoTarga is available
                    // Is the vehicle insured?
                    if (infoTarga.isAssicurato()) { // A.Yes
                        subtitle1.setText((String)Helper.prettyValueOfVariableOrElse(
                                infoTarga.getRca_polizza(),
                                "n/d"));
                    }
                }

                return row;
            }

            // Single-slot form of the insured indicator: the same gray, green and red outcomes as
            // the paired row, but no expiry is shown and the row is never null, because the status
            // failure shows "n/d" instead of dropping the row.
            case Cell_isAssicurato: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.assicurato);
                title1.setText("Assicurato?");

                image2.setImageResource(R.drawable.ffffff_0);
                title2.setText("");
                subtitle2.setText("");
                divider.setVisibility(View.GONE);

                if (!infoTarga.getRca_status()) {
                    setColorViewGray(colorView1);
                    subtitle1.setText("n/d");
                }
                else { // Status is verified, infoTarga is available
                    // Is the vehicle insured?
                    if (infoTarga.isAssicurato()) { // A.Yes
                        setColorViewGreen(colorView1);
                        subtitle1.setText("Sì");
                    }
                    else { // B.No
                        setColorViewRed(colorView1);
                        subtitle1.setText("No");
                    }
                }

                return row;
            }

            // Coverage expiry alone, from getRca_scadenza_copertura; null unless verified and
            // insured.
            case Cell_RcaCopertura: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.scadenza);
                title1.setText("Scadenza copertura");

                image2.setImageResource(R.drawable.ffffff_0);
                title2.setText("");
                subtitle2.setText("");
                divider.setVisibility(View.GONE);

                if (!infoTarga.getRca_status() || !infoTarga.isAssicurato()) {
                    return null;
                }
                else { // Status is verified, infoTarga is available
                    // Is the vehicle insured?
                    if (infoTarga.isAssicurato()) { // A.Yes
                        subtitle1.setText((String)Helper.prettyValueOfVariableOrElse(
                                infoTarga.getRca_scadenza_copertura(),
                                "n/d"));
                    }
                }

                return row;
            }

            // Premium expiry alone, from getRca_scadenza_premio, under the scadenza icon; null
            // unless verified and insured.
            case Cell_RcaPremio: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.scadenza);
                title1.setText("Scadenza premio");

                image2.setImageResource(R.drawable.ffffff_0);
                title2.setText("");
                subtitle2.setText("");
                divider.setVisibility(View.GONE);

                if (!infoTarga.getRca_status() || !infoTarga.isAssicurato()) {
                    return null;
                }
                else { // Status is verified, infoTarga is available
                    // Is the vehicle insured?
                    if (infoTarga.isAssicurato()) { // A.Yes
                        subtitle1.setText((String)Helper.prettyValueOfVariableOrElse(
                                infoTarga.getRca_scadenza_premio(),
                                "n/d"));
                    }
                }

                return row;
            }

            // Policy expiry alone, titled "Scadenza polizza" and read from
            // getRca_scadenza_polizza; null unless verified and insured.
            case Cell_RcaPolizza: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.scadenza);
                title1.setText("Scadenza polizza");

                image2.setImageResource(R.drawable.ffffff_0);
                title2.setText("");
                subtitle2.setText("");
                divider.setVisibility(View.GONE);

                if (!infoTarga.getRca_status() || !infoTarga.isAssicurato()) {
                    return null;
                }
                else { // Status is verified, infoTarga is available
                    // Is the vehicle insured?
                    if (infoTarga.isAssicurato()) { // A.Yes
                        subtitle1.setText((String)Helper.prettyValueOfVariableOrElse(
                                infoTarga.getRca_scadenza_polizza(),
                                "n/d"));
                    }
                }

                return row;
            }

            // Premium countdown row. It returns null when the insurance status is false or
            // getRca_scadenza_premio is null; isAssicurato is not tested here. The first slot
            // shows the formatted expiry date. The second slot drops its icon and becomes a
            // colored two-part phrase built from Helper.dateDifferenceBetweenDates.
            case Cell_ScadenzaRca: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.assicurato);
                title1.setText("Premio RCA");

                // The null check on the expiry guarantees that the date-difference call below
                // never receives a null expiry from this case.
                if ((!infoTarga.getRca_status()) || (infoTarga.getRca_scadenza_premio() == null)) {
                    return null;
                }
                else { // Status is verified, infoTarga is available
                    // Scadenza premio
                    subtitle1.setText((String)Helper.prettyValueOfVariableOrElse(
                            infoTarga.getRca_scadenza_premio(),
                            "n/d"));

                    // Is it expired?
                    Date nowDate = Calendar.getInstance().getTime();
                    // dateDifferenceBetweenDates is called with the current time first and the
                    // expiry second, and returns a string. Only two results are tested: "Oggi" for
                    // expiring today and "Past" for already expired. Any other string is shown as
                    // is after "scade tra". Calendar.getInstance() reads the device's default time
                    // zone.
                    String scadenza = Helper.dateDifferenceBetweenDates(nowDate, infoTarga.getRca_scadenza_premio());
                    boolean isScaduto = scadenza.equals("Oggi");
                    boolean gia_e = scadenza.equals("Past");

                    // Show differently
                    image2.setVisibility(View.GONE);
                    // Color choice: "Oggi" gives the R.color.arancio resource, "Past" gives
                    // #FF3B30, and anything else reuses subtitle2's current color. This must run
                    // before subtitle2 copies title2's color a few lines below.
                    title2.setTextColor(
                            isScaduto ? ContextCompat.getColor(context, R.color.arancio)
                                    : gia_e ? Color.parseColor("#FF3B30")
                                    : subtitle2.getCurrentTextColor());
                    // Worked cases: a helper result of "Past" gives "è già" / "scaduta" in
                    // #FF3B30; "Oggi" gives "scade" / "oggi" in arancio; any other string s gives
                    // "scade tra" / s in subtitle2's own color.
                    title2.setText(
                            isScaduto ? "scade"
                                    : gia_e ? "è già" : "scade tra");
                    // subtitle2 takes title2's light typeface and color and a 12sp size, so the
                    // two lines read as one phrase rather than as the bold title-value pair used
                    // elsewhere.
                    subtitle2.setTypeface(title2.getTypeface());
                    subtitle2.setTextColor(title2.getCurrentTextColor());
                    subtitle2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    // The same variable is reused for display: "Oggi" becomes lowercase "oggi",
                    // "Past" becomes "scaduta", and any other value passes through unchanged.
                    scadenza =
                            isScaduto ? "oggi"
                                    : gia_e ? "scaduta" : scadenza;
                    subtitle2.setText(scadenza);
                }

                return row;
            }

            // Environmental class alone, under the direttiva_euro icon; no gate, always a row.
            case Cell_AmbientClasse: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.direttiva_euro);
                title1.setText("Classe ambientale");

                image2.setImageResource(R.drawable.ffffff_0);
                title2.setText("");
                subtitle2.setText("");
                divider.setVisibility(View.GONE);

                subtitle1.setText((String)Helper.prettyValueOfVariableOrElse(
                        infoTarga.getAmbient_classe(),
                        "n/d"));

                return row;
            }

            // Novice-driver row. The first slot is a suitability indicator from getNeop_status and
            // isNeop_adatta (gray "n/d", green "Sì", red "No"). The second slot shows the licence
            // value, filled before the status test and regardless of it. Never null.
            case Cell_isNeop_NeopPatente: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.neopatentato);
                title1.setText("Adatta?");

                image2.setImageResource(R.drawable.patente);
                subtitle2.setText((String)Helper.prettyValueOfVariableOrElse(
                        infoTarga.getNeop_patente(),
                        "n/d"));
                // Titolo
                title2.setText("Patente?");

                // Suitability is read only when the status is true, so an unverified record shows
                // gray rather than a possibly stale yes or no.
                if (!infoTarga.getNeop_status()) {
                    setColorViewGray(colorView1);
                    subtitle1.setText("n/d");
                }
                else { // Status is verified, infoTarga is available
                    // Is it suitable for new drivers?
                    if (infoTarga.isNeop_adatta()) { // Yes
                        setColorViewGreen(colorView1);
                        subtitle1.setText("Sì");
                    }
                    else { // No
                        setColorViewRed(colorView1);
                        subtitle1.setText("No");
                    }
                }

                return row;
            }

            // Suitability indicator alone, with the same three outcomes as the paired row. The
            // second slot is blanked; never null.
            case Cell_isNeop: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.neopatentato);
                title1.setText("Adatta?");

                image2.setImageResource(R.drawable.ffffff_0);
                title2.setText("");
                subtitle2.setText("");
                divider.setVisibility(View.GONE);

                if (!infoTarga.getNeop_status()) {
                    setColorViewGray(colorView1);
                    subtitle1.setText("n/d");
                }
                else { // Status is verified, infoTarga is available
                    // Is it suitable for new drivers?
                    if (infoTarga.isNeop_adatta()) { // Yes
                        setColorViewGreen(colorView1);
                        subtitle1.setText("Sì");
                    }
                    else { // No
                        setColorViewRed(colorView1);
                        subtitle1.setText("No");
                    }
                }

                return row;
            }

            // Licence value alone. The title and the blanked second slot are set first; the row is
            // then dropped when the displayed value reads "n/d", which includes the fallback
            // passed to Helper here.
            case Cell_NeopPatente: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.patente);

                subtitle1.setText((String)Helper.prettyValueOfVariableOrElse(
                        infoTarga.getNeop_patente(),
                        "n/d"));
                // Titolo
                title1.setText("Patente?");

                image2.setImageResource(R.drawable.ffffff_0);
                title2.setText("");
                subtitle2.setText("");
                divider.setVisibility(View.GONE);

                // Compares the TextView's current text with the String "n/d"; any other text keeps
                // the row.
                if (subtitle1.getText().equals("n/d")) {
                    return null;
                }

                return row;
            }

            // Theft row. Status false: gray, "Non verificato", second slot cleared. Stolen: red,
            // "Sì, " followed by the theft date, with the place in the second slot. Not stolen:
            // green, "No", second slot cleared. Never null.
            case Cell_isRubato_FurtoLuogo: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.furto);
                title1.setText("Rubato?");

                image2.setImageResource(R.drawable.sede_furto);
                title2.setText("Luogo del furto");

                if (!infoTarga.isFurto_status()) {
                    setColorViewGray(colorView1);
                    subtitle1.setText("Non verificato");

                    image2.setImageResource(R.drawable.ffffff_0);
                    title2.setText("");
                    subtitle2.setText("");
                }
                else { // Status is verified, infoTarga is available
                    // Is the vehicle stolen?
                    if (infoTarga.isRubato()) { // Yes
                        setColorViewRed(colorView1);
                        // String concatenation converts the Helper result to text, so no cast is
                        // needed here. The fallback passed is "rubata" rather than "n/d"; if
                        // Helper returns that fallback, the text reads "Sì, rubata".
                        subtitle1.setText("Sì, " + Helper.prettyValueOfVariableOrElse(
                                infoTarga.getFurto_data(),
                                "rubata"));

                        subtitle2.setText((String)Helper.prettyValueOfVariableOrElse(
                                infoTarga.getFurto_luogo(),
                                "n/d"));
                    }
                    else { // No
                        setColorViewGreen(colorView1);
                        subtitle1.setText("No");

                        image2.setImageResource(R.drawable.ffffff_0);
                        title2.setText("");
                        subtitle2.setText("");
                    }
                }

                return row;
            }

            // Theft indicator alone: the same three outcomes with a plain "Sì" and no date. Second
            // slot blanked; never null.
            case Cell_isRubato: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.furto);
                title1.setText("Rubato?");

                image2.setImageResource(R.drawable.ffffff_0);
                title2.setText("");
                subtitle2.setText("");
                divider.setVisibility(View.GONE);

                if (!infoTarga.isFurto_status()) {
                    setColorViewGray(colorView1);
                    subtitle1.setText("Non verificato");
                }
                else { // Status is verified, infoTarga is available
                    // Is the vehicle stolen?
                    if (infoTarga.isRubato()) { // Yes
                        setColorViewRed(colorView1);
                        subtitle1.setText("Sì");
                    }
                    else { // No
                        setColorViewGreen(colorView1);
                        subtitle1.setText("No");
                    }
                }

                return row;
            }

            // Theft date alone; null unless the theft status is verified and the vehicle is
            // stolen.
            case Cell_FurtoData: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.scadenza);
                title1.setText("Data");

                image2.setImageResource(R.drawable.ffffff_0);
                title2.setText("");
                subtitle2.setText("");
                divider.setVisibility(View.GONE);

                if (!infoTarga.isFurto_status() || !infoTarga.isRubato()) {
                    return null;
                }
                else { // Status is verified, infoTarga is available
                    // Is the vehicle stolen?
                    if (infoTarga.isRubato()) { // A.Yes
                        subtitle1.setText((String)Helper.prettyValueOfVariableOrElse(
                                infoTarga.getFurto_data(),
                                "n/d"));
                    }
                }

                return row;
            }

            // Theft place alone, under the sede_furto icon; same verified-and-stolen gate as the
            // date row.
            case Cell_FurtoLuogo: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.sede_furto);
                title1.setText("Luogo");

                image2.setImageResource(R.drawable.ffffff_0);
                title2.setText("");
                subtitle2.setText("");
                divider.setVisibility(View.GONE);

                if (!infoTarga.isFurto_status() || !infoTarga.isRubato()) {
                    return null;
                }
                else { // Status is verified, infoTarga is available
                    // Is the vehicle stolen?
                    if (infoTarga.isRubato()) { // A.Yes
                        subtitle1.setText((String)Helper.prettyValueOfVariableOrElse(
                                infoTarga.getFurto_luogo(),
                                "n/d"));
                    }
                }

                return row;
            }

            // Theft data update row. Only isFurto_status is required, so it also appears for a
            // vehicle that is verified as not stolen.
            case Cell_FurtoUpdate: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.scadenza);
                title1.setText("Aggiornamento dati");

                image2.setImageResource(R.drawable.ffffff_0);
                title2.setText("");
                subtitle2.setText("");
                divider.setVisibility(View.GONE);

                if (!infoTarga.isFurto_status()) {
                    return null;
                }
                else { // Status is verified, infoTarga is available
                    subtitle1.setText((String)Helper.prettyValueOfVariableOrElse(
                            infoTarga.getFurto_update(),
                            "n/d"));
                }

                return row;
            }

            // Tax cost with superbollo in the second slot. The superbollo text is decided first
            // and independently of the tax status. The cost has three outcomes: status false gives
            // gray "Non calcolato"; status true with a null getBollo_when gives gray "Non
            // calcolabile"; otherwise the formatted price, with an empty fallback. No green or red
            // is used. Never null.
            case Cell_BolloCosto_Superbollo: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.bollo2);
                title1.setText("Costo");

                image2.setImageResource(R.drawable.superbollo);
                title2.setText("Superbollo?");

                // Is there a superbollo amount?
                if (infoTarga.getSuperbollo() != null &&
                        infoTarga.getSuperbollo().length() != 0 &&
                        !infoTarga.getSuperbollo().equals("0.00")) {
                    // Reached only for a non-null, non-empty amount whose text is not exactly
                    // "0.00". For example "0.00", "" and null all give "No", while "150.00" gives
                    // "Sì, " followed by Helper's price formatting with an empty fallback.
                    subtitle2.setText("Sì, " + Helper.prettyPriceOfVariableOrElse(infoTarga.getSuperbollo(), ""));
                }
                else {
                    subtitle2.setText("No");
                }

                // Status first, then the getBollo_when null check, so "Non calcolabile" appears
                // only when the status is true; the colorView stays as the layout defines it when
                // a price is shown.
                if (!infoTarga.getBollo_status()) {
                    setColorViewGray(colorView1);
                    subtitle1.setText("Non calcolato");
                }
                else if (infoTarga.getBollo_when() == null) {
                    setColorViewGray(colorView1);
                    subtitle1.setText("Non calcolabile");
                }
                else {
                    subtitle1.setText((String)Helper.prettyPriceOfVariableOrElse(
                            infoTarga.getBollo_costo(),
                            ""));
                }

                return row;
            }

            // Tax region and expiry pair; null unless getBollo_status is true and getBollo_when is
            // non-null, the same condition under which the cost rows show a price.
            case Cell_BolloRegione_BolloScadenza: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.zona_bollo);
                title1.setText("Zona di riferimento");

                image2.setImageResource(R.drawable.scadenza);
                title2.setText("Scadenza");

                if (!infoTarga.getBollo_status() || infoTarga.getBollo_when() == null) {
                    return null;
                }
                else { // Status is verified, infoTarga is available
                    // Regione
                    subtitle1.setText((String)Helper.prettyValueOfVariableOrElse(
                            infoTarga.getBollo_regione(),
                            "n/d"));

                    // Scadenza
                    subtitle2.setText((String)Helper.prettyValueOfVariableOrElse(
                            infoTarga.getBollo_scadenza(),
                            "n/d"));
                }

                return row;
            }

            // Tax cost alone, with the same three outcomes as the paired row. Here the price
            // fallback is "n/d" rather than an empty string, so a missing cost may read
            // differently in the two rows.
            case Cell_BolloCosto: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.bollo2);
                title1.setText("Bollo");

                image2.setImageResource(R.drawable.ffffff_0);
                title2.setText("");
                subtitle2.setText("");
                divider.setVisibility(View.GONE);

                if (!infoTarga.getBollo_status()) {
                    setColorViewGray(colorView1);
                    subtitle1.setText("Non calcolato");
                }
                else if (infoTarga.getBollo_when() == null) {
                    setColorViewGray(colorView1);
                    subtitle1.setText("Non calcolabile");
                }
                else {
                    subtitle1.setText((String)Helper.prettyPriceOfVariableOrElse(
                            infoTarga.getBollo_costo(),
                            "n/d"));
                }

                return row;
            }

            // Superbollo alone, with the same rule as the paired row: null, empty or exactly
            // "0.00" shows "No". No tax-status gate; never null.
            case Cell_Superbollo: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.superbollo);
                title1.setText("Superbollo?");

                image2.setImageResource(R.drawable.ffffff_0);
                title2.setText("");
                subtitle2.setText("");
                divider.setVisibility(View.GONE);

                // Is there a superbollo amount?
                if (infoTarga.getSuperbollo() != null &&
                        infoTarga.getSuperbollo().length() != 0 &&
                        !infoTarga.getSuperbollo().equals("0.00")) {
                    subtitle1.setText("Sì, " + Helper.prettyPriceOfVariableOrElse(infoTarga.getSuperbollo(), ""));
                }
                else {
                    subtitle1.setText("No");
                }

                return row;
            }

            // Tax expiry alone; null unless getBollo_status is true and getBollo_when is non-null.
            case Cell_BolloScadenza: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.scadenza);
                title1.setText("Scadenza");

                image2.setImageResource(R.drawable.ffffff_0);
                title2.setText("");
                subtitle2.setText("");
                divider.setVisibility(View.GONE);

                if (!infoTarga.getBollo_status() || infoTarga.getBollo_when() == null) {
                    return null;
                }
                else { // Status is verified, infoTarga is available
                    // Scadenza
                    subtitle1.setText((String)Helper.prettyValueOfVariableOrElse(
                            infoTarga.getBollo_scadenza(),
                            "n/d"));
                }

                return row;
            }

            // Tax region alone, under the zona_bollo icon; same status-and-getBollo_when gate.
            case Cell_BolloRegione: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.zona_bollo);
                title1.setText("Zona di riferimento");

                image2.setImageResource(R.drawable.ffffff_0);
                title2.setText("");
                subtitle2.setText("");
                divider.setVisibility(View.GONE);

                if (!infoTarga.getBollo_status() || infoTarga.getBollo_when() == null) {
                    return null;
                }
                else { // Status is verified, infoTarga is available
                    // Regione
                    subtitle1.setText((String)Helper.prettyValueOfVariableOrElse(
                            infoTarga.getBollo_regione(),
                            "n/d"));
                }

                return row;
            }

            // Tax countdown. The display logic matches the premium countdown, but the gate is
            // getBollo_status plus a non-null getBollo_scadenza, not getBollo_when. The first slot
            // shows the formatted expiry, and the second slot becomes the colored phrase.
            case Cell_ScadenzaBollo: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.bollo);
                title1.setText("Canone bollo");

                if (!infoTarga.getBollo_status() || infoTarga.getBollo_scadenza() == null) {
                    return null;
                }
                else { // Status is verified, infoTarga is available
                    // Scadenza bollo
                    subtitle1.setText((String)Helper.prettyValueOfVariableOrElse(
                            infoTarga.getBollo_scadenza(),
                            "n/d"));

                    // Is it expired?
                    Date nowDate = Calendar.getInstance().getTime();
                    // The same mapping as the premium countdown: "Oggi" gives "scade"/"oggi" in
                    // arancio, "Past" gives "è già"/"scaduta" in #FF3B30, and any other text is
                    // shown after "scade tra" in subtitle2's own color.
                    String scadenza = Helper.dateDifferenceBetweenDates(nowDate, infoTarga.getBollo_scadenza());
                    boolean isScaduto = scadenza.equals("Oggi");
                    boolean gia_e = scadenza.equals("Past");

                    // Show differently
                    image2.setVisibility(View.GONE);
                    // Set before subtitle2 copies title2's color below; reversing the order would
                    // leave subtitle2 in its old color while title2 changes.
                    title2.setTextColor(
                            isScaduto ? ContextCompat.getColor(context, R.color.arancio)
                                    : gia_e ? Color.parseColor("#FF3B30")
                                    : subtitle2.getCurrentTextColor());
                    title2.setText(
                            isScaduto ? "scade"
                                    : gia_e ? "è già" : "scade tra");
                    subtitle2.setTypeface(title2.getTypeface());
                    subtitle2.setTextColor(title2.getCurrentTextColor());
                    subtitle2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    scadenza =
                            isScaduto ? "oggi"
                                    : gia_e ? "scaduta" : scadenza;
                    subtitle2.setText(scadenza);
                }

                return row;
            }

            // Inspection row. Status false: gray "Non verificato", second slot cleared. Verified:
            // green "Sì" or red "No" from isRevisionato, with the expiry date in the second slot
            // in both cases. Never null.
            case Cell_isRevisionato_RevScadenza: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.revisione);
                title1.setText("In regola?");

                image2.setImageResource(R.drawable.scadenza);
                title2.setText("Scadenza");

                if (!infoTarga.isRev_status()) {
                    setColorViewGray(colorView1);
                    subtitle1.setText("Non verificato");

                    image2.setImageResource(R.drawable.ffffff_0);
                    title2.setText("");
                    subtitle2.setText("");
                }
                else { // Status is verified, infoTarga is available
                    // Is the vehicle revisionato?
                    if (infoTarga.isRevisionato()) { // A.Yes
                        setColorViewGreen(colorView1);
                        subtitle1.setText("Sì");
                    }
                    else { // B.No
                        setColorViewRed(colorView1);
                        subtitle1.setText("No");
                    }

                    // This sits outside the yes/no branch, so the expiry date shows both for a
                    // vehicle that is in order and for one that is not.
                    subtitle2.setText((String)Helper.prettyValueOfVariableOrElse(
                            infoTarga.getRev_scadenza(),
                            "n/d"));
                }

                return row;
            }

            // Mileage and last inspection pair; null unless isRev_status is true and getRev_ultima
            // is non-null. Mileage uses the unit "km"; the date goes through
            // prettyValueOfVariableOrElse.
            case Cell_RevKm_RevUltima: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.kilometri);
                title1.setText("Chilometri registrati");

                image2.setImageResource(R.drawable.scadenza);
                title2.setText("Ultima revisione");

                if (!infoTarga.isRev_status() || infoTarga.getRev_ultima() == null) {
                    return null;
                }
                else { // Status is verified, infoTarga is available
                    // Km
                    subtitle1.setText((String)Helper.prettyNumberOfVariableOrElseWithUM(
                            infoTarga.getRev_km(),
                            "n/d",
                            "km"));

                    // Data ultima revisione
                    subtitle2.setText((String)Helper.prettyValueOfVariableOrElse(
                            infoTarga.getRev_ultima(),
                            "n/d"));
                }

                return row;
            }

            // Inspection indicator alone, with the same gray, green and red outcomes as the paired
            // row; second slot blanked, never null.
            case Cell_isRevisionato: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.revisione);
                title1.setText("In regola?");

                image2.setImageResource(R.drawable.ffffff_0);
                title2.setText("");
                subtitle2.setText("");
                divider.setVisibility(View.GONE);

                if (!infoTarga.isRev_status()) {
                    setColorViewGray(colorView1);
                    subtitle1.setText("Non verificato");
                }
                else { // Status is verified, infoTarga is available
                    // Is the vehicle revisionato?
                    if (infoTarga.isRevisionato()) { // A.Yes
                        setColorViewGreen(colorView1);
                        subtitle1.setText("Sì");
                    }
                    else { // B.No
                        setColorViewRed(colorView1);
                        subtitle1.setText("No");
                    }
                }

                return row;
            }

            // Mileage alone, but gated on getRev_ultima like the paired row, so a record with a
            // mileage and no last-inspection date returns null here.
            case Cell_RevKm: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.kilometri);
                title1.setText("Chilometri registrati");

                image2.setImageResource(R.drawable.ffffff_0);
                title2.setText("");
                subtitle2.setText("");
                divider.setVisibility(View.GONE);

                if (!infoTarga.isRev_status() || infoTarga.getRev_ultima() == null) {
                    return null;
                }
                else { // Status is verified, infoTarga is available
                    // Km
                    subtitle1.setText((String)Helper.prettyNumberOfVariableOrElseWithUM(
                            infoTarga.getRev_km(),
                            "n/d",
                            "km"));
                }

                return row;
            }

            // Last inspection date alone; null unless the inspection status is true and
            // getRev_ultima is non-null.
            case Cell_RevUltima: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.scadenza);
                title1.setText("Ultima revisione");

                image2.setImageResource(R.drawable.ffffff_0);
                title2.setText("");
                subtitle2.setText("");
                divider.setVisibility(View.GONE);

                if (!infoTarga.isRev_status() || infoTarga.getRev_ultima() == null) {
                    return null;
                }
                else { // Status is verified, infoTarga is available
                    // Data ultima revisione
                    subtitle1.setText((String)Helper.prettyValueOfVariableOrElse(
                            infoTarga.getRev_ultima(),
                            "n/d"));
                }

                return row;
            }

            // Inspection expiry alone. Only isRev_status is required; a null getRev_scadenza is
            // handed to Helper with the "n/d" fallback instead of dropping the row.
            case Cell_RevScadenza: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.scadenza);
                title1.setText("Scadenza");

                image2.setImageResource(R.drawable.ffffff_0);
                title2.setText("");
                subtitle2.setText("");
                divider.setVisibility(View.GONE);

                if (!infoTarga.isRev_status()) {
                    return null;
                }
                else { // Status is verified, infoTarga is available
                    // Scadenza revisione
                    subtitle1.setText((String)Helper.prettyValueOfVariableOrElse(
                            infoTarga.getRev_scadenza(),
                            "n/d"));
                }

                return row;
            }

            // Inspection countdown: the same logic as the premium and tax countdowns, gated on
            // isRev_status and a non-null getRev_scadenza. image2 is hidden and the second slot
            // becomes the phrase.
            case Cell_ScadenzaRevisione: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.revisione);
                title1.setText("Prossima revisione");

                if (!infoTarga.isRev_status() || infoTarga.getRev_scadenza() == null) {
                    return null;
                }
                else { // Status is verified, infoTarga is available
                    // Scadenza
                    subtitle1.setText((String)Helper.prettyValueOfVariableOrElse(
                            infoTarga.getRev_scadenza(),
                            "n/d"));

                    // Is it expired?
                    Date nowDate = Calendar.getInstance().getTime();
                    // Receives the current time and the inspection expiry. Only its "Oggi" and
                    // "Past" results change the wording; any other string is shown as the
                    // remaining time.
                    String scadenza = Helper.dateDifferenceBetweenDates(nowDate, infoTarga.getRev_scadenza());
                    boolean isScaduto = scadenza.equals("Oggi");
                    boolean gia_e = scadenza.equals("Past");

                    // Show differently
                    image2.setVisibility(View.GONE);
                    title2.setTextColor(
                            isScaduto ? ContextCompat.getColor(context, R.color.arancio) :
                                    gia_e ? Color.parseColor("#FF3B30") :
                                            subtitle2.getCurrentTextColor());
                    title2.setText(
                            isScaduto ? "scade" : gia_e ? "è già" : "scade tra");
                    subtitle2.setTypeface(title2.getTypeface());
                    subtitle2.setTextColor(title2.getCurrentTextColor());
                    subtitle2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    scadenza =
                            isScaduto ? "oggi" :
                                    gia_e ? "scaduta" : scadenza;
                    subtitle2.setText(scadenza);
                }

                return row;
            }

            // Fiscal horsepower, with the unit "hp", paired with the environmental class. No gate;
            // always a row.
            case Cell_HP_AmbientClasse: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.hp_fiscali);
                title1.setText("HP fiscali");

                image2.setImageResource(R.drawable.direttiva_euro);
                title2.setText("Classe ambientale");

                subtitle1.setText((String)Helper.prettyNumberOfVariableOrElseWithUM(
                        infoTarga.getHpFiscali(),
                        "n/d",
                        "hp"));

                subtitle2.setText((String)Helper.prettyValueOfVariableOrElse(
                        infoTarga.getAmbient_classe(),
                        "n/d"));

                return row;
            }

            // Seats and vehicle value. The seats field goes through the numeric helper with an
            // empty unit string, and the value through prettyValueOfVariableOrElse on
            // getValore_usato. Unconditional.
            case Cell_Posti_Valore: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.posti);
                title1.setText("Posti");

                image2.setImageResource(R.drawable.notes);
                title2.setText("Valore veicolo");

                subtitle1.setText((String) Helper.prettyNumberOfVariableOrElseWithUM(infoTarga.getPosti(), "n/d", ""));
                subtitle2.setText((String)Helper.prettyValueOfVariableOrElse(
                        infoTarga.getValore_usato(),
                        "n/d"));
                return row;
            }

            // Approval code row. The title is "Codice CIC" only for scooters and "Codice di
            // omologazione" for every other vehicle type; the value comes from getOmologazione
            // either way. Second slot blanked.
            case Cell_Omologazione: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.omologazione);

                // Title
                title1.setText(
                        infoTarga.getVehicle_type() == InfoTarga.RSVehicleType.RSVehicle_Scooter ?
                                "Codice CIC" :
                                "Codice di omologazione");

                subtitle1.setText((String)Helper.prettyValueOfVariableOrElse(
                        infoTarga.getOmologazione(),
                        "n/d"));

                image2.setImageResource(R.drawable.ffffff_0);
                title2.setText("");
                subtitle2.setText("");
                divider.setVisibility(View.GONE);

                return row;
            }

            // Vehicle category alone, from getVehicle_category, under the categoria icon; no gate,
            // always a row.
            case Cell_Categoria: {

                // Layout inflater: inflate our cell using the provided context
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Finishing touches
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.categoria);
                title1.setText("Categoria Veicolo");

                image2.setImageResource(R.drawable.ffffff_0);
                title2.setText("");
                subtitle2.setText("");
                divider.setVisibility(View.GONE);

                subtitle1.setText((String)Helper.prettyValueOfVariableOrElse(
                        infoTarga.getVehicle_category(),
                        "n/d"));
                return row;
            }

            // Approval code with intended use in the second slot. The title uses the same scooter
            // test as the single approval row; the use comes from getDestinazioneUso.
            case Cell_Omologazione_Uso: {

                // Layout inflater
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_default, null);

                // UI Handles
                View colorView1 = row.findViewById(R.id.colorView1); {
                }
                View view1 = row.findViewById(R.id.view1); {
                }

                ImageView image1 = row.findViewById(R.id.img1); {
                }
                TextView title1 = row.findViewById(R.id.title1); {
                    title1.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle1 = row.findViewById(R.id.subtitle1); {
                    subtitle1.setTypeface(RSActivity.openSans);
                }

                // Divider
                View divider = row.findViewById(R.id.view2);

                ImageView image2 = row.findViewById(R.id.img2); {
                }
                TextView title2 = row.findViewById(R.id.title2); {
                    title2.setTypeface(RSActivity.openSansLight);
                }
                TextView subtitle2 = row.findViewById(R.id.subtitle2); {
                    subtitle2.setTypeface(RSActivity.openSans);
                }

                // Configura la cella
                row.setBackgroundColor(bg_color);
                image1.setImageResource(R.drawable.omologazione);

                // Title
                title1.setText(
                        infoTarga.getVehicle_type() == InfoTarga.RSVehicleType.RSVehicle_Scooter ?
                                "Codice CIC" :
                                "Codice di omologazione");

                subtitle1.setText((String)Helper.prettyValueOfVariableOrElse(
                        infoTarga.getOmologazione(),
                        "n/d"));

                image2.setImageResource(R.drawable.destinazione);
                title2.setText("Destinazione d'uso");

                subtitle2.setText((String)Helper.prettyValueOfVariableOrElse(
                        infoTarga.getDestinazioneUso(),
                        "n/d"));

                return row;
            }

            // Disclaimer row on rs_cell_info. Only the typeface and background are set here; the
            // text itself comes from the layout. It reads nothing from infoTarga.
            case Cell_no_valenza_legale: {

                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rs_cell_info, null);

                TextView info = row.findViewById(R.id.info);
                info.setTypeface(RSActivity.openSansLight);

                row.setBackgroundColor(bg_color);

                return row;
            }

            // Every CellContent constant has a case above, so this branch runs only if a constant
            // is added without a matching case; it then yields null like the declining cases.
            default: return null;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    private static void setColorViewGray(View colorView) {
        // Gray marks a status that was not verified or a value that could not be computed, for
        // insurance, theft, inspection, novice-driver and tax rows.
        setColorView(colorView, "#AAAAAA");
    }

    private static void setColorViewRed(View colorView) {
        // Red marks a negative outcome in the shown cases: not insured, stolen, not in order, or
        // not suitable for novice drivers.
        setColorView(colorView, "#FF3B30");
    }

    private static void setColorViewGreen(View colorView) {
        // Green marks a positive outcome in the shown cases: insured, not stolen, in order, or
        // suitable for novice drivers.
        setColorView(colorView, "#4BD964");
    }

    /**
     * Shared by the three wrappers, which each pass a fixed hex string; callers pass the
     * colorView1 handle from rs_cell_default.
     */
    private static void setColorView(View colorView, String hex_color) {
        // The indicator is forced visible so the color shows whatever visibility the layout gives
        // colorView.
        colorView.setVisibility(View.VISIBLE);

        // colorView's background must be a GradientDrawable; any other drawable throws
        // ClassCastException on this cast. An invalid hex string would make Color.parseColor throw
        // IllegalArgumentException. mutate() gives each row its own state, since the rows'
        // backgrounds come from one resource.
        GradientDrawable bgShape = (GradientDrawable) colorView.getBackground().mutate();
        bgShape.setColor(Color.parseColor(hex_color));
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    public enum CellContent {

        /**
         * Cell kinds the factory switches on. The switch matches constants by identity, so their
         * order here does not affect which row is built. Many names join two fields with an
         * underscore and map to rows that fill both slots; names with a single field fill one
         * slot. All 63 constants have a case.
         */
        Cell_Marca_Logo,
                Cell_TipoProprietario_ScopriButton,
                Cell_PropCF,
                Cell_PropNome,
                Cell_PropCognome,
                Cell_PropNascita_PropDataNascita,
                Cell_PropEta_PropSesso,
                Cell_PropResidenza,
                /**
                 * The eleven Cell_Header_ constants that follow are the only kinds built on
                 * rs_cell_header.
                 */
                Cell_Header_motore,
                Cell_Header_immatricolazione,
                Cell_Header_assicurazione,
                Cell_Header_neopatentati,
                Cell_Header_furto,
                Cell_Header_bollo,
                Cell_Header_revisione,
                Cell_Header_scadenze,
                Cell_Header_altreinfo,
                Cell_Header_generalita,
                Cell_Header_EsitoControllo,
                Cell_DataImmatricolazione_LuogoImmatricolazione,
                Cell_DataImmatricolazione_DataAcquisto,
                Cell_LuogoImmatricolazione,
                Cell_Alimentazione_Cilindrata,
                Cell_Cavalli_Kilowatt,
                Cell_isAssicurato_RcaCopertura,
                Cell_RcaPremio_RcaCompagnia,
                Cell_RcaNumeroPolizza_RcaPolizza,
                Cell_RcaCompagnia,
                Cell_isAssicurato,
                Cell_RcaCopertura,
                Cell_RcaPremio,
                Cell_RcaPolizza,
                Cell_RcaNumeroPolizza,
                Cell_ScadenzaRca,
                Cell_AmbientClasse,
                Cell_isNeop_NeopPatente,
                Cell_isNeop,
                Cell_NeopPatente,
                Cell_HP_AmbientClasse,
                Cell_Posti_Valore,
                Cell_Omologazione,
                Cell_Categoria,
                Cell_Omologazione_Uso,
                Cell_isRubato_FurtoLuogo,
                Cell_isRubato,
                Cell_FurtoData,
                Cell_FurtoLuogo,
                Cell_FurtoUpdate,
                Cell_BolloCosto_Superbollo,
                Cell_BolloRegione_BolloScadenza,
                Cell_BolloCosto,
                Cell_Superbollo,
                Cell_BolloScadenza,
                Cell_BolloRegione,
                Cell_ScadenzaBollo,
                Cell_isRevisionato_RevScadenza,
                Cell_RevKm_RevUltima,
                Cell_isRevisionato,
                Cell_RevScadenza,
                Cell_RevUltima,
                Cell_RevKm,
                Cell_ScadenzaRevisione,
                /**
                 * The last constant, and the only kind built on rs_cell_info.
                 */
                Cell_no_valenza_legale
    }
}
