/*
 * Holds one shared, mutable set of settings and lists that other classes read and write directly
 * through public fields. These cover the screen size used to scale layouts, package names and
 * media folder paths for three app variants, ad unit ids and ad lists, and cleaner keys.
 * getInstance creates the object on first use and returns that same object afterwards, so every
 * caller sees the same field values. A few helpers resolve the status save folder, a file's MIME
 * type, a private ad directory, and a Uri built from either a file path or a content string.
 */
package ads;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import app.media.model.MediaFile;
import app.media.model.MediaRef;
import app.media.model.StatusInfo;

import java.io.File;
import java.util.ArrayList;

public final class AppSettings {
    /**
     * Public and not final, so code that assigns it directly replaces the object that getInstance
     * hands out.
     */
    public static AppSettings instance;
    
    // App Configuration
    public int screenWidth = 720;
    /**
     * 720 by 1280 is also the design size the dialogs divide by, so until real dimensions are
     * stored every scaled size equals its design pixel value.
     */
    public int screenHeight = 1280;
    public int actionBarHeight = 50;
    public ArrayList<MediaRef> items = new ArrayList<>();
    public String appName = "WhatsApp";
    public String businessAppName = "WhatsApp Business";
    public String modAppName = "GBWhatsApp";
    public String appPackage = "com.whatsapp";
    public String businessPackage = "com.whatsapp.w4b";
    public String modPackage = "com.gbwhatsapp";
    public boolean mediaLoaded = false;
    public boolean statusLoaded = false;
    public int limit = 25;
    public ArrayList<String> paths = new ArrayList<>();
    public ArrayList<StatusInfo> mediaList = new ArrayList<>();
    public boolean listChanged = false;
    public String emptyText = "";
    public String fontName = "HelveticaNeue Medium.ttf";
    public String adKey = "ADSSSS";
    
    // Storage Paths
    public String[] mediaFolders = {    "/WhatsApp/Media/", "/Android/media/com.whatsapp/WhatsApp/Media/"};
    /**
     * Each variant lists two relative roots: a top-level folder and one under Android/media named
     * after its package; statusesFolder names a subfolder inside them.
     */
    public String[] businessMediaFolders = {    "/WhatsApp Business/Media/","/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/" };
    public String[] modMediaFolders = {    "/GBWhatsApp/Media/",    "/Android/media/com.gbwhatsapp/GBWhatsApp/Media/"};
    public String statusesFolder = ".Statuses";
    
    // Media Folder Names
    public String gifFolder = " Animated Gifs";
    /**
     * Every category name here begins with a space, and each Sent folder is its category name
     * followed by /Sent.
     */
    public String gifSentFolder = " Animated Gifs/Sent";
    public String audioFolder = " Audio";
    public String audioSentFolder = " Audio/Sent";
    public String documentsFolder = " Documents";
    public String documentsSentFolder = " Documents/Sent";
    public String imagesFolder = " Images";
    public String imagesSentFolder = " Images/Sent";
    public String profilePhotosFolder = " Profile Photos";
    public String stickersFolder = " Stickers";
    public String videoFolder = " Video";
    public String videoSentFolder = " Video/Sent";
    public String voiceNotesFolder = " Voice Notes";
    
    // SAF Configuration
    public String directoryMime = "vnd.android.document/directory";
    /**
     * These document URIs are already percent-encoded, so they must go through Uri.parse as
     * written; encoding them again would turn each % into %25.
     */
    public String treeUriMain = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F";
    public String treeUriBusiness = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business%2FMedia%2F";
    public String treeUriMod = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia/document/primary%3AAndroid%2Fmedia%2Fcom.gbwhatsapp%2FGBWhatsApp%2FMedia%2F";
    
    // Media Management
    public ArrayList<MediaFile> folderList = new ArrayList<MediaFile>();
    
    public boolean refreshNeeded = false;
    public String statusTitle = "Whatsapp Status";
    public String statusFolderName = "Status";
    
    // When set, a native ad is shown in the progress dialog instead of a banner image
    public boolean useAds = false;
    public String mainStatusPath = "", businessStatusPath = "", modStatusPath = "", mainMediaPath = "", businessMediaPath = "", modMediaPath = "", savedPath = "", sharedPath = "";

    public ArrayList<MediaRef> mainItems = new ArrayList<MediaRef>();
    public int mainCount = 0;
    public ArrayList<MediaRef> businessItems = new ArrayList<MediaRef>();
    public int businessCount = 0;
    public ArrayList<MediaRef> modItems = new ArrayList<MediaRef>();
    public int modCount = 0;
    /**
     * Distinct media category codes 1 through 8, compared by value.
     */
    public int typeImage = 1, typeVideo = 2, typeAudio = 3, typeDocument = 4, typeGif = 5, typeSticker = 6, typeVoice = 7, typeOther = 8;
    public com.google.android.gms.ads.AdSize adSize;
    // Set from the SDK level at start: content URIs (documents API) above API 29, plain files below
    public boolean scopedStorage = false;
    public boolean showStatusTools = false;
    public boolean skipInterstitial = false;
    public boolean treeAccessRequested = false;

    // Filled by the remote config (AdConfigLoader)
    public String nativeId = "", nativeBackupId = "", interstitialId = "", interstitialBackupId = "", bannerId = "", bannerBackupId = "";
    public String openAdId = "", openAdBackupId = "";
    public ArrayList<MediaRef> bannerAds = new ArrayList<>();
    public int bannerIndex = 0;
    public ArrayList<MediaRef> largeBannerAds = new ArrayList<>();
    public int largeBannerIndex = 0;
    public ArrayList<MediaRef> interstitialAds = new ArrayList<>();
    public int interstitialIndex = 0;

    // Cleaner: the extra keys CleanGridActivity reads, and what PollingLoader sizes: the folder
    // under the current app's media folder (cleanerPath) and the category folders in it
    public String titleKey = "TITLE", dataKey = "DATA", typeKey = "TYPE";
    public String cleanerPath = "";
    /**
     * Field initializers run in order, so this array takes the folder strings current at
     * construction; changing imagesFolder or the others later does not change it.
     */
    public String[] cleanerOptions = {imagesFolder, videoFolder, audioFolder, documentsFolder, gifFolder, voiceNotesFolder, stickersFolder, profilePhotosFolder};

    /**
     * Creates the single object on the first call and returns that same object on every later
     * call.
     */
    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    // Utility methods
    public final File getStatusDirectory() {
        // Builds a folder named statusFolderName inside the shared public Pictures folder, and
        // creates it with any missing parents if it is absent; with the default name this is
        // Pictures/Status.
        File statusDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), statusFolderName);
        if (!statusDir.exists()) {
            statusDir.mkdirs();
        }
        return statusDir;
    }

    public final String getMimeType(String filePath) {
        // Takes the extension from the end of the path: photo.jpg gives jpg and then image/jpeg;
        // null comes back when the map knows no type for the extension.
        String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
        if (extension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return null;
    }

    public final String getInterstitialDir(Context context) {
        ContextWrapper cw = new ContextWrapper(context);
        // getDir returns an app-private directory under the app's data folder, with app_ prefixed
        // to the name, so other apps cannot read the returned path.
        File directory = cw.getDir("Interstitial", Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory.getAbsolutePath();
    }

    public final Uri toUri(String path) {
        Uri uri = Uri.fromFile(new File(path));
        if (path.startsWith("content:")) {
            uri = Uri.parse(path);
        }
        return uri;
    }
}
