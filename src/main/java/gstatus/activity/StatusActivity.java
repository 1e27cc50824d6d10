/*
 * onCreate builds the screen in order. The toolbar becomes the action bar with the config's title,
 * the list shows config.mediaList with this activity as tap listener, and an AdMob banner goes
 * into adbar. The custom font is applied to the toolbar's title view last. A tap sends only its
 * position as INDEX, a position into config.mediaList.
 */
package gstatus.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.StatusSelectAdapter;

import ads.AdManager;
import ads.AppSettings;

import com.dorraro.whatstatusdownload.R;

import j2.ListClickListener;

/**
 * Lists the config's status catalog (config.mediaList); a tap opens that status in DetailActivity.
 */
public class StatusActivity extends AppCompatActivity implements ListClickListener {

    public AppSettings config = AppSettings.getInstance();
    public Toolbar toolbar;
    public Typeface typeface;
    public RecyclerView recyclerView;
    public FrameLayout adbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(config.statusTitle);
        typeface = Typeface.createFromAsset(getAssets(), config.fontName);

        recyclerView = findViewById(R.id.recyclerView);
        // The no-data view is always hidden here, even when the catalog is empty.
        findViewById(R.id.no_data).setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new StatusSelectAdapter(this, config.mediaList, this));

        adbar = findViewById(R.id.adbar);
        AdManager.getInstance().loadAdmobBanner(this, adbar, false);

        // Finds the title view by comparing each child's text with the toolbar title. This needs
        // setTitle to have run already, and only the first match is changed.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView && ((TextView) view).getText().equals(toolbar.getTitle())) {
                ((TextView) view).setTypeface(typeface);
                break;
            }
        }
    }

    @Override
    public final void onListItemClicked(int position) {
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("INDEX", position);
        startActivity(intent);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloaded on every resume, so the browse banner refreshes when the user returns.
        AdManager.getInstance().loadBrowseBanner(this, (ImageView) findViewById(R.id.banner_ad));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts like back; the event still goes on to the superclass.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
