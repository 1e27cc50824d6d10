/*
 * Fills a RecyclerView with one row per MediaInfo in items, each showing an icon, a text label and
 * an optional arrow. onCreateViewHolder inflates the row layout, and the view holder then sizes
 * every view in proportion to the screen size from AppSettings. onBindViewHolder sets the row's
 * content and attaches a FolderClickListener that carries the row's position. Every holder reads
 * the context, typeface and settings through the enclosing adapter.
 */
package app.folder;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorraro.whatstatusdownload.R;

import ads.AppSettings;

import app.media.model.MediaInfo;

import java.util.ArrayList;

public final class FolderListAdapter extends RecyclerView.Adapter<FolderListAdapter.FolderViewHolder>  {

    public ArrayList<MediaInfo> items;
    public FolderSelectionCallback listener;
    public Context context;
    public Typeface typeface;
    public AppSettings settings = AppSettings.getInstance();

    public FolderListAdapter(Context context, ArrayList<MediaInfo> items, FolderSelectionCallback listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // The font is loaded once per adapter from the asset path in settings.fontName and reused
        // by every holder.
        typeface = Typeface.createFromAsset(context.getAssets(), settings.fontName);
    }


    @Override
    public void onBindViewHolder(FolderViewHolder holder, final int position) {
        holder.container.setVisibility(View.VISIBLE);

        // The item's width field is used as a drawable resource id, and its path is used as the
        // label with two leading spaces.
        holder.icon.setImageResource(items.get(position).width);
        holder.timeText.setText("  "+items.get(position).path);

        // The arrow shows only when size is exactly 1. Visibility is set in both branches because
        // a recycled holder keeps whatever visibility its previous row had.
        if (items.get(position).size == 1){
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            holder.arrow.setVisibility(View.GONE);
        }

        // A new listener is made on each bind, so it always carries the position this holder
        // currently shows.
        holder.container.setOnClickListener(new FolderClickListener(this, position));
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_list, parent, false);
        return new FolderViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * This is an inner class so it can use the adapter's context, typeface and settings.
     */
    public final class FolderViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView icon, arrow;
        public TextView timeText;

        public FolderViewHolder(View v) {
            super(v);

            container = (LinearLayout) v.findViewById(R.id.main_linear);
            icon = (ImageView) v.findViewById(R.id.icon);
            timeText = (TextView) v.findViewById(R.id.time_text);
            arrow = (ImageView) v.findViewById(R.id.arrow);

            icon.setColorFilter(context.getColor(R.color.colorPrimary));
            arrow.clearColorFilter();
            arrow.setImageResource(R.drawable.new_tagg);

            // Sizes are in pixels, scaled from a 720-pixel-wide base with integer division. For
            // example, a 1080-wide screen gives 1080*30/720 = 45 px.
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    settings.screenWidth*30/720);
            timeText.setTypeface(typeface);


            // Row height scales against a 1280-pixel-high base: a 1920-high screen gives 135 px,
            // with 4 px top and bottom margins.
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    settings.screenHeight*90/1280);
            llParams.leftMargin = settings.screenWidth*15/720;
            llParams.rightMargin = settings.screenWidth*5/720;
            llParams.topMargin = settings.screenHeight*3/1280;
            llParams.bottomMargin = settings.screenHeight*3/1280;
            container.setLayoutParams(llParams);

            // The icon and arrow share one params object, so both are squares of iconSize, e.g. 75
            // px on a 1920-high screen.
            int iconSize = settings.screenHeight*50/1280;
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(iconSize, iconSize);
            params2.leftMargin = settings.screenWidth*10/720;
            params2.rightMargin = settings.screenWidth*10/720;
            icon.setLayoutParams(params2);
            arrow.setLayoutParams(params2);

        }

    }

    /**
     * It has no methods; FolderClickListener casts the stored listener to another type before
     * using it.
     */
    public interface FolderSelectionCallback {
    }

}
