/*
 * Fragment that builds the drawer's menu list and its ad area. onCreateView fills items from
 * AppSettings, binds them to a RecyclerView through FolderListAdapter with an ItemClickListener
 * tied to this fragment, and then handles the ad container. With useAds on, a native ad is loaded
 * at once. With useAds off, a Timer starts a RefreshTask every second. onDestroyView stops that
 * timer, so the timer and the view live and die together.
 */
package com.dorraro.whatstatusdownload.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorraro.whatstatusdownload.R;

import ads.AdManager;
import ads.AppSettings;

import app.folder.FolderListAdapter;
import app.media.model.MediaInfo;
import util.ClickHandlers;
import util.RefreshTask;

import listener.ItemClickListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LeftDrawer extends Fragment {
   public static final int defaultPosition = 0;

   public FrameLayout adContainer;
   public LeftDrawer.DrawerCallback callback;
   public AppSettings settings = AppSettings.getInstance();
   public RecyclerView recyclerView;
   public ArrayList<MediaInfo> items = new ArrayList<>();
   /**
    * Non-null only while a refresh timer is running for the current view; onCreateView and
    * onDestroyView both cancel the timer and clear this field.
    */
   public Timer refreshTimer;

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.left_drawer, container, false);
      // A view made again for the same fragment lists each entry once.
      this.items.clear();

      Typeface.createFromAsset(this.requireActivity().getAssets(), this.settings.fontName);
      // "Get Status" and "Downloaded Status" are added only when showStatusTools is on, so the
      // list holds four or six entries, and every later entry's position shifts by one or two
      // accordingly.
      if (this.settings.showStatusTools) {
         this.items.add(new MediaInfo("Get Status", R.drawable.tool_status, this.settings.typeImage, 0));
      }
      this.items.add(new MediaInfo("Direct chat to Whatsapp", R.drawable.icon_direct_chat, this.settings.typeVideo, 0));
      if (this.settings.showStatusTools) {
         this.items.add(new MediaInfo("Downloaded Status", R.drawable.save, this.settings.typeAudio, 0));
      }

      this.items.add(new MediaInfo("Cleaner", R.drawable.icon_cleaner, this.settings.typeDocument, 1));
      this.items.add(new MediaInfo("Share App", R.drawable.icon_share, this.settings.typeGif, 0));
      this.items.add(new MediaInfo("Rate App", R.drawable.icon_rate, this.settings.typeSticker, 0));

      this.recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);

      this.recyclerView.setLayoutManager(new LinearLayoutManager(this.recyclerView.getContext()));

      FolderListAdapter adapter = new FolderListAdapter(this.requireActivity(), this.items, new ItemClickListener(this));
      this.recyclerView.setAdapter(adapter);
      this.adContainer = (FrameLayout)view.findViewById(R.id.adbar);
      ((LinearLayout)view.findViewById(R.id.main_linear)).setOnClickListener(ClickHandlers.clickListener);

      if (!settings.useAds) {
         // Cancelling any earlier timer first keeps a single timer per fragment, even if
         // onCreateView runs again before onDestroyView has cleared it.
         if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
         }

         this.refreshTimer = new Timer();
         TimerTask refreshTask = new RefreshTask(this);
         long period = 1000L;
         // The first run comes after one second and then one every second, all on the Timer's own
         // background thread rather than the UI thread.
         this.refreshTimer.scheduleAtFixedRate(refreshTask, period, period);
      } else {
         this.showAd();
      }

      return view;

   }

   // The timer posts to this fragment's activity, so it stops with the view that started it.
   @Override
   public void onDestroyView() {
      super.onDestroyView();
      if (this.refreshTimer != null) {
         this.refreshTimer.cancel();
         this.refreshTimer = null;
      }
   }

   /**
    * onCreateView calls this only with useAds on, so the banner branch runs only when other code
    * calls it while ads are off.
    */
   public final void showAd() {
      if (this.settings.useAds) {
         AdManager.getInstance().populateNativeAd(this.requireActivity(), this.adContainer, R.layout.native_progress);
      } else {
         // Keeps a 720:500 aspect ratio at full screen width; multiplying before dividing keeps
         // integer precision, so a width of 1080 gives 540000/720 = 750.
         int height = this.settings.screenWidth * 500 / 720;
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.settings.screenWidth, height);
         this.adContainer.setLayoutParams(params);
         ImageView banner = new ImageView(this.requireActivity());
         this.adContainer.addView(banner);
         AdManager.getInstance().loadListBanner(this.requireActivity(), banner);
      }

   }

   public interface DrawerCallback {
   }
}
