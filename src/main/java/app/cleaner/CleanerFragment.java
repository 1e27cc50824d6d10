/*
 * Shows one category of media files in a list or three-column grid, lets the user select, share or
 * delete them, and fills an empty screen with an ad. onCreateView sizes its views from the screen
 * size in the shared AppSettings, shows the loader and starts a MediaLoader; the MediaLoadCallback
 * it passes later fills items and builds the adapter. Adapter clicks come back to onItemClick, and
 * the delete dialog ends in removeItems. Both the load path and the delete path insert ad
 * placeholders into items through addAdPlaceholders. The shared settings object also carries the
 * folder list, the ad key and the paths list that is filled before a gallery starts.
 */
package app.cleaner;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorraro.whatstatusdownload.R;

import ads.AdManager;
import ads.AppSettings;
import ads.LoaderDialog;

import app.media.FileShareHelper;
import app.media.MediaLoader;
import app.media.browse.MediaAdapter;
import app.media.model.MediaFile;

import gallery.activity.ImageGallery;
import gallery.activity.VideoGallery;

import java.util.ArrayList;

public class CleanerFragment extends Fragment {

    public LinearLayout actionLayout;
    /**
     * Null until the first non-empty load; DeleteButtonListener and removeItems check for null
     * before using it.
     */
    public MediaAdapter adapter;
    public LoaderDialog loader;
    public FrameLayout adBar;
    public TextView deleteButton;
    /**
     * Folder or document path from the "DATA" argument, handed to MediaLoader.
     */
    public String dataPath;
    public LinearLayout noDataLayout;
    public RecyclerView recyclerView;
    public TextView selectedText;
    public TextView shareButton;
    public View rootView;
    public Typeface typeface;
    public ImageView iconView;
    /**
     * From the "SENT" argument; MediaLoadCallback uses it to keep either only paths containing
     * "sent" or only paths without it.
     */
    public boolean isSent;
    public TextView noTextView;
    /**
     * From the "TYPE" argument. Types 1, 2 and 5 get a three-column grid; on click, 1 opens
     * ImageGallery and 2 opens VideoGallery.
     */
    public int type;
    public AppSettings settings = AppSettings.getInstance();
    /**
     * MediaLoadCallback replaces this list after loading; it mixes media entries with ad
     * placeholders whose path equals settings.adKey.
     */
    public ArrayList<MediaFile> items = new ArrayList<>();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cleaner, container, false);
        // Font loaded from assets by the file name in settings; every text view below uses it.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), settings.fontName);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        noDataLayout = rootView.findViewById(R.id.no_data);
        iconView = rootView.findViewById(R.id.icon);
        noTextView = rootView.findViewById(R.id.no_text);
        adBar = rootView.findViewById(R.id.adbar);
        actionLayout = rootView.findViewById(R.id.action_linear);
        selectedText = rootView.findViewById(R.id.selected);
        shareButton = rootView.findViewById(R.id.share);
        deleteButton = rootView.findViewById(R.id.delete);

        FragmentActivity activity = getActivity();
        loader = new LoaderDialog(activity);
        // Unit 0 is pixels (TypedValue.COMPLEX_UNIT_PX). Sizes scale from a 720-pixel-wide
        // reference, so a 1080-pixel-wide screen gets 1080 * 32 / 720 = 48 px text.
        noTextView.setTextSize(0, settings.screenWidth * 32 / 720);
        noTextView.setTypeface(typeface);
        // The arguments Bundle must be set with these keys before the fragment is shown, or these
        // calls throw on a null Bundle.
        type = getArguments().getInt("TYPE");
        isSent = getArguments().getBoolean("SENT");
        dataPath = getArguments().getString("DATA");

        // Image, video and type 5 media show as a three-column grid; every other type uses a
        // vertical list with divider lines.
        if (type == 1 || type == 2 || type == 5) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);

            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
            recyclerView.addItemDecoration(dividerItemDecoration);
        }

        // The icon is a square scaled to a 1280-pixel-high reference: on a 1920-pixel-high screen
        // it is 1920 * 150 / 1280 = 225 px, with a bottom margin of 1920 * 15 / 1280 = 22 px after
        // integer division.
        LinearLayout.LayoutParams iconLayout = new LinearLayout.LayoutParams(settings.screenHeight * 150 / 1280, settings.screenHeight * 150 / 1280);
        iconLayout.bottomMargin = settings.screenHeight * 15 / 1280;
        iconView.setLayoutParams(iconLayout);

        LinearLayout.LayoutParams actionLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, settings.screenHeight * 100 / 1280);
        actionLayoutParams.bottomMargin = settings.screenHeight * 2 / 1280;
        actionLayout.setLayoutParams(actionLayoutParams);

        LinearLayout.LayoutParams deleteLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        deleteLayoutParams.leftMargin = settings.screenWidth * 10 / 720;
        deleteButton.setLayoutParams(deleteLayoutParams);

        // One padding value, 15/720 of the width, is used for the sides of the action bar and for
        // all four sides of both buttons.
        int padding = settings.screenWidth * 15 / 720;
        actionLayout.setPadding(padding, 0, padding, 0);
        shareButton.setPadding(padding, padding, padding, padding);
        deleteButton.setPadding(padding, padding, padding, padding);

        selectedText.setTextSize(0, settings.screenWidth * 32 / 720);
        selectedText.setTypeface(typeface);
        shareButton.setTextSize(0, settings.screenWidth * 32 / 720);
        shareButton.setTypeface(typeface);
        deleteButton.setTextSize(0, settings.screenWidth * 32 / 720);
        deleteButton.setTypeface(typeface);

        // The empty-state view stays hidden until MediaLoadCallback finds no files.
        noDataLayout.setVisibility(View.GONE);

        shareButton.setOnClickListener(new ShareListener(this, 0));
        deleteButton.setOnClickListener(new DeleteButtonListener(this));
        // MediaLoadCallback dismisses this loader when loading finishes.
        loader.show();

        FragmentActivity pollingActivity = getActivity();
        int i = settings.typeOther;
        String dataPath = this.dataPath;
        // Kind 0 makes the callback treat its target as this fragment.
        MediaLoadCallback callback = new MediaLoadCallback(this, 0);
        // Nothing keeps a reference to the loader here; its results reach the fragment through the
        // callback.
        new MediaLoader(pollingActivity, i, dataPath, callback);
        return rootView;
    }

    // every tenth slot holds an ad placeholder
    public final void addAdPlaceholders() {
        // An empty list gets no placeholder. With 25 items, an ad goes in at index 10, pushing the
        // old item 10 to 11, then another at index 20, giving 27 entries. The loop bound reads the
        // growing size, so 30 items get ads at 10, 20 and 30. Fewer than 10 items, for example 4,
        // get one ad appended at the end; exactly 10 get none.
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (i != 0 && i % 10 == 0) {
                    items.add(i, new MediaFile(settings.adKey));
                }
            }
            if (items.size() < 10) {
                items.add(new MediaFile(settings.adKey));
            }
        }
    }

    /**
     * Fills adBar when the list is empty. It shows a native ad if settings.useAds is set;
     * otherwise it shows a banner image at full width and 500/720 of the width in height, for
     * example 1080 × 750 px.
     */
    public final void showAd() {
        if (settings.useAds) {
            AdManager.getInstance().populateNativeAd(getActivity(), adBar, R.layout.native_progress);
        } else {
            int height = (settings.screenWidth * 500) / 720;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(settings.screenWidth, height);
            adBar.setLayoutParams(params);
            ImageView imageView = new ImageView(getActivity());
            adBar.addView(imageView);
            AdManager.getInstance().loadListBanner(getActivity(), imageView);
        }
    }

    /**
     * Clicks from the adapter arrive here with a position into items.
     */
    public final void onItemClick(int position) {
        // In selection mode, a click only refreshes the count; once no item remains selected,
        // selection mode is turned off and cleared.
        if (adapter.selectionMode) {
            if (adapter.getSelectedItems().size() <= 0) {
                adapter.selectionMode = false;
                adapter.clearSelection();
            }
            selectedText.setText(adapter.getSelectedItems().size() + " selected");
        } else if (type == 1) {
            // Fills settings.paths in the order of items, so the "INDEX" extra points at the same
            // entry as position.
            collectAllPaths();
            Intent intent = new Intent(getActivity(), ImageGallery.class);
            intent.putExtra("INDEX", position);
            startActivity(intent);
        } else if (type == 2) {
            collectAllPaths();
            Intent intent = new Intent(getActivity(), VideoGallery.class);
            intent.putExtra("INDEX", position);
            startActivity(intent);
        } else {
            // Types other than 1 and 2 are opened as a single file through FileShareHelper.
            FileShareHelper.getInstance().openFile(getActivity(), items.get(position));
        }

    }

    /**
     * Runs after files are deleted. It drops the deleted entries from the shared folder list and
     * from items, then rebuilds the placeholders and the view. Entries match by URI string under
     * scoped storage and by filePath otherwise.
     */
    public final void removeItems(ArrayList<MediaFile> selItems) {
        if (settings.scopedStorage) {
            try {
                // Each loop here walks backwards, so removing index i never shifts an entry still
                // to be checked; break stops the inner loop from reading the removed index again.
                for (int i = settings.folderList.size() - 1; i >= 0; i--) {
                    for (int j = 0; j < selItems.size(); j++) {
                        if (settings.folderList.get(i).uri.toString().equals(selItems.get(j).uri.toString())) {
                            settings.folderList.remove(i);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Old placeholders are stripped first, so addAdPlaceholders below does not stack new
            // ones on top of them.
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).path.equals(settings.adKey)) {
                    items.remove(i);
                }
            }
            if (settings.scopedStorage) {
                for (int i = items.size() - 1; i >= 0; i--) {
                    for (int j = 0; j < selItems.size(); j++) {
                        if (items.get(i).uri.toString().equals(selItems.get(j).uri.toString())) {
                            items.remove(i);
                            break;
                        }
                    }
                }
            } else {
                for (int i = items.size() - 1; i >= 0; i--) {
                    for (int j = 0; j < selItems.size(); j++) {
                        if (items.get(i).filePath.equals(selItems.get(j).filePath)) {
                            items.remove(i);
                            break;
                        }
                    }
                }
            }
            // Placeholders are added only when some media is left, so an emptied list shows the
            // no-data view instead of a lone ad entry.
            if (items.size() > 0) {
                addAdPlaceholders();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    if (type == 1 || type == 2 || type == 5) {
                        adapter = new MediaAdapter(getActivity(), items, type, true, new ItemClickForwarder(this));
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter = new MediaAdapter(getActivity(), items, type, false, this::onItemClick);
                        recyclerView.setAdapter(adapter);
                    }
                }
                recyclerView.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                // DeleteConfirmListener clears the selection before calling this method, so the
                // count resets.
                selectedText.setText("0 selected");
            } else {
                recyclerView.setVisibility(View.GONE);
                actionLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                showAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This call sits outside the try, so the loader shown by DeleteConfirmListener is
        // dismissed even when the update throws.
        loader.dismiss();
    }

    /**
     * Rebuilds settings.paths from scratch with one entry per item: the URI string for URI items,
     * otherwise the file path.
     */
    public final void collectAllPaths() {
        settings.paths.clear();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isUri) {
                settings.paths.add(items.get(i).uri.toString());
            } else {
                settings.paths.add(items.get(i).filePath);
            }
        }
    }

}
