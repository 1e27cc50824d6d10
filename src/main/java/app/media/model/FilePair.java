/*
 * Mutable holder pairing a path string with a name string.
 */
package app.media.model;

public final class FilePair {
    public String path;
    public String name;
}
