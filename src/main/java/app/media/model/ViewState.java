package app.media.model;

/**
 * Defaults are sortMode 1, ascending, an empty query, position 0 and hidden.
 */
public final class ViewState {

    public int sortMode = 1;
    public boolean sortDescending = false;
    public String query = "";
    public int position = 0;
    public boolean visible = false;

    public ViewState() {
    }
}
