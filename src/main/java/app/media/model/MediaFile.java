/*
 * Mutable record for one media entry that points either at a content Uri or at a plain file path,
 * with isUri telling readers which of the two to use. Each constructor fills a different subset of
 * fields and leaves the rest at their defaults. GalleryActivity uses the three-argument
 * constructor for its section rows: a title, a folder and a type code.
 */
package app.media.model;

import android.net.Uri;

public final class MediaFile {
    public String path;
    public String id;
    public String label;
    public String subtitle;
    public long size;
    public long duration;
    public String filePath;
    public Uri uri;
    public boolean isUri;
    public int count;
    public int order;
    public boolean selected = false;
    /**
     * The default text is Empty; GalleryActivity blanks it for section rows.
     */
    public String placeholder = "Empty";

    public MediaFile() {
    }

    /**
     * Switches the entry to path mode; any uri set earlier stays stored but is skipped by isUri
     * checks.
     */
    public void setFilePath(String filePath) {
        this.isUri = false;
        this.filePath = filePath;
    }

    public MediaFile(String path, String subtitle, int count) {
        this.path = path;
        this.subtitle = subtitle;
        this.count = count;
    }

    /**
     * isUri is true, so readers take uri.
     */
    public MediaFile(String id, String fileId, String displayName, long size,
                     Uri uri, long duration) {
        // fileId is stored in path and displayName in label.
        this.id = id;
        this.path = fileId;
        this.label = displayName;
        this.size = size;
        this.uri = uri;
        this.duration = duration;
        this.isUri = true;
    }

    public MediaFile(String path, String label, long size, String filePath) {
        // Every entry built here gets the same fixed id text, so id does not tell these entries
        // apart.
        this.id = "id";
        this.path = path;
        this.label = label;
        this.size = size;
        this.filePath = filePath;
        this.isUri = false;
    }

    public MediaFile(String filePath) {
        this.path = filePath;
        this.isUri = false;
        // uri is parsed from the same text, but isUri stays false, so readers take filePath.
        this.uri = Uri.parse(filePath);
        this.filePath = filePath;
    }
}
