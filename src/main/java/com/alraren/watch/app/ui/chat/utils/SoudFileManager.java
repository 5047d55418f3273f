package com.alraren.watch.app.ui.chat.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import cz.msebera.android.httpclient.Header;

/**
 * Fetches voice message files by URL into the cache directory, once per URL; a file already
 * fetched is handed back at once.
 */
public class SoudFileManager {
    private static SoudFileManager mInstance;
    private AsyncHttpClient client = new AsyncHttpClient();

    public static synchronized SoudFileManager getInstance() {
        if (mInstance == null) {
            mInstance = new SoudFileManager();
        }
        return mInstance;
    }

    /**
     * The listener is called on the calling thread's looper with the local path of the file.
     */
    public void getSoundFile(Context context, String url, final GetFileListener listener) {
        File dir = new File(context.getCacheDir(), "voice");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final File file = new File(dir, Integer.toHexString(url.hashCode()) + ".amr");
        if (file.exists() && file.length() > 0) {
            listener.onSussess(file.getAbsolutePath());
            return;
        }
        // Downloads to a temporary name so an interrupted fetch is never taken as cached.
        final File part = new File(dir, file.getName() + ".part");
        client.get(context, url, new FileAsyncHttpResponseHandler(part) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File response) {
                if (response.renameTo(file)) {
                    listener.onSussess(file.getAbsolutePath());
                } else {
                    listener.onFail("rename failed: " + file);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File response) {
                part.delete();
                listener.onFail(throwable == null ? "status " + statusCode : throwable.getMessage());
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                listener.onProgress(bytesWritten, totalSize);
            }
        });
    }

    public interface GetFileListener {
        void onSussess(String filePath);

        void onFail(String reason);

        void onProgress(long bytesWritten, long totalSize);
    }
}
