package helper;

import android.app.Activity;

import com.cynemex.ai48.entity.EventRefresh;
import com.cynemex.ai48.net.AppExecutors;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Downloads a deck to a file, then posts EventRefresh 26 on success or 25 on failure. */
public class PptDownloadTask {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /** The activity that asks; the result goes out on EventBus. */
    public PptDownloadTask(Activity activity) {
    }

    /** params: the deck's address, then the file's path. */
    public void execute(String... params) {
        AppExecutors.runNetworkIO(() -> {
            boolean ok = false;
            try (Response response = CLIENT.newCall(new Request.Builder().url(params[0]).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    File file = new File(params[1]);
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    ok = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventBus.getDefault().post(new EventRefresh(ok ? EventRefresh.DOWNLOAD_DONE : EventRefresh.DOWNLOAD_FAILED));
        });
    }
}
