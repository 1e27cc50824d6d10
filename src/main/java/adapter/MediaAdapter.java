package adapter;

import android.content.Context;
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

import app.media.model.FilePair;

import com.bumptech.glide.Glide;
import com.dorraro.whatstatusdownload.R;

import java.util.ArrayList;

/**
 * Three-per-row grid of status files (R.layout.list cells). FilePair.name is a path, a content URI
 * or adKey (an ad cell: a native ad once useAds is set, else a house banner); FilePair.path is a
 * video's duration, shown with the play mark, or "".
 */
public final class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public Context context;
    public ArrayList<FilePair> items;
    public OnItemClickListener listener;
    public AppSettings settings = AppSettings.getInstance();

    public MediaAdapter(Context context, ArrayList<FilePair> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout mainFrame, adBar;
        public ImageView mainImage, play;
        public LinearLayout bottomLayout;
        public TextView timeText;

        public ViewHolder(View view) {
            super(view);
            mainFrame = view.findViewById(R.id.main_frame);
            adBar = view.findViewById(R.id.adbar);
            mainImage = view.findViewById(R.id.main_image);
            play = view.findViewById(R.id.play);
            bottomLayout = view.findViewById(R.id.bottom_linear);
            timeText = view.findViewById(R.id.time_text);
            // Square cells, three to a row, as in the media browser grid.
            int cellSize = settings.screenWidth / 3 - settings.screenHeight * 2 / 1280;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cellSize, cellSize, Gravity.CENTER);
            params.topMargin = params.leftMargin = params.rightMargin = settings.screenHeight / 1280;
            mainFrame.setLayoutParams(params);
            adBar.setLayoutParams(params);
            timeText.setTextSize(0, settings.screenWidth * 20 / 720);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FilePair item = items.get(position);
        if (item.name.equals(settings.adKey)) {
            holder.mainFrame.setVisibility(View.GONE);
            holder.adBar.setVisibility(View.VISIBLE);
            holder.adBar.removeAllViews();
            if (settings.useAds) {
                AdManager.getInstance().populateNativeAd(context, holder.adBar, R.layout.native_browse);
            } else {
                ImageView imageView = new ImageView(context);
                holder.adBar.addView(imageView);
                AdManager.getInstance().loadListBanner(context, imageView);
            }
            return;
        }
        holder.mainFrame.setVisibility(View.VISIBLE);
        holder.adBar.setVisibility(View.GONE);
        boolean video = !item.path.equals("");
        Glide.with(context).load(settings.toUri(item.name)).placeholder(video ? R.drawable.empty_video : R.drawable.empty_loader).into(holder.mainImage);
        holder.play.setVisibility(video ? View.VISIBLE : View.GONE);
        holder.bottomLayout.setVisibility(video ? View.VISIBLE : View.GONE);
        holder.timeText.setText(item.path);
        holder.mainFrame.setOnClickListener(view -> listener.onItemClick(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
