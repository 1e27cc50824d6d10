package app.media;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ads.AppSettings;
import gstatus.activity.PagerActivity;

/**
 * Downloads one image into Pictures/<statusFolderName>/fileName, moving the pager's progress bar,
 * then hands the saved path to the callback. A failed download leaves no file behind.
 */
public final class FileDownloader extends AsyncTask<String, Integer, String> {

    public interface DownloadCallback {
        void performShareAction(String filepath);
    }

    public Context context;
    public String url;
    public String fileName;
    public DownloadCallback callback;
    public AppSettings settings = AppSettings.getInstance();

    public FileDownloader(Context context, String url, String fileName, DownloadCallback callback) {
        this.context = context;
        this.url = url;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), settings.statusFolderName);
        directory.mkdirs();
        File file = new File(directory, fileName);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                int total = connection.getContentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0)
                        publishProgress((int) (done * 100 / total));
                }
            } finally {
                connection.disconnect();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            file.delete();
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        ((PagerActivity) context).progressDialog.progressBar.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(String filepath) {
        if (filepath != null)
            callback.performShareAction(filepath);
        else
            ((PagerActivity) context).progressDialog.dismiss();
    }
}
