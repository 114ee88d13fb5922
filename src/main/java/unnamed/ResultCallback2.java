/*
 * Callback receiving either a typed result or the failure's Throwable.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;

@GwtCompatible
public interface ResultCallback2<V> {
    void onSuccess(V result);
    void onFailure(Throwable t);
}
