/*
 * Exercises RetrofitDownloadClient's resume path. The saved offset for each URL lives in SPConfig,
 * and downloadFile starts from that offset. A URL marked paused ends with onPause and keeps its
 * offset, while an unpaused one appends the rest of the file and resets the offset to 0. The first
 * full download gives the reference bytes that the resumed file is compared with.
 */
package com.zennomex.baselibrary;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.net.download.DownloadCallback;
import com.zennomex.baselibrary.net.download.RetrofitDownloadClient;
import com.zennomex.hippius.TestHippiusApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** App package downloads as AppDownloadService runs them: pause, then resume by Range from the saved offset. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitDownloadClientTest {

    /**
     * Only the pause, done and error callbacks are recorded, so after a single download the list
     * is expected to hold one entry.
     */
    private final List<String> events = new ArrayList<>();
    private final DownloadCallback callback = new DownloadCallback() {
        public void onProgress(String url, int progress) {
        }

        public void onPause(String url) {
            events.add("pause");
        }

        public void onCompleted(String url, String localPath) {
            events.add("done");
        }

        public void onError(String url, String errorMessage) {
            events.add("error " + errorMessage);
        }
    };

    /**
     * Clears events first so await returns on this run's outcome rather than a previous one; the
     * start offset comes from SPConfig, defaulting to 0.
     */
    private void download(String url, String name, File dir) {
        events.clear();
        RetrofitDownloadClient.getInstance().downloadFile(SPConfig.getLong(url, 0), url, name, dir.getAbsolutePath(), callback);
        TestHippiusApplication.await(() -> !events.isEmpty());
    }

    @Test
    public void resumesFromSavedOffsetAfterPause() throws Exception {
        String url = TestHippiusApplication.server.baseUrl() + "files/hippius-submenu/apps/fuel-log.zip";
        File dir = new File(Hippius.getApplicationContext().getFilesDir(), "apps");
        dir.mkdirs();
        download(url, "whole.zip", dir);
        assertEquals("[done]", events.toString());
        byte[] whole = Files.readAllBytes(new File(dir, "whole.zip").toPath());

        // a paused download keeps its offset; the restart asks only for the rest
        File part = new File(dir, "m1.zip");
        // Ten known bytes act as the part already on disk, and saving 10 as the offset makes the
        // next request start at byte 10.
        byte[] head = "0123456789".getBytes();
        Files.write(part.toPath(), head);
        SPConfig.putLong(url, head.length);
        // The URL is marked paused before the call, so downloadFile reports pause and the saved
        // offset stays 10, as the next two assertions check.
        RetrofitDownloadClient.getInstance().pause(url, true);
        download(url, "m1.zip", dir);
        assertEquals("[pause]", events.toString());
        assertEquals(head.length, SPConfig.getLong(url, 0));
        RetrofitDownloadClient.getInstance().pause(url, false);
        download(url, "m1.zip", dir);
        assertEquals("[done]", events.toString());
        // The default of -1 tells a reset to 0 apart from a missing key.
        assertEquals(0, SPConfig.getLong(url, -1));
        byte[] got = Files.readAllBytes(part.toPath());
        // The resumed file must keep the ten local bytes and then hold exactly the server's bytes
        // from offset 10 on, so a download that restarted from zero would not match.
        assertArrayEquals(head, Arrays.copyOf(got, head.length));
        assertArrayEquals(Arrays.copyOfRange(whole, head.length, whole.length), Arrays.copyOfRange(got, head.length, got.length));
    }
}
