/*
 * Reuses VideoGallery's next-button listener on completion, so finishing a video does exactly what
 * tapping next does.
 */
package listener;

import android.media.MediaPlayer;

import gallery.activity.VideoGallery;

/**
 * When a video ends, VideoGallery moves on to the next one (wrapping after the last).
 */
public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoGallery activity;

    public VideoCompletionListener(VideoGallery activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // A null view is passed because no button was tapped.
        activity.nextListener.onClick(null);
    }
}
