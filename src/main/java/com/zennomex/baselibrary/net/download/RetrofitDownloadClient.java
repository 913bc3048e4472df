/*
 * downloadFile moves each download onto the io scheduler. There, download streams the response
 * into the target file through a RandomAccessFile and posts every callback to the main thread. The
 * byte count written so far is saved in SPConfig under the url whenever the whole-percent progress
 * changes, on pause and on error, and finish resets it to 0. The caller passes the saved value
 * back as offset to resume. The paused set is read by download threads and changed by callers,
 * hence a concurrent set.
 */
package com.zennomex.baselibrary.net.download;

import android.os.Handler;
import android.os.Looper;

import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.SPConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Resumable file downloads. The bytes written so far are kept in SPConfig under the url, so a
 * paused or broken download goes on from there with an HTTP Range request; a finished one
 * resets it to 0.
 */
public class RetrofitDownloadClient {

    private static final RetrofitDownloadClient INSTANCE = new RetrofitDownloadClient();
    /**
     * A url stays here until pause(url, false) is called, so a new download of a paused url stops
     * at its first chunk unless it is cleared first.
     */
    private final Set<String> paused = ConcurrentHashMap.newKeySet();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(Constants.TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(Constants.TIME_OUT, TimeUnit.SECONDS)
            .build();

    public static RetrofitDownloadClient getInstance() {
        return INSTANCE;
    }

    public boolean isPause(String url) {
        return paused.contains(url);
    }

    /**
     * true asks a running download of url to stop (it ends in onPause); false clears the request.
     */
    public void pause(String url, boolean pause) {
        if (pause) {
            paused.add(url);
        } else {
            paused.remove(url);
        }
    }

    public void downloadFile(long offset, String url, String fileName, String dirPath, DownloadCallback callback) {
        Schedulers.io().scheduleDirect(() -> download(offset, url, new File(dirPath, fileName), callback));
    }

    private void download(long offset, String url, File file, DownloadCallback callback) {
        // The offset is used only if the file holds at least that many bytes; offset 5000 with a
        // 4000-byte file restarts from 0.
        long done = file.exists() && file.length() >= offset ? offset : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (done > 0) {
            request.header("Range", "bytes=" + done + "-");
        }
        try (Response response = client.newCall(request.build()).execute(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // 416 means the requested range starts at or past the end of the file, which is taken
            // as the file being already complete.
            if (response.code() == 416 && done > 0) {
                finish(url, file, callback);
                return;
            }
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                main.post(() -> callback.onError(url, "HTTP " + response.code()));
                return;
            }
            // A plain 200 means the server ignored the Range header and is sending the whole file,
            // so writing restarts at byte 0.
            if (response.code() != 206) {
                done = 0;
            }
            // Truncating to done drops any bytes past the resume point left by an earlier run.
            out.setLength(done);
            out.seek(done);
            // The total counts bytes already on disk: resuming at 5000 with a 15000-byte body
            // gives 20000, and 6000 bytes done reports 30.
            long total = body.contentLength() < 0 ? -1 : done + body.contentLength();
            int lastProgress = -1;
            byte[] buf = new byte[8192];
            InputStream in = body.byteStream();
            int n;
            while ((n = in.read(buf)) != -1) {
                // Checked after a read but before writing it, so the chunk just read is discarded
                // and the saved count matches the bytes on disk.
                if (paused.contains(url)) {
                    SPConfig.putLong(url, done);
                    main.post(() -> callback.onPause(url));
                    return;
                }
                out.write(buf, 0, n);
                done += n;
                // With an unknown length progress stays 0, so only the first chunk reports
                // progress.
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    SPConfig.putLong(url, done);
                    main.post(() -> callback.onProgress(url, progress));
                }
            }
        } catch (IOException e) {
            // The file length, not done, is saved, so bytes written before the failure count
            // toward the next resume.
            SPConfig.putLong(url, file.length());
            main.post(() -> callback.onError(url, String.valueOf(e.getMessage())));
            return;
        }
        finish(url, file, callback);
    }

    private void finish(String url, File file, DownloadCallback callback) {
        SPConfig.putLong(url, 0);
        main.post(() -> callback.onCompleted(url, file.getAbsolutePath()));
    }
}
