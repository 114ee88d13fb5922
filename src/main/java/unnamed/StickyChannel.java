/*
 * Every subscription is made sticky: both observe paths go to the sticky variants of EventChannel,
 * so a new observer at once gets the last value posted.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.core.Observable;

/** A shared channel whose observers also get the value posted before they came. */
public class StickyChannel extends EventChannel<Object> {
    StickyChannel(Observable<Object> observable) {
        super(observable);
    }

    @Override public void observe(LifecycleOwner owner, Observer<Object> observer) { observeSticky(owner, observer); }
    @Override public void observeForever(Observer<Object> observer) { observeStickyForever(observer); }
}
