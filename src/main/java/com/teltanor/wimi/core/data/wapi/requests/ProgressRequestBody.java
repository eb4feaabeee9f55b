package com.teltanor.wimi.core.data.wapi.requests;

import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.teltanor.wimi.util.AppLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Raw request body for the file uploads: the bytes of one file, not multipart. While OkHttp
 * writes the file, the callbacks get the percentage sent (0 to 100), then onFinish once the
 * whole file is written, or onError if reading or sending fails. Callbacks run on the main
 * thread, because the listeners update dialogs.
 */
public class ProgressRequestBody extends RequestBody {

    private static final int BUFFER_SIZE = 8192;
    private static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";

    private final File file;
    private final UploadCallbacks listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ProgressRequestBody(File file, UploadCallbacks listener) {
        this.file = file;
        this.listener = listener;
    }

    /**
     * The type comes from the file extension, for example "image/png" for "a.png". Unknown
     * extensions are sent as application/octet-stream.
     */
    @Override
    public MediaType contentType() {
        String type = null;
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot >= 0 && dot < name.length() - 1) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        }
        return MediaType.parse(type != null ? type : DEFAULT_CONTENT_TYPE);
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = file.length();
        long uploaded = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[BUFFER_SIZE];
        try (InputStream in = new FileInputStream(file)) {
            reportProgress(0);
            lastPercent = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                int percent = total > 0 ? (int) (uploaded * 100 / total) : 100;
                // Only a changed percentage is posted, so a large file does not flood the main
                // thread.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    reportProgress(percent);
                }
            }
            sink.flush();
        } catch (IOException e) {
            AppLog.e(AppLog.LOG_FILES, "ProgressRequestBody", "upload of " + file.getName() + " failed: " + e.getMessage());
            if (listener != null) {
                mainHandler.post(listener::onError);
            }
            throw e;
        }
        if (listener != null) {
            if (lastPercent != 100) {
                reportProgress(100);
            }
            mainHandler.post(listener::onFinish);
        }
    }

    private void reportProgress(final int percent) {
        if (listener != null) {
            mainHandler.post(() -> listener.onProgressUpdate(percent));
        }
    }

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }
}
