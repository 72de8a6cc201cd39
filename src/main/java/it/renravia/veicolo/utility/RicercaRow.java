/*
 * Immutable pairing of one InfoTarga with the background colour value used for its row.
 */
package it.renravia.veicolo.utility;

public class RicercaRow {
    private final int bgColor;
    private final InfoTarga infoTarga;

    public RicercaRow(InfoTarga info, int color) {
        bgColor = color;
        infoTarga = info;
    }

    public int getBgColor() {
        return bgColor;
    }

    public InfoTarga getInfoTarga() {
        return infoTarga;
    }
}
