/*
 * Mutable holder of path, name, MIME type, page count and height.
 */
package app.media.model;

public final class StatusInfo {
    public String path;
    public String name;
    public String mimeType;
    public int pageCount;
    public int height;
}
