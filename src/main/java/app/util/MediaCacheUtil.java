package app.util;

import java.io.InputStream;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a voice message or a video once in the background through its caching proxy URL, so the
 * proxy has it stored before it is played; onDone (may be null) runs on the main thread afterwards.
 */
public final class MediaCacheUtil {

    private static final OkHttpClient client = new OkHttpClient();

    public static void preload(String url, Runnable onDone) {
        Completable.fromAction(() -> {
            // A non-success response is still read through. Only an exception, such as a network
            // failure, skips onDone.
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                InputStream in = response.body().byteStream();
                byte[] buffer = new byte[8 * 1024];
                while (in.read(buffer) != -1) {
                    // read through, so the whole file passes the proxy
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // Runs on the main thread once the read has finished, whatever the HTTP status
                    // was.
                    if (onDone != null) {
                        onDone.run();
                    }
                }, Throwable::printStackTrace);
    }
}
