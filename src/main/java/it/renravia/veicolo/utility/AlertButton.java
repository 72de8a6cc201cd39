package it.renravia.veicolo.utility;

/**
 * One button of an alert built by Helper.createAlert. Colours are "#RRGGBB" strings; the action
 * runs on tap, after the alert is detached.
 */
public class AlertButton {
    final String title;
    final String textColor;
    final String backgroundColor;
    final Runnable action;

    public AlertButton(String title, String textColor, String backgroundColor, Runnable action) {
        this.title = title;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.action = action;
    }
}
