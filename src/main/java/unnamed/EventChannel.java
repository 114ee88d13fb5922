/*
 * Gives callers a channel type of this package while the wrapped LiveEventBus Observable does all
 * the work. No state, checks or threading are added, so delivery order, stickiness and lifecycle
 * handling are exactly those of the wrapped observable.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.core.Observable;

/** A channel of the bus that hands every call on to the LiveEventBus Observable it wraps. */
public class EventChannel<T> implements Observable<T> {
    private final Observable<T> observable;

    /**
     * Package-private, so only code in this package creates channels; the observable is called
     * without a null check.
     */
    EventChannel(Observable<T> observable) {
        this.observable = observable;
    }

    @Override public void post(T value) { observable.post(value); }
    @Override public void postAcrossProcess(T value) { observable.postAcrossProcess(value); }
    @Override public void postAcrossApp(T value) { observable.postAcrossApp(value); }
    @Override public void postDelay(T value, long delay) { observable.postDelay(value, delay); }
    @Override public void postDelay(LifecycleOwner owner, T value, long delay) { observable.postDelay(owner, value, delay); }
    @Override public void postOrderly(T value) { observable.postOrderly(value); }
    @Override public void broadcast(T value) { observable.broadcast(value); }
    @Override public void broadcast(T value, boolean foreground, boolean onlyInApp) { observable.broadcast(value, foreground, onlyInApp); }
    /**
     * Observers given an owner follow its lifecycle; the forever variants stay until
     * removeObserver is called with the same observer.
     */
    @Override public void observe(LifecycleOwner owner, Observer<T> observer) { observable.observe(owner, observer); }
    @Override public void observeSticky(LifecycleOwner owner, Observer<T> observer) { observable.observeSticky(owner, observer); }
    @Override public void observeForever(Observer<T> observer) { observable.observeForever(observer); }
    @Override public void observeStickyForever(Observer<T> observer) { observable.observeStickyForever(observer); }
    @Override public void removeObserver(Observer<T> observer) { observable.removeObserver(observer); }
}
