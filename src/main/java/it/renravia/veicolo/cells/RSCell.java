/*
 * Android view cells for a vehicle details screen. Each cell class inflates its own layout into a
 * separate contentView with a null parent and keeps references to the child widgets it fills
 * later. The notification and button cells each create their own RSGarage and register a delegate,
 * so the garage's callbacks redraw the switch, the garage button and the toasts.
 * RSCellButtons.shareData reads the text of sibling cells found inside a parent LinearLayout and
 * sends a plain-text summary through a share chooser.
 */
package it.renravia.veicolo.cells;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import es.dmoral.toasty.Toasty;

import it.renravia.veicolo.GarageDettaglio;
import it.renravia.veicolo.Home;
import it.renravia.veicolo.R;
import it.renravia.veicolo.RSActivity;
import it.renravia.veicolo.RSConnect;
import it.renravia.veicolo.utility.ExpandedListView;
import it.renravia.veicolo.utility.InfoTarga;
import it.renravia.veicolo.utility.RSGarage;

import java.util.Locale;

/**
 * A cell with two title/subtitle slots and a colored strip. Its widget fields are private, but
 * RSCellButtons.shareData can still read title1, subtitle1, title2 and subtitle2 because it is
 * nested in this class.
 */
public class RSCell extends View {

    private View      view1;
    private ImageView img1;
    private TextView title1, title2;
    private TextView subtitle1, subtitle2;
    private View view2;
    private ImageView img2;
    private View colorView1;

    public ExpandedListView stackView;

    private View contentView;

    public RSCell(Context context) {
        super(context);
        customInit(context);
    }

    private void customInit(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout is inflated without a parent, so it is attached to nothing here and is
        // reachable only through contentView and the widget fields found below.
        contentView = mInflater.inflate(R.layout.rs_cell_default, null);
        colorView1 = contentView.findViewById(R.id.colorView1);

        // init 1
        view1 = contentView.findViewById(R.id.view1);
        img1 = contentView.findViewById(R.id.img1);
        title1 = contentView.findViewById(R.id.title1);
        subtitle1 = contentView.findViewById(R.id.subtitle1);
        // init 2
        view2 = contentView.findViewById(R.id.view2);
        img2 = contentView.findViewById(R.id.img2);
        title2 = contentView.findViewById(R.id.title2);
        subtitle2 = contentView.findViewById(R.id.subtitle2);
    }

    public void setColorViewGray() {
        setColorView("#AAAAAA");
    }

    public void setColorViewRed() {
        setColorView("#FF3B30");
    }

    public void setColorViewGreen() {
        setColorView("#4BD964");
    }

    /**
     * mutate() gives this view its own copy of the background state, so the new color does not
     * spread to other views built from the same drawable resource. The background must be a
     * GradientDrawable or the cast fails. parseColor turns "#FF3B30" into 0xFFFF3B30, an opaque
     * color. Each call also sets the strip to VISIBLE before recoloring it.
     */
    private void setColorView(String color) {
        colorView1.setVisibility(VISIBLE);
        GradientDrawable drawable = (GradientDrawable) colorView1.getBackground().mutate();
        drawable.setColor(Color.parseColor(color));
    }

    /**
     * A section title cell. shareData writes its header text as a bullet line ending in a colon,
     * for example "• Dati:".
     */
    public static class RSCellHeader extends View {

        View     contentView;
        TextView header;

        public RSCellHeader(Context context) {
            super(context);
            customInit(context);
        }

