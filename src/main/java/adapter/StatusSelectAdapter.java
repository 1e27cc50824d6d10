package adapter;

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

import com.bumptech.glide.Glide;
import com.dorraro.whatstatusdownload.R;

import java.util.ArrayList;

import ads.AppSettings;
import app.media.browse.SelectableClickHandler;
import app.media.model.StatusInfo;
import j2.ListClickListener;

/**
 * Rows of the config's status catalog: the first page image, the name and the page count. A tap
 * goes through SelectableClickHandler to the listener.
 */
public final class StatusSelectAdapter extends RecyclerView.Adapter<StatusSelectAdapter.RowHolder> {

    public Context context;
    public ArrayList<StatusInfo> items;
    public ListClickListener listener;
    public AppSettings settings = AppSettings.getInstance();
    public Typeface typeface;

    public StatusSelectAdapter(Context context, ArrayList<StatusInfo> items, ListClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.typeface = Typeface.createFromAsset(context.getAssets(), settings.fontName);
    }

    public final class RowHolder extends RecyclerView.ViewHolder {
        public LinearLayout mainLayout;
        public ImageView icon;
        public TextView nameText;
        public TextView countText;

        public RowHolder(View view) {
            super(view);
            mainLayout = view.findViewById(R.id.main_linear);
            icon = view.findViewById(R.id.icon);
            nameText = view.findViewById(R.id.time_text);
            countText = view.findViewById(R.id.size_text);
            // Sized from the 720x1280 reference screen like the other rows.
            int iconSize = settings.screenHeight * 120 / 1280;
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            iconParams.leftMargin = iconParams.rightMargin = settings.screenWidth * 10 / 720;
            icon.setLayoutParams(iconParams);
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth * 32 / 720);
            nameText.setTypeface(typeface);
            countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth * 25 / 720);
            countText.setTypeface(typeface);
        }
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.status_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        StatusInfo statusInfo = items.get(position);
        holder.nameText.setText(statusInfo.name);
        holder.countText.setText(statusInfo.pageCount + " images");
        Glide.with(context).load(statusInfo.path.replace("ABC", "1")).into(holder.icon);
        holder.mainLayout.setOnClickListener(new SelectableClickHandler(this, position, 1));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
