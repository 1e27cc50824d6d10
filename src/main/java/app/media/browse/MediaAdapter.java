/*
 * Shows a folder's media files in a RecyclerView, as a three-column grid or as compact rows, with
 * ad slots mixed in. useGrid picks both which holder onCreateViewHolder builds and how
 * onBindViewHolder casts it. mediaType picks how each file is drawn. Taps and long presses go to
 * listener objects that share this adapter's selectionMode flag and the items' selected flags.
 * Selection mode starts on a long press and each tap in it toggles one item. Every tap and every
 * mode-starting long press is reported to selectionListener. getSelectedItems and clearSelection
 * read and reset those flags.
 */
package app.media.browse;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ads.AdManager;
import ads.AppSettings;
import app.media.model.MediaFile;
import com.bumptech.glide.Glide;
import com.dorraro.whatstatusdownload.R;

import java.util.ArrayList;

public final class MediaAdapter extends RecyclerView.Adapter {
    public Context mContext;
    public ArrayList<MediaFile> mItems;
    /**
     * 1 shows images, 2 and 5 show video thumbnails with a play overlay, 3 audio and 4 document
     * icons; other values set no picture.
     */
    public int mediaType;
    /**
     * Set by a long-press listener; while true, taps toggle selection instead of only reporting.
     * No method here sets it back to false.
     */
    public boolean selectionMode = false;
    /**
     * Receives the position of every tap, and of the long press that starts selection mode.
     */
    public SelectionCallback selectionListener;
    public AppSettings settings = AppSettings.getInstance();
    public Typeface typeface;
    /**
     * Must keep the value it had when holders were made: all holders share one view type, so a
     * change makes the bind cast throw.
     */
    public boolean useGrid;

    public interface SelectionCallback {
        void onItemClicked(int i);
    }

    /**
     * Row layout from folder_list, reused from the folder list, with the arrow hidden and a check
     * mark overlay added.
     */
    public final class CompactViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout adBar;
        public ImageView arrow;
        public ImageView icon;
        public LinearLayout mainLayout;
        public ImageView selectedIcon;
        public TextView sizeText;
        public TextView timeText;

