/*
 * Shows a small spinner centered on screen that the user cannot cancel, sized from the 720-pixel
 * design width. Callers use showSafely and dismissSafely instead of calling show and dismiss
 * directly.
 */
package ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dorraro.whatstatusdownload.R;

public final class LoaderDialog extends Dialog {
	public AppSettings settings;

	public LoaderDialog(Context context) {
		super(context, R.style.DIalogtheme);
		settings = AppSettings.getInstance();
	}

	/**
	 * Dismisses only while the dialog is shown, and prints any exception instead of letting it
	 * reach the caller.
	 */
	public final void dismissSafely() {
		if (isShowing()) {
			try {
				dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Checks isShowing first so that repeated calls do not show it twice; an exception from show
	 * is printed and dropped.
	 */
	public final void showSafely() {
		try {
			if (!isShowing())
				show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loader);
		setCancelable(false);
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.main_frame);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Sizes scale from the 720-pixel design width. At screenWidth 1080 the frame is
		// 220*1080/720 = 330 px and the bar is 135 px.
		int progressSize = (220 * settings.screenWidth) / 720;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(progressSize, progressSize, Gravity.CENTER);
		frameLayout.setLayoutParams(params);
		int progressBarSize = (90 * settings.screenWidth) / 720;
		FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(progressBarSize, progressBarSize, Gravity.CENTER);
		progressBar.setLayoutParams(progressParams);
	}
}
