/*
 * Configures a toolbar view: one of the customInitWithView overloads stores the context and root
 * view and sets its background, after which loadToolbarWithService fills the two title labels, the
 * service image and the back button from a service type. Both loadToolbarWithService and
 * setToolbarColor use contentView, so they throw NullPointerException unless an init method ran
 * first.
 */
package it.renravia.veicolo.utility;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.renravia.veicolo.Home;
import it.renravia.veicolo.R;
import it.renravia.veicolo.RSActivity;

public class RSToolbar {

    private Context context;

    private View contentView;

    public void customInitWithView(Context ctx, View v) {
        context = ctx;
        contentView = v;
        contentView.setBackgroundColor(ContextCompat.getColor(context,R.color.transparent));
    }

    /**
     * With shadow true the background uses dark_transparency; otherwise it gets the same
     * transparent colour as the two-argument overload.
     */
    public void customInitWithView(Context ctx, View v, boolean shadow) {
        context = ctx;
        contentView = v;
        if (shadow) {
            contentView.setBackgroundColor(ContextCompat.getColor(context,R.color.dark_transparency));
        } else {
            contentView.setBackgroundColor(ContextCompat.getColor(context,R.color.transparent));
        }
    }

    public void loadToolbarWithService(InfoTarga.RSServiceType serviceType, final RSActivity activity) {
        // These defaults are kept for RSService_Garage and RSService_GarageUpdate, whose cases
        // only break.
        String text1 = "Il mio";
        String text2 = "Garage";
        switch (serviceType) {
            case RSService_Garage:
                break;
            case RSService_Altro:
                text1 = "Termini di";
                text2 = "Servizio";
                break;
            case RSService_Ricerche:
                text1 = "Le mie";
                text2 = "Ricerche";
                break;
            case RSService_Proprietario:
                text1 = "Info";
                text2 = "Proprietario";
                break;
            case RSService_Revisione:
                text1 = "Controlla";
                text2 = "Revisione";
                break;
            case RSService_Rapido:
                text1 = "Controllo";
                text2 = "Rapido";
                break;
            case RSService_Sinistri:
                text1 = "Cerca";
                text2 = "Sinistri";
                break;
            case RSService_Ambientale:
                text1 = "Classe";
                text2 = "Ambientale";
                break;
            case RSService_Bollo:
                text1 = "Calcola";
                text2 = "Bollo";
                break;
            case RSService_Libretto:
                text1 = "Info Complete";
                text2 = "Libretto";
                break;
            case RSService_RCA:
                text1 = "Controlla";
                text2 = "RCA";
                break;
            case RSService_Neopatentati:
                text1 = "Adatta a";
                text2 = "Neopatentati";
                break;
            case RSService_Furto:
                text1 = "Controlla";
                text2 = "Furto";
                break;
            case RSService_GarageUpdate:
                break;
            default:
                // Any service type without its own case gets empty titles.
                text1 = "";
                text2 = "";
                break;
        }
        TextView tv1 = contentView.findViewById(R.id.title1);
        TextView tv2 = contentView.findViewById(R.id.title2);
        // The typefaces are static fields of Home, read at the time of the call.
        tv1.setTypeface(Home.advent);
        tv2.setTypeface(Home.adventBd3);
        tv1.setText(text1);
        tv2.setText(text2);
        int scaleAmount = 50;
        // Longer second titles get a smaller size: "Neopatentati" (12 characters) is drawn at
        // 40sp, while "Revisione" (9 characters) stays at 50sp.
        if (text2.length() > 9) {
            scaleAmount = 40;
        }
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP,scaleAmount);
        ImageView imgv = contentView.findViewById(R.id.serviceImage);
        // The icon comes from InfoTarga for the same service type, so the title and the image
        // follow one value.
        imgv.setImageResource(InfoTarga.imageForServiceType(serviceType));
        ImageView imgvBack = contentView.findViewById(R.id.back);
        imgvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is captured as a final parameter; tapping back calls its indietro
                // method.
                activity.indietro();
            }
        });
    }

    public void setToolbarColor(int colorRes) {
        // colorRes is a colour resource id, resolved through the stored context.
        contentView.setBackgroundColor(ContextCompat.getColor(context,colorRes));
    }

}
