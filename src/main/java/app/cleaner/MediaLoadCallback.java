/*
 * Receives MediaLoader results and builds the screen from them for one of two targets, chosen by
 * kind. Kind 0 filters a CleanerFragment's files by whether their path mentions "sent", stores
 * them, adds ad placeholders and attaches a new adapter. Other kinds fill a GalleryViewActivity
 * the same way without filtering, then load a banner. An empty result shows the target's no-data
 * view and puts an ad in its ad container. Both paths dismiss the target's loader first.
 */
package app.cleaner;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorraro.whatstatusdownload.R;

import ads.AdManager;
import ads.AppSettings;
import ads.PermissionDialog;

import app.media.MediaLoader;
import app.media.browse.MediaAdapter;
import app.media.model.MediaFile;

import gallery.activity.GalleryViewActivity;

import java.util.ArrayList;

public final class MediaLoadCallback implements MediaLoader.MediaLoadListener, PermissionDialog.Listener {

    /**
     * Chooses the target's type: 0 means CleanerFragment, anything else means GalleryViewActivity.
     */
    public final int kind;
    public final Object target;

    public MediaLoadCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onMediaLoaded(String path, ArrayList list) {
        switch (kind) {
            case 0: {
                CleanerFragment fragment = (CleanerFragment) target;
                // Dismissed here because CleanerFragment.onCreateView showed it before starting
                // the load.
                fragment.loader.dismiss();
                ArrayList<MediaFile> mediaFiles = list;
                ArrayList<MediaFile> newList = new ArrayList<>();
                // keep only files from the "sent" folders, or only the others
                if (fragment.isSent) {
                    for (int i = 0; i < mediaFiles.size(); i++) {
                        if (mediaFiles.get(i).isUri) {
                            // The match is a case-insensitive substring test on the URI string or
                            // file path. For example, ".../Media/Sent/a.jpg" lowercases to contain
                            // "sent" and is kept only for the sent view, while ".../Media/a.jpg"
                            // is kept only for the other view.
                            if (mediaFiles.get(i).uri.toString().toLowerCase().contains("sent")) {
                                newList.add(mediaFiles.get(i));
                            }
                        } else if (mediaFiles.get(i).filePath.toLowerCase().contains("sent")) {
                            newList.add(mediaFiles.get(i));
                        }
                    }
                } else {
                    for (int i = 0; i < mediaFiles.size(); i++) {
                        if (mediaFiles.get(i).isUri) {
                            if (!mediaFiles.get(i).uri.toString().toLowerCase().contains("sent")) {
                                newList.add(mediaFiles.get(i));
                            }
                        } else if (!mediaFiles.get(i).filePath.toLowerCase().contains("sent")) {
                            newList.add(mediaFiles.get(i));
                        }
                    }
                }
                // The filtered list replaces items, so addAdPlaceholders works on it.
                fragment.items = newList;
                if (newList.size() > 0) {
                    fragment.addAdPlaceholders();
                    int type = fragment.type;
                    // A fresh adapter is built on every load. Grid types 1, 2 and 5 pass true and
                    // the rest pass false; both route clicks to onItemClick through
                    // ItemClickCallback kind 0.
                    if (type == 1 || type == 2 || type == 5) {
                        fragment.adapter = new MediaAdapter(fragment.getActivity(), fragment.items, fragment.type, true, new ItemClickCallback(fragment, 0));
                        fragment.recyclerView.setAdapter(fragment.adapter);
                    } else {
                        fragment.adapter = new MediaAdapter(fragment.getActivity(), fragment.items, fragment.type, false, new ItemClickCallback(fragment, 0));
                        fragment.recyclerView.setAdapter(fragment.adapter);
                    }
                    fragment.recyclerView.setVisibility(View.VISIBLE);
                    fragment.actionLayout.setVisibility(View.VISIBLE);
                    fragment.noDataLayout.setVisibility(View.GONE);
                    fragment.selectedText.setText("0 selected");
                } else {
                    // Nothing is left after filtering, so the list and action bar are hidden and
                    // showAd fills the empty screen.
                    fragment.recyclerView.setVisibility(View.GONE);
                    fragment.actionLayout.setVisibility(View.GONE);
                    fragment.noDataLayout.setVisibility(View.VISIBLE);
                    fragment.showAd();
                }
                return;
            }
            default: {
                GalleryViewActivity activity = (GalleryViewActivity) target;
                activity.loader.dismiss();
                // Takes the loaded list itself, unfiltered, and inserts placeholders into it by
                // the same rule as CleanerFragment.addAdPlaceholders.
                activity.items = list;
                if (list.size() > 0) {
                    // every tenth slot holds an ad placeholder
                    if (activity.items.size() > 0) {
                        for (int i = 0; i < activity.items.size(); i++) {
                            if (i != 0 && i % 10 == 0) {
                                activity.items.add(i, new MediaFile(activity.settings.adKey));
                            }
                        }
                        // Fewer than 10 entries, for example 6, get a single ad appended, making
                        // 7.
                        if (activity.items.size() < 10) {
                            activity.items.add(new MediaFile(activity.settings.adKey));
                        }
                    }
                    // Grid types 1, 2 and 5 pass true to the adapter; clicks go to openItem
                    // through ItemClickCallback kind 1.
                    int type = activity.galleryType;
                    if (type == 1 || type == 2 || type == 5) {
                        MediaAdapter adapter = new MediaAdapter(activity, activity.items, type, true, new ItemClickCallback(activity, 1));
                        activity.recyclerView.setAdapter(adapter);
                        activity.noDataLayout.setVisibility(View.GONE);
                    } else {
                        MediaAdapter adapter = new MediaAdapter(activity, activity.items, type, false, new ItemClickCallback(activity, 1));
                        activity.recyclerView.setAdapter(adapter);
                        activity.noDataLayout.setVisibility(View.GONE);
                    }
                    // The banner is shown only when there is media; the empty case fills
                    // adContainer instead.
                    AdManager.getInstance().loadAdmobBanner(activity, activity.adContainer, false);
                } else {
                    activity.noDataLayout.setVisibility(View.VISIBLE);
                    AppSettings settings = activity.settings;
                    // Same choice as CleanerFragment.showAd: a native ad when ads are enabled,
                    // otherwise a banner image at full width and 500/720 of the width in height,
                    // for example 720 × 500 px.
                    if (settings.useAds) {
                        AdManager.getInstance().populateNativeAd(activity, activity.adContainer, R.layout.native_progress);
                    } else {
                        int width = settings.screenWidth;
                        int height = width * 500 / 720;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                        activity.adContainer.setLayoutParams(params);
                        ImageView imageView = new ImageView(activity);
                        activity.adContainer.addView(imageView);
                        AdManager.getInstance().loadListBanner(activity, imageView);
                    }
                }
                return;
            }
        }
    }
}
