/*
 * Orders MediaFile entries by the last-modified time of the file behind each one, newest first and
 * compared to the whole second. If the date text cannot be parsed, it falls back to reverse,
 * case-insensitive order of the path text.
 */
package app.media.model;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public final class ModifiedDateComparator implements Comparator<MediaFile> {

    @Override
    public int compare(MediaFile a, MediaFile b) {

        String strA = a.isUri ? a.uri.toString() : a.filePath;
        String strB = b.isUri ? b.uri.toString() : b.filePath;

        // For Uri entries the Uri text is read as a file path; File.lastModified gives 0 for a
        // file it cannot find, so such entries tie with each other.
        File fileA = new File(strA);
        File fileB = new File(strB);

        Date d1 = new Date(fileA.lastModified());
        Date d2 = new Date(fileB.lastModified());
        int result;

        try {
            // Round-tripping through the Date.toString text drops milliseconds, so only whole
            // seconds are compared. Date.toString always writes English names.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);

            Date firstDate = sdf.parse(d1.toString());

            Date secondDate = sdf.parse(d2.toString());

            // Example: a modified at 10:00:05 and b at 10:00:07 give 1, so b sorts before a; the
            // same second gives 0.
            if (secondDate.getTime() == firstDate.getTime()) {
                result = 0;
            } else if (!(secondDate.getTime() > firstDate.getTime())) {
                result = -1;
            } else {
                result = 1;
            }

        } catch (Exception e) {
            e.printStackTrace();
            String pathA = a.isUri ? a.uri.toString() : a.filePath;
            String pathB = b.isUri ? b.uri.toString() : b.filePath;
            // b is compared against a to reverse the order: for paths /a and /x, /x sorts first.
            result = pathB.toLowerCase().compareTo(pathA.toLowerCase());
        }
        return result;
    }
}
