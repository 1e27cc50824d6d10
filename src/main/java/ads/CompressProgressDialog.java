/*
 * Shows a progress dialog with an icon, a message and an ad area. Every view is sized by scaling
 * design pixels from a 720 by 1280 layout to the screen size stored in AppSettings. useAds decides
 * whether AdManager fills the ad area with a native ad or with an image banner.
 */
package ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorraro.whatstatusdownload.R;

public final class CompressProgressDialog extends Dialog {
	public LinearLayout mainLayout;
	public AppSettings settings;
	public ProgressBar progressBar;
	public TextView messageText;
	public FrameLayout adContainer;
	public Context context;

	public CompressProgressDialog(Context context) {
		super(context, R.style.DIalogtheme);
		this.context = context;
		settings = AppSettings.getInstance();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.progress);
		// Back presses and outside taps do not close it, so the caller has to dismiss it when the
		// work ends.
		setCancelable(false);
		mainLayout = (LinearLayout) findViewById(R.id.main_linear);
		ImageView statusIcon = (ImageView) findViewById(R.id.status_icon);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		messageText = (TextView) findViewById(R.id.compressing_text);
		adContainer = (FrameLayout) findViewById(R.id.adbar);
		// Unit 0 is pixels; at screenWidth 1080 the text is 35*1080/720 = 52 px, because integer
		// division drops the .5.
		messageText.setTextSize(0, (35 * settings.screenWidth) / 720);
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), settings.fontName);
		messageText.setTypeface(typeface);
		int dialogWidth = (660 * settings.screenWidth) / 720;
		FrameLayout.LayoutParams dialogParams = new FrameLayout.LayoutParams(dialogWidth, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		mainLayout.setLayoutParams(dialogParams);
		// Icon size follows screen height: 150 px at 1280 and 225 px at 1920.
		int iconSize = (150 * settings.screenHeight) / 1280;
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
		iconParams.topMargin = ((20 * settings.screenHeight) / 1280);
		iconParams.bottomMargin = ((20 * settings.screenHeight) / 1280);
		statusIcon.setLayoutParams(iconParams);
		LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(-1, -2);
		progressParams.leftMargin = (15 * settings.screenWidth) / 720;
		progressParams.rightMargin = (15 * settings.screenWidth) / 720;
		progressParams.bottomMargin = ((20 * settings.screenHeight) / 1280);
		progressBar.setLayoutParams(progressParams);
		// Clears anything the layout put in the container, so only the ad view chosen below is
		// shown.
		adContainer.removeAllViews();
		if (settings.useAds) {
			adContainer.setPadding(20 * settings.screenWidth / 720, 20 * settings.screenWidth / 720, 20 * settings.screenWidth / 720, 20 * settings.screenWidth / 720);
			AdManager.getInstance().populateNativeAd(context, adContainer, R.layout.native_progress);
		} else {
			// Ad width is the dialog width less 20 design pixels on each side; at screenWidth 1080
			// that is 990 - 60 = 930 px, and the height is 500*930/720 = 645 px.
			int adWidth = (660 * settings.screenWidth) / 720 - ((40 * settings.screenWidth) / 720);
			adContainer.setLayoutParams(new LinearLayout.LayoutParams(adWidth, (500 * adWidth) / 720));
			ImageView adImageView = new ImageView(context);
			adContainer.addView(adImageView);
			AdManager.getInstance().loadListBanner(context, adImageView);
		}
	}
}
