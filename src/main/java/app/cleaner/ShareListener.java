package app.cleaner;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.media.model.MediaFile;

import java.io.File;
import java.util.ArrayList;

/**
 * Share button of the cleaner. Kind 0 expects a CleanerFragment target and sends its selected files;
 * with no adapter or nothing selected the click is ignored, as DeleteButtonListener does.
 */
public final class ShareListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ShareListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 is the only kind constructed (CleanerFragment's Share button).
        CleanerFragment fragment = (CleanerFragment) target;
        if (fragment.adapter == null || fragment.adapter.getSelectedItems().size() <= 0) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (MediaFile file : fragment.adapter.getSelectedItems()) {
            uris.add(file.isUri ? file.uri : Uri.fromFile(new File(file.filePath)));
        }
        Intent intent;
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType("*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fragment.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
