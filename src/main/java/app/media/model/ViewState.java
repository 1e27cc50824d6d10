package app.media.model;

/**
 * Defaults are dialogCode 1, no dialog, an empty link, dialogState 0 and ads off.
 */
public final class ViewState {

    public int dialogCode = 1;
    public boolean showDialog = false;
    public String link = "";
    public int dialogState = 0;
    public boolean adsEnabled = false;

    public ViewState() {
    }
}
