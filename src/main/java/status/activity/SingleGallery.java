/*
 * Shows the shared store.paths list in a full-screen pager, starting at the INDEX extra, with a
 * bottom bar of save, set and share actions on the page in view. Save copies the current entry
 * into a folder under the public Pictures directory. With scopedStorage it copies through the
 * content resolver; otherwise it uses plain file streams. It then posts message 987 with the new
 * path to GalleryFragment.uiHandler. When the SAVED extra is present, save becomes a confirmed
 * delete that removes the file and its list entry and posts 888. currentIndex is the one piece of
 * state that all actions read.
 */
package status.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import ads.AdManager;
import ads.AppSettings;
import ads.ButtonClickListener;
import ads.DismissClickListener;

import app.gallery.GalleryFragment;

import app.media.FileShareHelper;

import app.pager.GalleryPagerAdapter;

import com.dorraro.whatstatusdownload.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SingleGallery extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Shared singleton: its paths list is read here and edited in place by removeCurrentItem, so
     * removals show to anything else holding the same instance.
     */
    public AppSettings store = AppSettings.getInstance();
    public Toolbar toolbar;
    public ViewPager2 viewPager;
    public LinearLayout bottomLayout;
    public TextView saveText, setButtonText, shareText;
    public LinearLayout saveLayout, setLayout, shareLayout;
    public ImageView saveIcon, setIcon, shareIcon;
    public FrameLayout adContainer;
    public Typeface typeface;
    /**
     * Position in store.paths of the page on screen. onCreate sets it from the INDEX extra,
     * onPageSelected and removeCurrentItem update it, and every action reads it.
     */
    public int currentIndex = 0;
    /**
     * Path of the latest save, sent as message.obj with message 987.
     */
    public String savedFilePath;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The interstitial is requested after the default back handling has begun closing this
        // screen.
        AdManager.getInstance().showInterstitial(this);
    }

    /**
     * Dispatches on which bar layout was tapped, always acting on store.paths at currentIndex.
     */
    public void onClick(View view) {

        if (view == saveLayout) {
            // With the SAVED extra, the save button deletes instead, after a Yes/No confirmation.
            if (getIntent().hasExtra("SAVED")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setMessage("Are you sure you want to delete this item?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Removal happens only on Yes; NO has an empty handler, so the dialog just
                        // closes.
                        removeCurrentItem();
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            } else if (store.scopedStorage) {
                // Paths are content URIs; copy through the content resolver
                File downloadedFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), store.statusFolderName);
                if (!downloadedFile.exists()) {
                    downloadedFile.mkdirs();
                }

                // Declared here so the catch can remove a partial copy and the cursor is closed on
                // every path.
                Cursor c = null;
                File file = null;
                try {
                    String path = store.paths.get(currentIndex);
                    Uri uri = Uri.parse(path);
                    // Of these columns, only _display_name is read below.
                    String columns[] = {MediaStore.Files.FileColumns._ID,
                            MediaStore.MediaColumns.TITLE,
                            MediaStore.MediaColumns.DATA,
                            MediaStore.MediaColumns.SIZE,
                            MediaStore.MediaColumns.DATE_ADDED,
                            MediaStore.MediaColumns.DISPLAY_NAME,
                            MediaStore.MediaColumns.DATA,
                            MediaStore.MediaColumns.MIME_TYPE,
                            MediaStore.MediaColumns.DISPLAY_NAME};

                    ContentResolver contentResolver = getContentResolver();
                    c = contentResolver.query(uri, columns, null, null, null);

                    if (c != null) {

                        c.moveToFirst();
                        // The copy is named by the provider's display name, so the 'Already saved'
                        // test is by name alone: a different item with the same name counts as
                        // saved.
                        String fileName = c.getString(c.getColumnIndexOrThrow("_display_name"));
                        file = new File(downloadedFile.getPath(), fileName);
                        if (file.exists()) {
                            Toast.makeText(SingleGallery.this, "Already saved.", Toast.LENGTH_SHORT).show();

                        } else {

                            InputStream is = contentResolver.openInputStream(uri);
                            OutputStream out = new FileOutputStream(file);
                            int available = is.available();
                            // The buffer size is available() clamped to the range 1 KiB to 1 MiB.
                            // For example, 0 gives 1024, 500000 stays 500000, and 5000000 gives
                            // 1048576.
                            byte[] buf = new byte[Math.min(Math.max(available, 1024), 1048576)];
                            while (true) {

                                // read returns -1 only at end of stream, so every chunk up to that
                                // point is written with its true length r.
                                int r = is.read(buf);
                                if (r != -1) {
                                    out.write(buf, 0, r);
                                } else
                                    break;
                            }
                            is.close();
                            out.close();

                            Log.e("File Path", "Path " + file.getPath());
                            Log.e("File Size", "Size " + file.length());
                            // The scan broadcast asks the media scanner to index the new file so
                            // gallery apps can list it.
                            Intent mediaScanIntent = new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                            sendBroadcast(mediaScanIntent);
                            Toast.makeText(SingleGallery.this, "Status saved.", Toast.LENGTH_SHORT).show();

                            savedFilePath = file.getPath();
                            // The saved path goes to the gallery list only when its handler is
                            // set; otherwise nothing is posted.
                            if (GalleryFragment.uiHandler != null) {
                                Message message;
                                message = new Message();
                                message.what = 987;
                                message.obj = savedFilePath;
                                GalleryFragment.uiHandler.sendMessage(message);
                            }
                        }
                    } else
                        Toast.makeText(SingleGallery.this, "Status not saved.", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                    // A copy that failed part way is removed, so a later Save tries again.
                    if (file != null)
                        file.delete();
                    // Any failure above, including a missing display-name column, ends here with
                    // the same toast.
                    Toast.makeText(SingleGallery.this, "Status not saved.", Toast.LENGTH_SHORT).show();
                } finally {
                    if (c != null)
                        c.close();
                }
            } else {

                // Without scoped storage the entries are file system paths, read directly with
                // FileInputStream.
                File downloadedFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), store.statusFolderName);
                if (!downloadedFile.exists()) {
                    downloadedFile.mkdirs();
                }
                String filePath = store.paths.get(currentIndex);

                String folderPath = downloadedFile.getPath();
                // The name is everything after the last '/'. For example, "/a/b/pic.jpg" gives
                // "pic.jpg", and a path with no '/' gives lastIndexOf -1 + 1 = 0, so the whole
                // string is used.
                String fileName = store.paths.get(currentIndex).substring(store.paths.get(currentIndex).lastIndexOf("/") + 1);

                File file = new File(folderPath, fileName);
                // As in the other branch, an existing file of the same name means 'Already saved'
                // and nothing is copied.
                if (!file.exists()) {
                    try {
                        File folder = new File(folderPath);
                        if (!folder.exists())
                            folder.mkdirs();
                        savedFilePath = folderPath + File.separator + fileName;
                        InputStream in = new FileInputStream(filePath);
                        OutputStream out = new FileOutputStream(savedFilePath);

                        // This branch copies with a fixed 1 KiB buffer instead of the sized one
                        // above.
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                        in.close();
                        out.flush();
                        out.close();

                        Toast.makeText(SingleGallery.this, "Status saved.", Toast.LENGTH_SHORT).show();


                        // Errors while scanning or notifying are only logged: the file is already
                        // written and 'Status saved.' already shown, so no failure toast follows.
                        try {
                            Intent mediaScanIntent = new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            File f = new File(savedFilePath);
                            mediaScanIntent.setData(Uri.fromFile(f));
                            sendBroadcast(mediaScanIntent);
                            // A second scan request goes through MediaScannerConnection; its
                            // completion callback does nothing.
                            MediaScannerConnection.scanFile(getApplicationContext(),
                                    new String[]{savedFilePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {

                                        }
                                    });

                            if (GalleryFragment.uiHandler != null) {
                                Message message;
                                message = new Message();
                                message.what = 987;
                                message.obj = savedFilePath;
                                GalleryFragment.uiHandler.sendMessage(message);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // A copy that failed part way is removed, so a later Save tries again.
                        file.delete();
                        Toast.makeText(SingleGallery.this, "Status not saved.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Already saved.", Toast.LENGTH_SHORT).show();

                }
            }
        } else if (view == setLayout) {

            // Set and share both receive the raw list entry, which is a content URI string or a
            // file path depending on scopedStorage.
            FileShareHelper.getInstance().share(this, store.paths.get(currentIndex));

        } else if (view == shareLayout) {
            FileShareHelper.getInstance().shareChooser(this, store.paths.get(currentIndex));

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_gallery);
        // Keeps the display on while this screen is showing.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        // The same asset font is applied to the bar labels and the toolbar title.
        typeface = Typeface.createFromAsset(getAssets(), store.fontName);

        viewPager = findViewById(R.id.viewpager);

        bottomLayout = findViewById(R.id.bottom_linear);
        saveLayout = findViewById(R.id.save_linear);
        saveIcon = findViewById(R.id.save_icon);
        saveText = findViewById(R.id.save_text);
        setLayout = findViewById(R.id.set_linear);

        setIcon = findViewById(R.id.set_icon);
        setButtonText = findViewById(R.id.set_text);
        shareLayout = findViewById(R.id.share_linear);
        shareIcon = findViewById(R.id.share_icon);
        shareText = findViewById(R.id.share_text);
        adContainer = findViewById(R.id.adbar);

        // A banner loads into adbar, and an interstitial is requested each time this screen opens.
        AdManager.getInstance().loadAdmobBanner(this, adContainer, false);
        AdManager.getInstance().showInterstitial(this);


        // Label size scales with screen width from 27 px at a width of 720. For a width of 1080,
        // 27*1080/720 = 40 in integer math (40.5 truncated). Multiplying first keeps the integer
        // division from losing more.
        saveText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 27 * (store.screenWidth) / 720);
        setButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 27 * (store.screenWidth) / 720);
        shareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 27 * (store.screenWidth) / 720);

        saveText.setTypeface(typeface);
        setButtonText.setTypeface(typeface);
        shareText.setTypeface(typeface);

        // The bar is 130 px at a screen height of 1280. For a height of 1920 that is 130*1920/1280
        // = 195 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, 130 * store.screenHeight / 1280);
        bottomLayout.setLayoutParams(layoutParams);

        // Icons are square, sized from screen height alone: 60 px at 1280, or 90 px at 1920.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams
                (60 * store.screenHeight / 1280, 60 * store.screenHeight / 1280);
        saveIcon.setLayoutParams(layoutParams1);
        setIcon.setLayoutParams(layoutParams1);
        shareIcon.setLayoutParams(layoutParams1);


        // getInt gives 0 when INDEX is absent from the extras bundle.
        currentIndex = getIntent().getExtras().getInt("INDEX");

        // The SAVED extra changes the save button's icon and label to Delete, matching the delete
        // behaviour in onClick.
        if (getIntent().hasExtra("SAVED")) {
            saveIcon.setImageResource(R.drawable.delete);
            saveText.setText("Delete");
        }

        // The adapter is given the same list object that removeCurrentItem edits.
        GalleryPagerAdapter adapter = new GalleryPagerAdapter(this, store.paths);

        viewPager.setAdapter(adapter);
        // Passing false jumps straight to the starting page with no scroll animation.
        viewPager.setCurrentItem(currentIndex, false);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int i) {
                // Every action reads this index, so it must follow the page in view.
                currentIndex = i;

                // Hide the bottom bar on the ad page
                if (store.paths.get(i).equals(store.adKey)) {
                    // INVISIBLE, unlike GONE, keeps the bar's space in the layout while hiding it.
                    bottomLayout.setVisibility(View.INVISIBLE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Only the share button calls onClick directly; the save and set buttons get listener
        // classes from the ads package, built with this activity.
        saveLayout.setOnClickListener(new DismissClickListener(this, 1));
        setLayout.setOnClickListener(new ButtonClickListener(this, 1));
        shareLayout.setOnClickListener(this::onClick);

        // The title was set to "" above, so this styles the first TextView child whose text equals
        // that title and then stops.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);

            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                if (textView.getText().equals(toolbar.getTitle())) {
                    textView.setTypeface(typeface);
                    break;
                }
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow goes through onBackPressed, so it also requests the interstitial.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Deletes the current file and removes its path from the shared list, then sends message 888
     * when uiHandler is set.
     */
    public final void removeCurrentItem() {
        // The file is deleted first, then its entry is removed by position, since currentIndex is
        // an int.
        new File(store.paths.get(currentIndex)).delete();
        store.paths.remove(currentIndex);
        Message message = new Message();
        message.what = 888;
        if (GalleryFragment.uiHandler != null) {
            GalleryFragment.uiHandler.sendMessage(message);
        }
        // Only an index now past the end moves back. For example, with 3 entries and index 2
        // deleted, the size becomes 2 and the index becomes 1. Deleting a middle entry keeps the
        // index, which then shows the following item.
        if (store.paths.size() > 0) {
            if (currentIndex >= store.paths.size()) {
                currentIndex--;

            }
            // A fresh adapter over the edited list rebinds every page, then the pager jumps to the
            // adjusted index without animation.
            GalleryPagerAdapter adapter = new GalleryPagerAdapter(this, store.paths);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentIndex, false);
        } else {
            // When the last entry is gone, the screen closes.
            finish();
        }
    }
}