        public CompactViewHolder(View view) {
            super(view);
            mainLayout = (LinearLayout) view.findViewById(R.id.main_linear);
            icon = (ImageView) view.findViewById(R.id.icon);
            timeText = (TextView) view.findViewById(R.id.time_text);
            sizeText = (TextView) view.findViewById(R.id.size_text);
            arrow = (ImageView) view.findViewById(R.id.arrow);
            adBar = (FrameLayout) view.findViewById(R.id.adbar);
            selectedIcon = (ImageView) view.findViewById(R.id.selected);
            // Sizes are scaled from a 720x1280 reference screen
            int padding = MediaAdapter.this.settings.screenWidth * 30 / 720;
            // On a 1080-wide screen the check mark is inset 1080 * 30 / 720 = 45 px on each side.
            selectedIcon.setPadding(padding, padding, padding, padding);
            timeText.setTextSize(0, MediaAdapter.this.settings.screenWidth * 32 / 720);
            timeText.setTypeface(MediaAdapter.this.typeface);
            sizeText.setTextSize(0, MediaAdapter.this.settings.screenWidth * 25 / 720);
            sizeText.setTypeface(MediaAdapter.this.typeface);
            // Rows here do not lead deeper, so the arrow from the shared layout is hidden.
            arrow.setVisibility(View.GONE);
            sizeText.setVisibility(View.VISIBLE);
            icon.setColorFilter(MediaAdapter.this.mContext.getResources().getColor(R.color.colorPrimaryDark));
            int rowHeight = MediaAdapter.this.settings.screenHeight * 120 / 1280;
            // Same row and ad-bar params as the folder list: full width, 120 px high on a
            // 1280-high reference screen.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, rowHeight);
            AppSettings appSettings = MediaAdapter.this.settings;
            params.leftMargin = params.rightMargin = appSettings.screenWidth * 5 / 720;
            params.topMargin = params.bottomMargin = appSettings.screenHeight * 3 / 1280;
            mainLayout.setLayoutParams(params);
            adBar.setLayoutParams(params);
            int iconSize = MediaAdapter.this.settings.screenHeight * 80 / 1280;
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            iconParams.leftMargin = iconParams.rightMargin = MediaAdapter.this.settings.screenWidth * 10 / 720;
            icon.setLayoutParams(iconParams);
        }
    }

    /**
     * Square grid cell from the list layout, with an image, a play overlay, a bottom text bar and
     * a check mark.
     */
    public final class GridViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout adBar;
        public LinearLayout bottomLayout;
        public FrameLayout mainFrame;
        public ImageView mainImage;
        public ImageView play;
        public ImageView playIcon;
        public ImageView selectedIcon;
        public TextView timeText;

        public GridViewHolder(View view) {
            super(view);
            mainFrame = (FrameLayout) view.findViewById(R.id.main_frame);
            adBar = (FrameLayout) view.findViewById(R.id.adbar);
            mainImage = (ImageView) view.findViewById(R.id.main_image);
            play = (ImageView) view.findViewById(R.id.play);
            bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_linear);
            playIcon = (ImageView) view.findViewById(R.id.play_icon);
            timeText = (TextView) view.findViewById(R.id.time_text);
            selectedIcon = (ImageView) view.findViewById(R.id.selected);
            // Three square cells per row
            AppSettings appSettings = MediaAdapter.this.settings;
            // On a 1080 x 1920 screen: 1080 / 3 = 360 minus 1920 * 2 / 1280 = 3 gives a 357 px
            // cell.
            int cellSize = appSettings.screenWidth / 3 - appSettings.screenHeight * 2 / 1280;
            // The cell is centred. The ad bar shares these params, so ad slots match the
            // cell size.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cellSize, cellSize, Gravity.CENTER);
            // 1 px margins at 1920 high; none at the bottom.
            int screenHeight = MediaAdapter.this.settings.screenHeight;
            params.topMargin = screenHeight * 1 / 1280;
            params.leftMargin = screenHeight * 1 / 1280;
            params.rightMargin = screenHeight * 1 / 1280;
            mainFrame.setLayoutParams(params);
            adBar.setLayoutParams(params);
            int padding = MediaAdapter.this.settings.screenWidth * 90 / 720;
            // 1080 * 90 / 720 = 135 px inset each side, leaving a 87 px check mark in a 357 px
            // cell.
            selectedIcon.setPadding(padding, padding, padding, padding);
            // The small play icon in the bottom bar stays hidden, whatever the media type.
            playIcon.setVisibility(View.GONE);
            // A fifth of a column: 1080/3/5 = 72 px. The bar is pinned to the bottom centre.
            int bottomHeight = MediaAdapter.this.settings.screenWidth / 3 / 5;
            FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomHeight, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            bottomLayout.setLayoutParams(bottomParams);
            // 1080 / 3 / 7 = 51 px square.
            int playIconSize = MediaAdapter.this.settings.screenWidth / 3 / 7;
            LinearLayout.LayoutParams playIconParams = new LinearLayout.LayoutParams(playIconSize, playIconSize);
            playIcon.setLayoutParams(playIconParams);
            // 1080 * 20 / 720 = 30 px text.
            timeText.setTextSize(0, MediaAdapter.this.settings.screenWidth * 20 / 720);
            timeText.setTypeface(MediaAdapter.this.typeface);
        }
    }

    public MediaAdapter(Context context, ArrayList<MediaFile> arrayList, int i, boolean z, SelectionCallback selectionCallback) {
        this.mContext = context;
        this.mItems = arrayList;
        this.mediaType = i;
        this.useGrid = z;
        this.selectionListener = selectionCallback;
        // Fails with an exception when settings.fontName names no asset.
        this.typeface = Typeface.createFromAsset(context.getAssets(), this.settings.fontName);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Must match the branch taken in onCreateViewHolder, since each branch casts to its own
        // holder type.
        if (this.useGrid) {
            GridViewHolder gridViewHolder = (GridViewHolder) viewHolder;
            // An item whose path equals the ad key is an ad slot
            if (this.mItems.get(i).path.equals(this.settings.adKey)) {
                // Both visibilities are reset on each bind because a recycled holder may have
                // shown the other kind of cell.
                gridViewHolder.mainFrame.setVisibility(View.GONE);
                gridViewHolder.adBar.setVisibility(View.VISIBLE);
                FrameLayout frameLayout = gridViewHolder.adBar;
                // A recycled ad bar is emptied first, so each bind leaves one ad in it.
                frameLayout.removeAllViews();
                // Native ads use native_browse in the grid, and the banner path uses
                // loadListBanner.
                if (this.settings.useAds) {
                    AdManager.getInstance().populateNativeAd(this.mContext, frameLayout, R.layout.native_browse);
                } else {
                    ImageView imageView = new ImageView(this.mContext);
                    frameLayout.addView(imageView);
                    AdManager.getInstance().loadListBanner(this.mContext, imageView);
                }
            } else {
                gridViewHolder.mainFrame.setVisibility(View.VISIBLE);
                gridViewHolder.adBar.setVisibility(View.GONE);
                // A value outside 1 to 5 leaves the image and play overlay as a recycled holder
                // last had them.
                int i2 = this.mediaType;
                if (i2 == 1) {
                    // isUri chooses between the item's uri and its filePath as the Glide source;
                    // the placeholder shows until loading ends.
                    Glide.with(this.mContext).load(this.mItems.get(i).isUri ? this.mItems.get(i).uri : this.mItems.get(i).filePath).placeholder(R.drawable.empty_loader).into(gridViewHolder.mainImage);
                    gridViewHolder.play.setVisibility(View.GONE);
                } else if (i2 == 2) {
                    Glide.with(this.mContext).load(this.mItems.get(i).isUri ? this.mItems.get(i).uri : this.mItems.get(i).filePath).placeholder(R.drawable.empty_video).into(gridViewHolder.mainImage);
                    gridViewHolder.play.setVisibility(View.VISIBLE);
                } else if (i2 == 3) {
                    // Audio and document files get a fixed icon instead of a thumbnail.
                    gridViewHolder.mainImage.setImageResource(R.drawable.audio);
                    gridViewHolder.play.setVisibility(View.GONE);
                } else if (i2 == 4) {
                    gridViewHolder.mainImage.setImageResource(R.drawable.document);
                    gridViewHolder.play.setVisibility(View.GONE);
                } else if (i2 == 5) {
                    Glide.with(this.mContext).load(this.mItems.get(i).isUri ? this.mItems.get(i).uri : this.mItems.get(i).filePath).placeholder(R.drawable.empty_video).into(gridViewHolder.mainImage);
                    gridViewHolder.play.setVisibility(View.VISIBLE);
                }
                // The item's placeholder text goes into the bottom bar.
                TextView textView = gridViewHolder.timeText;
                StringBuilder sb = new StringBuilder("");
                sb.append(this.mItems.get(i).placeholder);
                textView.setText(sb.toString());
                // Set on both branches so a recycled cell never keeps an old check mark.
                if (this.mItems.get(i).selected) {
                    gridViewHolder.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    gridViewHolder.selectedIcon.setVisibility(View.GONE);
                }
                // Kind 0 makes SelectableClickHandler toggle in selection mode and report the tap;
                // the long press starts selection mode.
                gridViewHolder.mainFrame.setOnClickListener(new SelectableClickHandler(this, i, 0));
                gridViewHolder.mainFrame.setOnLongClickListener(new SelectLongClickListener(this, i));
            }
        } else {
            CompactViewHolder compactViewHolder = (CompactViewHolder) viewHolder;
            // A null path throws here too; an item matching the ad key becomes an ad row.
            if (this.mItems.get(i).path.equals(this.settings.adKey)) {
                compactViewHolder.mainLayout.setVisibility(View.GONE);
                compactViewHolder.adBar.setVisibility(View.VISIBLE);
                FrameLayout frameLayout2 = compactViewHolder.adBar;
                // A recycled ad bar is emptied first, so each bind leaves one ad in it.
                frameLayout2.removeAllViews();
                if (this.settings.useAds) {
                    AdManager.getInstance().populateNativeAd(this.mContext, frameLayout2, R.layout.native_list);
                } else {
                    ImageView imageView2 = new ImageView(this.mContext);
                    frameLayout2.addView(imageView2);
                    // The compact branch uses native_list and loadBrowseBanner, like the folder
                    // list.
                    AdManager.getInstance().loadBrowseBanner(this.mContext, imageView2);
                }
            } else {
                compactViewHolder.mainLayout.setVisibility(View.VISIBLE);
                compactViewHolder.adBar.setVisibility(View.GONE);
                int i3 = this.mediaType;
                // Only audio and document types change the icon; other types keep the layout's
                // default icon, tinted in the constructor.
                if (i3 == 3) {
                    compactViewHolder.icon.setImageResource(R.drawable.audio);
                } else if (i3 == 4) {
                    compactViewHolder.icon.setImageResource(R.drawable.document);
                }
                TextView textView2 = compactViewHolder.timeText;
                StringBuilder sb2 = new StringBuilder("");
                // The row's title is the item's path, with its placeholder text below it.
                sb2.append(this.mItems.get(i).path);
                textView2.setText(sb2.toString());
                TextView textView3 = compactViewHolder.sizeText;
                StringBuilder sb3 = new StringBuilder("");
                sb3.append(this.mItems.get(i).placeholder);
                textView3.setText(sb3.toString());
                if (this.mItems.get(i).selected) {
                    compactViewHolder.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    compactViewHolder.selectedIcon.setVisibility(View.GONE);
                }
                // MediaClickListener and FolderLongClickListener act like the grid's click and
                // long-press listeners.
                compactViewHolder.mainLayout.setOnClickListener(new MediaClickListener(this, i));
                compactViewHolder.mainLayout.setOnLongClickListener(new FolderLongClickListener(this, i));
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Called only for new holders, so useGrid is read here once per holder.
        if (this.useGrid) {
            return new GridViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list, viewGroup, false));
        }
        return new CompactViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.folder_list, viewGroup, false));
    }

    /**
     * Returns a new list of the same MediaFile objects, in list order; it is empty when nothing is
     * selected.
     */
    public final ArrayList<MediaFile> getSelectedItems() {
        ArrayList<MediaFile> arrayList = new ArrayList<>();
        for (int i = 0; i < this.mItems.size(); i++) {
            if (this.mItems.get(i).selected) {
                arrayList.add(this.mItems.get(i));
            }
        }
        return arrayList;
    }

    /**
     * Clears only the item flags; selectionMode stays as it is.
     */
    public final void clearSelection() {
        for (int i = 0; i < this.mItems.size(); i++) {
            MediaFile mediaFile = this.mItems.get(i);
            mediaFile.selected = false;
            this.mItems.set(i, mediaFile);
        }
        // Rebinds every row so all check marks hide.
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        // Ad slots count as items, so this includes them.
        return this.mItems.size();
    }
}
