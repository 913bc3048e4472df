/*
 * Checks RxBus delivery on the calling thread. registerSticky first replays only the latest sticky
 * event of its type and then receives live posts. register receives only what is posted after it.
 * Posts of another type are filtered out, and the lists are checked while a subscriber that throws
 * is also registered for the same type.
 */
package com.zennomex.baselibrary;

import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;

/** The download events AppDownloadService posts reach the pages that show them. */
@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

    @Test
    public void stickyReplaysLastEventThenLiveOnes() {
        RxBus bus = RxBus.get();
        bus.postSticky(new AppDownloadEvent(3, "a"));
        bus.postSticky(new AppDownloadEvent(1, "b"));
        List<String> sticky = new ArrayList<>(), live = new ArrayList<>();
        CompositeDisposable d = new CompositeDisposable();
        // Schedulers.trampoline runs each callback on the posting thread, so the lists are filled
        // by the time each post returns.
        d.add(bus.registerSticky(AppDownloadEvent.class, Schedulers.trampoline(), e -> sticky.add(e.getStatus() + e.getUrl())));
        d.add(bus.register(AppDownloadEvent.class, Schedulers.trampoline(), e -> live.add(e.getStatus() + e.getUrl())));
        d.add(bus.register(AppDownloadEvent.class, Schedulers.trampoline(), e -> {
            throw new IllegalStateException("a broken page");
        }));
        bus.post(new AppDownloadEvent(0, "b", 50));
        bus.post("not a download event");
        // postSticky also reaches live subscribers, which is why 2b appears in both lists.
        bus.postSticky(new AppDownloadEvent(2, "b"));
        d.dispose();
        assertEquals("[1b, 0b, 2b]", sticky.toString());
        assertEquals("[0b, 2b]", live.toString());
    }
}
