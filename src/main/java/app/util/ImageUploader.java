/*
 * Works through the paths in order. For each one it reads the whole file into memory, builds a
 * storage key under the folder, PUTs the bytes with the access-token header and reports to the
 * listener before moving to the next path. A file that fails, through an IO error or a reply
 * outside 200-299, is reported and the loop goes on with the rest. ProgressBody turns the writing
 * of the request body into progress calls.
 */
package app.util;

import android.app.Activity;
import android.net.Uri;

import com.chat.base.tabi.tbean.base.TabiBasicData;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Uploads pictures to the app's object storage (TabiBasicData: ossEndpoint to store,
 * imageDomain to read back): each file is PUT under folder/unique-name with the user's access
 * token, one after the other on the calling thread (callers run it in the background). The
 * listener hears each file's progress (index from 1) and its stored URL, or the failure.
 */
public final class ImageUploader {

    private static final ImageUploader instance = new ImageUploader();
    /**
     * Size of the read buffer and the step between progress reports: 8 KiB.
     */
    private static final int CHUNK = 8 * 1024;

    /**
     * One client is shared by every upload of the singleton.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static ImageUploader getInstance() {
        return instance;
    }

    public interface UploadListener {
        void onUploadSuccess(String url);

        void onUploadProgress(int index, long uploaded, long total);

        void onUploadFailure(String message);
    }

    public void upload(Activity activity, List<String> paths, String folder, String accessToken, UploadListener listener) {
        // Read once per call, so every file in a batch uses the same endpoint and image domain.
        TabiBasicData basicData = UserDataCache.getInstance().getBasicData();
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            // An extension is taken only when the last dot comes after the last slash:
            // "/a/photo.jpg" gives ".jpg", while "/a.b/photo" gives none.
            String extension = path.lastIndexOf('.') > path.lastIndexOf('/') ? path.substring(path.lastIndexOf('.')) : "";
            // A random UUID without dashes is 32 hex characters, so each file gets a new name of
            // the form folder/<32 hex>.jpg.
            String key = folder + "/" + UUID.randomUUID().toString().replace("-", "") + extension;
            // content: paths are opened through the activity's ContentResolver and anything else
            // as a file path; try-with-resources closes the stream after the upload.
            try (InputStream in = path.startsWith("content:")
                    ? activity.getContentResolver().openInputStream(Uri.parse(path)) : new FileInputStream(path)) {
                byte[] data = readAll(in);
                // The index passed to progress is i + 1, so the first file reports as 1.
                Request request = new Request.Builder()
                        .url(basicData.getOssEndpoint() + "/" + key)
                        .header("X-Access-Token", accessToken)
                        .put(new ProgressBody(data, i + 1, listener))
                        .build();
                try (Response response = client.newCall(request).execute()) {
                    if (response.isSuccessful()) {
                        // The stored URL is the image domain joined to the key with no slash
                        // added, while the PUT URL puts one between endpoint and key.
                        listener.onUploadSuccess(basicData.getImageDomain() + key);
                    } else {
                        listener.onUploadFailure(response.code() + " " + response.message());
                    }
                }
            } catch (IOException e) {
                // Covers failures while opening, reading or sending; the exception message may be
                // null.
                listener.onUploadFailure(e.getMessage());
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[CHUNK];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The file's bytes, written in chunks so the listener hears how far the upload is. */
    private static final class ProgressBody extends RequestBody {
        private final byte[] data;
        private final int index;
        private final UploadListener listener;

        ProgressBody(byte[] data, int index, UploadListener listener) {
            this.data = data;
            this.index = index;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return MediaType.get("application/octet-stream");
        }

        @Override
        public long contentLength() {
            // A known length lets OkHttp send a Content-Length header instead of chunked encoding.
            return data.length;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Example: a 20000-byte file reports 8192, then 16384, then 20000 of 20000; an empty
            // file writes nothing and reports no progress.
            for (int offset = 0; offset < data.length; offset += CHUNK) {
                int count = Math.min(CHUNK, data.length - offset);
                sink.write(data, offset, count);
                listener.onUploadProgress(index, offset + count, data.length);
            }
        }
    }
}
