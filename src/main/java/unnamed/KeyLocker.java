/*
 * Callers pair lock and unlock for the same key on the same thread.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/** One lock per key, kept only while some thread holds or waits for it. */
public class KeyLocker {
    private final Map<String, Entry> locks = new HashMap<>();

    private static final class Entry {
        final ReentrantLock lock = new ReentrantLock();
        int users;
    }

    public void lock(String key) {
        Entry entry;
        synchronized (locks) {
            entry = locks.computeIfAbsent(key, k -> new Entry());
            // Counted before blocking, so a holder's unlock cannot remove the entry this thread is
            // about to wait on.
            entry.users++;
        }
        // Taken outside the map's monitor, so waiting on one key does not block other keys.
        entry.lock.lock();
    }

    public void unlock(String key) {
        synchronized (locks) {
            Entry entry = locks.get(key);
            entry.lock.unlock();
            if (--entry.users == 0) {
                locks.remove(key);
            }
        }
    }
}
