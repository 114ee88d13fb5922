/*
 * Static helpers over the single LiveEventBus core: every lookup goes through with(key, type), and
 * the type-based lookup uses the class's fully qualified name as the key, so a name lookup with
 * that same string reaches the same channel.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.jeremyliao.liveeventbus.core.LiveEvent;
import com.jeremyliao.liveeventbus.core.LiveEventBusCore;
import com.jeremyliao.liveeventbus.core.Observable;

public final class BusChannels {
    public static LiveEventBusCore getGlobalBus() {
        return LiveEventBusCore.get();
    }

    public static <T extends LiveEvent> Observable<T> getChannelByType(@NonNull Class<T> type) {
        return getChannel(type.getName(), type);
    }

    @SuppressWarnings("unchecked")
    public static <T> Observable<T> getChannelByName(@NonNull String key) {
        // The channel is created with Object as its type, so this cast to T is unchecked and a
        // wrong T only surfaces where values are used.
        return (Observable<T>) getChannel(key, Object.class);
    }

    public static <T> Observable<T> getChannel(@NonNull String key, @NonNull Class<T> type) {
        return LiveEventBusCore.get().with(key, type);
    }

    public static StickyChannel getSharedChannel(@NonNull String key) {
        return new StickyChannel(LiveEventBusCore.get().with(key, Object.class));
    }

}