        void customInit(Context context) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = mInflater.inflate(R.layout.rs_cell_header, null);
            header = contentView.findViewById(R.id.header);
        }
    }

    /**
     * A single-text cell. shareData does not check for this type, so its text is never part of the
     * shared summary.
     */
    public static class RSCellInfo extends View {

        View     contentView;
        TextView info;

        public RSCellInfo(Context context) {
            super(context);
            customInit(context);
        }

        void customInit(Context context) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = mInflater.inflate(R.layout.rs_cell_info, null);
            info = contentView.findViewById(R.id.info);
        }
    }

    /**
     * A one-slot cell with a "scopri" row that is enabled only while a connection is reported. A
     * tap on the row is passed to the delegate.
     */
    public static class RSCellProprietario extends View {

        View colorView1;
        View view1;
        ImageView img1;
        TextView  title1;
        TextView subtitle1;
        View     contentView;
        TableRow scopri;

        /**
         * No setter is shown, and piuInfo calls this directly, so it must be assigned before the
         * scopri row can be tapped.
         */
        RSCellProprietarioDelegate delegate;

        public RSCellProprietario(Context context) {
            super(context);
            customInit(context);
        }

        void customInit(Context context) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = mInflater.inflate(R.layout.rs_cell_proprietario, null);
            colorView1 = contentView.findViewById(R.id.colorView1);
            view1 = contentView.findViewById(R.id.view1);
            img1 = contentView.findViewById(R.id.img1);
            title1 = contentView.findViewById(R.id.title1);
            subtitle1 = contentView.findViewById(R.id.subtitle1);
            scopri = contentView.findViewById(R.id.scopri);

            // Each proprietario cell registers its own receiver while its content is on screen, so
            // the scopri row follows connectivity changes, and the screen is not kept once the cell
            // is gone. The state set just below is only the starting state, taken from RSConnect
            // rather than from the receiver's isOnline check.
            final ConnectivityChangeListener receiver = new ConnectivityChangeListener();
            // The listener is attached to the inflated contentView, not to this View, so
            // registering and unregistering follow the attach and detach of the layout actually
            // shown.
            contentView.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    context.unregisterReceiver(receiver);
                }
            });

            // Disabled state: the row is drawn at half opacity and its click listener is removed,
            // so taps do nothing. Enabled state: full opacity and a listener that calls piuInfo.
            if(!RSConnect.isRS1Connected(context)) {
                scopri.setAlpha(0.5f);
                scopri.setOnClickListener(null);
            } else {
                scopri.setAlpha(1f);
                scopri.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        piuInfo();
                    }
                });
            }
        }

        /**
         * Inner, not static, so it can reach scopri and piuInfo of the enclosing cell. On each
         * CONNECTIVITY_ACTION broadcast it applies the same enable or disable as the initial
         * setup, but decides with isOnline.
         */
        public class ConnectivityChangeListener extends BroadcastReceiver {

            @Override
            public void onReceive(Context context, Intent intent) {
                boolean isConnectedToInternet = isOnline(context);
                if(!isConnectedToInternet) {
                    scopri.setAlpha(0.5f);
                    scopri.setOnClickListener(null);
                } else {
                    scopri.setAlpha(1f);
                    scopri.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            piuInfo();
                        }
                    });
                }
            }

            /**
             * Returns false when there is no active network (getActiveNetworkInfo gives null) or
             * when the active network is not connected.
             */
            boolean isOnline(Context context) {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                return (activeNetwork != null && activeNetwork.isConnected());
            }
        }

        public interface RSCellProprietarioDelegate {
            void rsCellProprietarioDidAskMoreInfo();
        }

        public void setColorViewGray() {
            setColorView("#AAAAAA");
        }

        public void setColorViewRed() {
            setColorView("#FF3B30");
        }

        public void setColorViewGreen() {
            setColorView("#4BD964");
        }

        void setColorView(String color) {
            colorView1.setVisibility(VISIBLE);
            GradientDrawable drawable = (GradientDrawable) colorView1.getBackground().mutate();
            drawable.setColor(Color.parseColor(color));
        }

        void piuInfo() {
            delegate.rsCellProprietarioDidAskMoreInfo();
        }
    }

    /**
     * A make and model cell. shareData reads its three texts into "Marca:", "Modello:" and
     * "Allestimento:" lines.
     */
    public static class RSCellMarca extends View {

        View      contentView;
        ImageView logo;
        TextView  marca;
        TextView  modello;
        TextView allestimento;

        public RSCellMarca(Context context) {
            super(context);
            customInit(context);
        }

        void customInit(Context context) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = mInflater.inflate(R.layout.rs_cell_marca, null);
            logo = contentView.findViewById(R.id.logo);
            marca = contentView.findViewById(R.id.marca);
            modello = contentView.findViewById(R.id.modello);
            allestimento = contentView.findViewById(R.id.allestimento);
        }

        @SuppressLint("SetTextI18n")
        public void setupWithInfoTarga(InfoTarga infoTarga, Context ctx) {
            // The background is set on every call, even when infoTarga is null. With a null
            // infoTarga the texts keep their layout defaults.
            contentView.setBackgroundColor(Color.parseColor("#EEEEEE"));

            if(infoTarga != null) {
                // retrieveMakeImage receives the same InfoTarga both as the receiver and as an
                // argument.
                logo.setImageBitmap(infoTarga.retrieveMakeImage(ctx, infoTarga));
                marca.setText(infoTarga.getMarca());
                // For modello and allestimento, "n/d" becomes "-". The marca text is copied
                // unchanged so the check below can still see "n/d".
                modello.setText(infoTarga.getModello().equals("n/d") ? "-" : infoTarga.getModello());
                allestimento.setText(infoTarga.getAllestimento().equals("n/d") ? "-" : infoTarga.getAllestimento());

                // Example: marca "n/d", modello "n/d" → the three lines become "Impossibile",
                // "riconoscere", "marca e modello". This overwrites the dashes written just above.
                if (marca.getText().equals("n/d")) {
                    marca.setText("Impossibile");
                    modello.setText("riconoscere");
                    allestimento.setText("marca e modello");
                }
            }
        }
    }

    /**
     * A cell with one switch that shows and changes whether notifications are on for a single
     * plate, as stored by RSGarage.
     */
    public static class RSCellNotifiche extends View {

        final View        contentView;
        final RSActivity viewController;
        Switch switchView;

        InfoTarga infoTarga;
        RSGarage  rsGarage;

        /**
         * Wraps a view that already exists and binds nothing. switchView and rsGarage stay null
         * until setupWithInfoTarga is called.
         */
        public RSCellNotifiche(RSActivity viewController, View view) {
            super(viewController.getApplicationContext());
            this.viewController = viewController;
            this.contentView = view;
        }

        /**
         * Inflates its own layout and binds it at once through setupWithInfoTarga.
         */
        public RSCellNotifiche(Context context, InfoTarga infoTarga, RSActivity viewController) {
            super(context);
            this.viewController = viewController;

            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = mInflater.inflate(R.layout.rs_cell_notifiche, null);
            setupWithInfoTarga(infoTarga);
        }

        /**
         * The switch listener is attached whatever infoTarga is. Only a non-null infoTarga creates
         * the RSGarage that changeNotifiche and updateNotifyStatus rely on.
         */
        public void setupWithInfoTarga(InfoTarga infoTarga) {

            TextView text = contentView.findViewById(R.id.text);
            text.setTypeface(Home.openSans);

            switchView = contentView.findViewById(R.id.switchView);
            switchView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewController.performHapticFeedback();
                    changeNotifiche();
                }
            });

            if(infoTarga != null) {
                this.infoTarga = infoTarga;

                // Each setup call creates a new RSGarage. Its delegate reloads the switch whenever
                // the vehicles change. Its messages are shown as an error toast when they contain
                // "disattivate" and as a success toast otherwise.
                rsGarage = new RSGarage(viewController);
                rsGarage.setDelegate(new RSGarage.RSGarageDelegate() {
                    @Override
                    public void rsGarageVeicoliUpdated() {
                        updateNotifyStatus();
                    }

                    @Override
                    public void rsGarageSendMessage(String msg) {
                        if(msg.contains("disattivate")) {
                            Toasty.error(viewController.getApplicationContext(), "Garage: "+msg, Toast.LENGTH_SHORT).show();
                        } else {
                            Toasty.success(viewController.getApplicationContext(), "Garage: "+msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void rsGarageDidUpdate(RSGarage rsGarage, InfoTarga updatedInfoTarga) { }

                    @Override
                    public void rsGarageDidDelete(RSGarage rsGarage, InfoTarga deletedInfoTarga) { }
                });

                // Sets the switch from the stored state right away, without waiting for a garage
                // callback.
                updateNotifyStatus();
            }
        }

        /**
         * The Switch has already toggled when the click arrives, so isChecked is the state the
         * user asked for. Checked turns notifications on and unchecked turns them off. The later
         * rsGarageVeicoliUpdated callback sets the switch back to whatever RSGarage then reports.
         */
        void changeNotifiche() {
            if(switchView.isChecked()) {
                rsGarage.attivaNotifichePer(infoTarga);
            } else {
                rsGarage.disattivaNotifichePer(infoTarga);
            }
        }

        /**
         * Runs through runOnUiThread so the switch is updated on the UI thread whichever thread
         * calls this, including the garage delegate callback.
         */
        void updateNotifyStatus() {
            viewController.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switchView.setChecked(rsGarage.isToNotify(infoTarga));
                }
            });
        }
    }

    /**
     * An action cell with three rows: add or remove from the garage, share, and update. Only one
     * of share and update is visible for a given plate.
     */
    public static class RSCellButtons extends View {

        View           contentView;
        TableRow       garage;
        TableRow       update;
        TableRow       share;
        RSActivity viewController;
        RSCellButtonsDelegate delegate;
        RSGarage rsGarage;
        InfoTarga      infoTarga;

        LinearLayout parentStack;

        /**
         * Inflates nothing, so every field stays null. Only the three-argument constructor builds
         * a usable cell.
         */
        public RSCellButtons(Context context) {
            super(context);
        }

        /**
         * customInit must run before setupWithInfoTarga, because setup reads the garage, update
         * and share rows that customInit looks up.
         */
        public RSCellButtons(RSActivity viewController, InfoTarga infoTarga, LinearLayout parentStack) {
            super(viewController.getApplicationContext());
            this.viewController = viewController;
            this.parentStack = parentStack;
            this.infoTarga = infoTarga;

            customInit();
            setupWithInfoTarga(infoTarga);
        }

        void customInit() {
            // Inflates through the activity rather than through the application context passed to
            // super.
            LayoutInflater mInflater = (LayoutInflater) viewController.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = mInflater.inflate(R.layout.rs_cell_buttons, null);
            garage = contentView.findViewById(R.id.garage);
            share = contentView.findViewById(R.id.share);
            update = contentView.findViewById(R.id.update);

            garage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loveVeicolo();
                }
            });

            share.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareData();
                }
            });

            update.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateData();
                }
            });
        }

        public void setDelegate(RSCellButtonsDelegate delegate) {
            this.delegate = delegate;
        }

        @SuppressLint("SetTextI18n")
        void setupWithInfoTarga(InfoTarga infoTarga) {
            contentView.setBackgroundColor(Color.parseColor("#EEEEEE"));

            if(infoTarga != null) {
                this.infoTarga = infoTarga;

                rsGarage = new RSGarage(viewController);
                // rsGarageSendMessage picks the toast from the state after the change: success if
                // the plate is now in the garage, error if it is not. On a deletion the removal is
                // logged to Answers and then passed to the delegate, which must have been set with
                // setDelegate.
                rsGarage.setDelegate(new RSGarage.RSGarageDelegate() {
                    @Override
                    public void rsGarageVeicoliUpdated() {
                        updateLoveBtn();
                    }

                    @Override
                    public void rsGarageSendMessage(String message) {
                        if(rsGarage.isLoved(infoTarga)) {
                            Toasty.success(viewController.getApplicationContext(), "Garage: "+message, Toast.LENGTH_SHORT).show();
                        } else {
                            Toasty.error(viewController.getApplicationContext(), "Garage: "+message, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void rsGarageDidUpdate(RSGarage rsGarage, InfoTarga updatedInfoTarga) {

                    }

                    @Override
                    public void rsGarageDidDelete(RSGarage rsGarage, InfoTarga deletedInfoTarga) {
                        Answers.getInstance().logCustom(new CustomEvent("Rimozione dal Garage")
                                .putCustomAttribute("Targa", deletedInfoTarga.getTarga())
                                .putCustomAttribute("Veicolo", deletedInfoTarga.nameForVehicleType(deletedInfoTarga.getVehicle_type())));
                        delegate.rsCellButtonsDidRemove(deletedInfoTarga);
                    }
                });

                // Results that did not come from the garage can be shared but not updated. Garage
                // results can be updated but not shared.
                if(this.infoTarga.getService_type() != InfoTarga.RSServiceType.RSService_Garage) {
                    update.setVisibility(GONE);
                    share.setVisibility(VISIBLE);
                } else {
                    update.setVisibility(VISIBLE);
                    share.setVisibility(GONE);
                }

                updateLoveBtn();
            }
        }

        @SuppressLint("SetTextI18n")
        void updateLoveBtn() {
            if(rsGarage.isLoved(infoTarga)) {
                garage.setBackgroundResource(R.drawable.btn_alert_dark);
                ((TextView)garage.findViewById(R.id.title)).setText("Rimuovi");
                ((TextView)garage.findViewById(R.id.title)).setTextColor(ContextCompat.getColor(viewController.getApplicationContext(), R.color.white));
                ((ImageView)garage.findViewById(R.id.img)).setImageResource(R.drawable.delete_white);
            } else {
                garage.setBackgroundResource(R.drawable.btn_alert_red);
                ((TextView)garage.findViewById(R.id.title)).setText("Garage");
                ((TextView)garage.findViewById(R.id.title)).setTextColor(ContextCompat.getColor(viewController.getApplicationContext(), R.color.white));
                ((ImageView)garage.findViewById(R.id.img)).setImageResource(R.drawable.garage_white);
            }
        }

        /**
         * Toggles garage membership. Removal goes through askUnlove and is logged later in
         * rsGarageDidDelete. An addition is logged here, right after love.
         */
        void loveVeicolo() {

            if(rsGarage.isLoved(infoTarga)) {
                rsGarage.askUnlove(infoTarga);
            } else {
                rsGarage.love(infoTarga);
                Answers.getInstance().logCustom(new CustomEvent("Aggiunta al Garage")
                        .putCustomAttribute("Targa", infoTarga.getTarga())
                        .putCustomAttribute("Veicolo", infoTarga.nameForVehicleType(infoTarga.getVehicle_type())));
            }
        }

        /**
         * Does nothing without a parentStack. Every direct child of parentStack is cast to
         * LinearLayout, so any other type there throws. Only RSCellHeader, RSCellMarca,
         * RSCellProprietario and RSCell children inside those layouts add text.
         */
        void shareData() {
            if(parentStack == null) return;

            Answers.getInstance().logCustom(new CustomEvent("Condivisione risultati")
                    .putCustomAttribute("Targa", infoTarga.getTarga())
                    .putCustomAttribute("Veicolo", infoTarga.nameForVehicleType(infoTarga.getVehicle_type())));

            StringBuilder infos = new StringBuilder(String.format(Locale.ITALIAN, "Guarda le informazioni che ho trovato con l'app %s:\n\n", viewController.getString(R.string.app_name)));
            infos.append("• Targa: ").append(infoTarga.getTarga()).append("\n");

            for(int i=0; i<parentStack.getChildCount(); i++) {
                LinearLayout c = (LinearLayout) parentStack.getChildAt(i);
                for(int j=0; j<c.getChildCount(); j++) {
                    View child = c.getChildAt(j);
                    if(child instanceof RSCellHeader) {
                        RSCellHeader headCell = (RSCellHeader) child;
                        infos.append("• ").append(headCell.header.getText()).append(":\n");
                    }
                    if(child instanceof RSCellMarca) {
                        RSCellMarca marcaCell = (RSCellMarca) child;
                        infos.append("\t").append("Marca: ").append(marcaCell.marca.getText()).append("\n");
                        infos.append("\t").append("Modello: ").append(marcaCell.modello.getText()).append("\n");
                        infos.append("\t").append("Allestimento: ").append(marcaCell.allestimento.getText()).append("\n");
                    }
                    if(child instanceof RSCellProprietario) {
                        RSCellProprietario propCell = (RSCellProprietario) child;
                        infos.append("\t").append(propCell.title1.getText()).append(": ").append(propCell.subtitle1.getText()).append("\n");
                    }
                    // Every "?" is removed from the titles. Example: title1 "Cilindrata?" with
                    // subtitle1 "1200" becomes "\tCilindrata: 1200". The second slot is added only
                    // when title2 is not empty.
                    if(child instanceof RSCell) {
                        RSCell cellValues = (RSCell) child;
                        String name = cellValues.title1.getText().toString().replace("?", "");
                        infos.append("\t").append(name).append(": ").append(cellValues.subtitle1.getText()).append("\n");
                        if(cellValues.title2.getText().length()!=0) {
                            String name2 = cellValues.title2.getText().toString().replace("?", "");
                            infos.append("\t").append(name2).append(": ").append(cellValues.subtitle2.getText()).append("\n");
                        }
                    }
                }
            }

            infos.append(String.format(Locale.ITALIAN, "\n\nTrova l'app %s su App Store e Google Play!", viewController.getString(R.string.app_name)));

            prepareToShare(infos.toString());
        }

        /**
         * Sends the text as an ACTION_SEND text/plain intent wrapped in a chooser, so the user
         * picks the receiving app.
         */
        void prepareToShare(String text) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.setType("text/plain");
            viewController.startActivity(Intent.createChooser(intent, "Condividi con"));
        }

        /**
         * Changes the shared InfoTarga's service type to GarageUpdate before handing it on.
         * GarageDettaglio refreshes the data itself. Any other activity opens "MainVC" with the
         * plate.
         */
        public void updateData() {
            infoTarga.setService_type(InfoTarga.RSServiceType.RSService_GarageUpdate);

            if(viewController instanceof GarageDettaglio) {
                ((GarageDettaglio) viewController).updateInfoGarage(infoTarga);
            } else {
                viewController.apriConInfo("MainVC", infoTarga);
            }
        }

        /**
         * Callbacks to the screen that owns this cell. rsCellButtonsDidRemove is called after
         * RSGarage reports a deletion.
         */
        public interface RSCellButtonsDelegate {
            void rsCellButtonsDidRemove(InfoTarga deletedInfoTarga);
            void rsCellButtonsDidUpdate(InfoTarga updatedInfoTarga);
        }
    }
}
