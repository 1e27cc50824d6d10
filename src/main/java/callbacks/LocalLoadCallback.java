/*
 * Forwards each ViewState that AdConfigLoader reports, unchanged, to handleLoadResult of the
 * StartActivity it was built with. It keeps no other state.
 */
package callbacks;

import com.dorraro.whatstatusdownload.StartActivity;

import app.media.AdConfigLoader;
import app.media.model.ViewState;

/**
 * Hands a loaded config to StartActivity.handleLoadResult.
 */
public final class LocalLoadCallback implements AdConfigLoader.Callback {

    public final StartActivity activity;

    public LocalLoadCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ViewState viewState) {
        activity.handleLoadResult(viewState);
    }
}
