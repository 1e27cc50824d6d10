/*
 * Shows a RecyclerView list of folder rows, with some rows turned into ad slots. FolderViewHolder
 * lays out each row once, sizing it from the shared AppSettings screen size and the adapter's
 * asset font. onBindViewHolder then either fills the row's ad bar or shows the item's texts and
 * icon. For a folder row it attaches an ItemClickHandler of kind 0, which passes the tapped
 * position on to the callback. The adapter keeps the caller's list itself, so changes to it appear
 * only once the adapter is notified.
 */
package app.media.browse;

import android.content.Context;
import android.graphics.Typeface;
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
import com.dorraro.whatstatusdownload.R;

import java.util.ArrayList;

public final class FolderAdapter extends RecyclerView.Adapter {
    /**
     * Declares no methods of its own; ItemClickHandler casts it to ListClickListener, so the
     * object passed in must implement that or a tap throws ClassCastException.
     */
    public FolderCallback listener;
    public Context mContext;
    public ArrayList<MediaFile> mItems;
    /**
     * Shared singleton read for screen width and height, the font asset name, the ad key and the
     * ad switch.
     */
    public AppSettings settings = AppSettings.getInstance();
    /**
     * Loaded once in the constructor, before any holder exists, so every holder reads a ready
     * font.
     */
    public Typeface typeface;

    public interface FolderCallback {
    }

    public final class FolderViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout adBar;
        public ImageView arrow;
        public ImageView icon;
        public LinearLayout mainLayout;
        public TextView sizeText;
        public TextView timeText;

        /**
         * Runs once per created holder, not per bind, so these sizes stay fixed while the holder
         * is recycled; on a 1080 x 1920 screen the title text is 1080 * 32 / 720 = 48 px and the
         * size text 40 px.
         */
        public FolderViewHolder(View view) {
            super(view);
            mainLayout = (LinearLayout) view.findViewById(R.id.main_linear);
            icon = (ImageView) view.findViewById(R.id.icon);
            timeText = (TextView) view.findViewById(R.id.time_text);
            sizeText = (TextView) view.findViewById(R.id.size_text);
            arrow = (ImageView) view.findViewById(R.id.arrow);
            adBar = (FrameLayout) view.findViewById(R.id.adbar);
            sizeText.setVisibility(View.VISIBLE);
            arrow.setColorFilter(FolderAdapter.this.mContext.getColor(R.color.Aacho));
            // Sizes are scaled from a 720x1280 reference screen
            timeText.setTextSize(0, FolderAdapter.this.settings.screenWidth * 32 / 720);
            timeText.setTypeface(FolderAdapter.this.typeface);
            sizeText.setTextSize(0, FolderAdapter.this.settings.screenWidth * 27 / 720);
            sizeText.setTypeface(FolderAdapter.this.typeface);
            // Integer maths truncates: 1920 * 120 / 1280 = 180 px row height, with 7 px side and 4
            // px top and bottom margins.
            int rowHeight = FolderAdapter.this.settings.screenHeight * 120 / 1280;
            // -1 is MATCH_PARENT; the same params go to the row and the ad bar, so an ad slot
            // takes exactly a folder row's height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, rowHeight);
            AppSettings appSettings = FolderAdapter.this.settings;
            params.leftMargin = params.rightMargin = appSettings.screenWidth * 5 / 720;
            params.topMargin = params.bottomMargin = appSettings.screenHeight * 3 / 1280;
            mainLayout.setLayoutParams(params);
            adBar.setLayoutParams(params);
            // 1920 * 80 / 1280 = 120 px square icon; the arrow below works out the same way to 45
            // px.
            int iconSize = FolderAdapter.this.settings.screenHeight * 80 / 1280;
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            iconParams.leftMargin = iconParams.rightMargin = FolderAdapter.this.settings.screenWidth * 10 / 720;
            icon.setLayoutParams(iconParams);
            int arrowSize = FolderAdapter.this.settings.screenHeight * 30 / 1280;
            LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(arrowSize, arrowSize);
            arrowParams.leftMargin = arrowParams.rightMargin = FolderAdapter.this.settings.screenWidth * 7 / 720;
            arrow.setLayoutParams(arrowParams);
        }
    }

    public FolderAdapter(Context context, ArrayList<MediaFile> arrayList, FolderCallback folderCallback) {
        this.mContext = context;
        this.mItems = arrayList;
        this.listener = folderCallback;
        // Reading fails with an exception when settings.fontName names no asset.
        this.typeface = Typeface.createFromAsset(context.getAssets(), this.settings.fontName);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.folder_list, viewGroup, false));
    }

    @Override
    public final int getItemCount() {
        return this.mItems.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // onCreateViewHolder only ever builds FolderViewHolder, so this cast holds.
        FolderViewHolder folderViewHolder = (FolderViewHolder) viewHolder;
        // An item whose path equals the ad key is an ad slot
        if (this.mItems.get(i).path.equals(this.settings.adKey)) {
            // Both visibilities are set on each bind because a holder may last have shown the
            // other kind of row.
            folderViewHolder.mainLayout.setVisibility(View.GONE);
            folderViewHolder.adBar.setVisibility(View.VISIBLE);
            FrameLayout frameLayout = folderViewHolder.adBar;
            // A recycled ad bar is emptied first, so each bind leaves one ad in it.
            frameLayout.removeAllViews();
            // With ads on, a native ad is inflated into the bar from native_list; otherwise a new
            // ImageView is added and loadBrowseBanner fills it.
            if (this.settings.useAds) {
                AdManager.getInstance().populateNativeAd(this.mContext, frameLayout, R.layout.native_list);
            } else {
                ImageView imageView = new ImageView(this.mContext);
                frameLayout.addView(imageView);
                AdManager.getInstance().loadBrowseBanner(this.mContext, imageView);
            }
        } else {
            folderViewHolder.mainLayout.setVisibility(View.VISIBLE);
            folderViewHolder.adBar.setVisibility(View.GONE);
            TextView textView = folderViewHolder.timeText;
            // Two leading spaces indent the text from the icon.
            StringBuilder sb = new StringBuilder("  ");
            sb.append(this.mItems.get(i).path);
            textView.setText(sb.toString());
            TextView textView2 = folderViewHolder.sizeText;
            StringBuilder sb2 = new StringBuilder("  ");
            sb2.append(this.mItems.get(i).placeholder);
            textView2.setText(sb2.toString());
            // The item's order field is used as a drawable resource id for the icon.
            folderViewHolder.icon.setImageResource(this.mItems.get(i).order);
            // The position is fixed at bind time, so the handler reports the right item only while
            // the list is rebound after it changes.
            folderViewHolder.mainLayout.setOnClickListener(new ItemClickHandler(this, i, 0));
        }
    }
}
