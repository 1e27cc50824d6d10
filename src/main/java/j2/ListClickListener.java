/*
 * Implementers index their own row list with the given position.
 */
package j2;

/**
 * Row tap of a list adapter (FolderAdapter, StatusSelectAdapter), given the tapped position.
 */
public interface ListClickListener {
    void onListItemClicked(int position);
}
