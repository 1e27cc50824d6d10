/*
 * Shows a storage permission dialog with a title, text, picture, note, cancel text and grant
 * button, all sized from the 720 by 1280 design. Cancel goes to DismissClickListener, which only
 * closes the dialog. Grant goes to ButtonClickListener, which closes the dialog and then, if
 * listener is set, asks the starting screen for folder tree access.
 */
package ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorraro.whatstatusdownload.R;

public final class PermissionDialog extends Dialog {
	public TextView titleText;
	public TextView subText;
	public TextView noteText;
	public TextView cancelText;
	public Button grantButton;
	public ImageView useImage;
	public LinearLayout mainLayout;
	/**
	 * May be null, in which case grant only closes the dialog; ButtonClickListener casts it to
	 * MediaLoadCallback, so any other Listener type throws on grant.
	 */
	public Listener listener;
	public Context context;
	public AppSettings settings;

	public PermissionDialog(Context context, Listener listener) {
		super(context, R.style.DIalogtheme);
		settings = AppSettings.getInstance();
		this.context = context;
		this.listener = listener;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.use_this);
		setCancelable(false);
		mainLayout = (LinearLayout) findViewById(R.id.main_linear);
		titleText = (TextView) findViewById(R.id.title);
		subText = (TextView) findViewById(R.id.sub);
		useImage = (ImageView) findViewById(R.id.use);
		noteText = (TextView) findViewById(R.id.note);
		LinearLayout buttonPanel = (LinearLayout) findViewById(R.id.buttonPanel);
		cancelText = (TextView) findViewById(R.id.cancel);
		grantButton = (Button) findViewById(R.id.grant);
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), settings.fontName);
		titleText.setTextSize(0, (35 * settings.screenWidth) / 720);
		titleText.setTypeface(typeface, Typeface.BOLD);
		subText.setTextSize(0, (30 * settings.screenWidth) / 720);
		subText.setTypeface(typeface);
		noteText.setTextSize(0, (24 * settings.screenWidth) / 720);
		noteText.setTypeface(typeface);
		cancelText.setTextSize(0, (35 * settings.screenWidth) / 720);
		cancelText.setTypeface(typeface);
		grantButton.setTextSize(0, (32 * settings.screenWidth) / 720);
		grantButton.setTypeface(typeface);
		int dialogWidth = (660 * settings.screenWidth) / 720;
		FrameLayout.LayoutParams dialogParams = new FrameLayout.LayoutParams(dialogWidth, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		mainLayout.setLayoutParams(dialogParams);
		int imageWidth = (500 * settings.screenWidth) / 720;
		// Height keeps a 369:809 ratio to width; at screenWidth 720 the image is 500 px wide and
		// 369*500/809 = 228 px high.
		int imageHeight = (369 * imageWidth) / 809;
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
		imageParams.topMargin = (20 * settings.screenHeight) / 1280;
		imageParams.bottomMargin = (20 * settings.screenHeight) / 1280;
		useImage.setLayoutParams(imageParams);
		// -2 is WRAP_CONTENT in both directions; only a left margin of 30 design pixels is fixed.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-2, -2);
		buttonParams.leftMargin = (30 * settings.screenWidth) / 720;
		grantButton.setLayoutParams(buttonParams);
		mainLayout.setPadding(0, (25 * settings.screenHeight) / 1280, 0, (25 * settings.screenHeight) / 1280);
		grantButton.setPadding((25 * settings.screenWidth) / 720, 0, (25 * settings.screenWidth) / 720, 0);
		// Click handlers are attached here, so the views and their handling exist only after the
		// dialog has been created, for example by its first show.
		cancelText.setOnClickListener(new DismissClickListener(this, 0));
		grantButton.setOnClickListener(new ButtonClickListener(this, 0));
	}

	public interface Listener {
	}
}
