package unnamed;

import com.jeremyliao.liveeventbus.core.Config;
import com.jeremyliao.liveeventbus.core.LiveEventBusCore;
import com.jeremyliao.liveeventbus.core.Observable;

/** The app-wide bus: LiveEventBus's own core. */
public final class GlobalBus {
    private final LiveEventBusCore core = LiveEventBusCore.get();

    public <T> Observable<T> with(String key, Class<T> type) {
        return core.with(key, type);
    }

    public Config config() {
        return core.config();
    }
}
