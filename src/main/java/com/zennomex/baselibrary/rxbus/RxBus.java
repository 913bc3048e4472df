/*
 * A single shared bus carries every posted object; each registration filters that stream by class
 * and delivers on the given scheduler. postSticky also remembers the newest event of each exact
 * runtime class, and registerSticky puts that stored event ahead of the live ones. An exception
 * thrown by a consumer is printed, and that subscription ends.
 */
package com.zennomex.baselibrary.rxbus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus on an RxJava subject. postSticky also keeps the last event of its class, which
 * registerSticky hands to a new subscriber before the live events.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();
    /**
     * toSerialized lets post be called from several threads at once without breaking the subject's
     * ordering contract.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    public static RxBus get() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public void postSticky(Object event) {
        // The map is keyed by exact runtime class, so registerSticky for a superclass does not
        // replay a stored subclass event, and each new sticky post replaces the previous one.
        stickyEvents.put(event.getClass(), event);
        bus.onNext(event);
    }

    public <T> Disposable register(Class<T> type, Scheduler scheduler, Consumer<? super T> onNext) {
        return subscribe(bus.ofType(type), scheduler, onNext);
    }

    public <T> Disposable registerSticky(Class<T> type, Scheduler scheduler, Consumer<? super T> onNext) {
        Observable<T> observable = bus.ofType(type);
        Object sticky = stickyEvents.get(type);
        if (sticky != null) {
            observable = observable.startWith(type.cast(sticky));
        }
        return subscribe(observable, scheduler, onNext);
    }

    private <T> Disposable subscribe(Observable<T> observable, Scheduler scheduler, Consumer<? super T> onNext) {
        return observable.observeOn(scheduler).subscribe(onNext, Throwable::printStackTrace);
    }
}
