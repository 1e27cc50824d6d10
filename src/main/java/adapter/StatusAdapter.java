package adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorraro.whatstatusdownload.R;

import java.util.ArrayList;

import ads.AdManager;
import ads.AppSettings;
import app.media.browse.ItemClickHandler;

/**
 * Three-per-row grid of one status's page images (addresses); an entry equal to adKey is an ad
 * cell. A tap on a page goes through ItemClickHandler to the pager.
 */
public final class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.CellHolder> {

    public interface GridCallback {
    }

    public Context context;
    public ArrayList<String> items;
    public GridCallback gridListener;
    public AppSettings settings = AppSettings.getInstance();

    public StatusAdapter(Context context, ArrayList<String> items, GridCallback gridListener) {
        this.context = context;
        this.items = items;
        this.gridListener = gridListener;
    }

    public final class CellHolder extends RecyclerView.ViewHolder {
        public FrameLayout mainFrame;
        public ImageView mainImage;
        public FrameLayout adBar;

        public CellHolder(View view) {
            super(view);
            mainFrame = view.findViewById(R.id.main_frame);
            mainImage = view.findViewById(R.id.main_image);
            adBar = view.findViewById(R.id.adbar);
            // Square cells, three per row, scaled from the screen width.
            int cellSize = settings.screenWidth / 3 - settings.screenHeight * 2 / 1280;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cellSize, cellSize, Gravity.CENTER);
            params.topMargin = params.leftMargin = params.rightMargin = settings.screenHeight / 1280;
            mainFrame.setLayoutParams(params);
            adBar.setLayoutParams(params);
        }
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CellHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.status_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(CellHolder holder, int position) {
        if (items.get(position).equals(settings.adKey)) {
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
        } else {
            holder.mainFrame.setVisibility(View.VISIBLE);
            holder.adBar.setVisibility(View.GONE);
            Glide.with(context).load(items.get(position)).into(holder.mainImage);
            holder.mainFrame.setOnClickListener(new ItemClickHandler(this, position, 1));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
