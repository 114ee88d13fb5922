package unnamed;

import androidx.annotation.NonNull;

import com.jeremyliao.liveeventbus.core.LiveEvent;

public final class BusChannels {
    public static GlobalBus getGlobalBus() {
        return BusRegistry.get().getBus();
    }

    public static <T extends LiveEvent> EventChannel<T> getChannelByType(@NonNull Class<T> cls) {
        return getChannel(cls.getName(), cls);
    }

    @SuppressWarnings("unchecked")
    public static <T> EventChannel<T> getChannelByName(@NonNull String str) {
        return (EventChannel<T>) getChannel(str, Object.class);
    }

    public static <T> EventChannel<T> getChannel(@NonNull String str, @NonNull Class<T> cls) {
        return BusRegistry.get().obtain(str, cls);
    }

    public static StickyChannel getSharedChannel(@NonNull String str) {
        return BusRegistry.get().sticky(str);
    }

}
