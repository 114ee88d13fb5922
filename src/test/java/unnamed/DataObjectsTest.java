/*
 * Checks three small value types: a loader that keeps one object per class and drops the least
 * recently used when more classes come in, an item whose state checks depend on what its builder
 * was given, and a record whose equality and hash follow its fields.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import org.junit.Test;

public class DataObjectsTest {

    /**
     * Six distinct empty classes, one per cache key.
     */
    public static class A { }
    public static class B { }
    public static class C { }
    public static class D { }
    public static class E { }
    public static class F { }

    @Test
    public void objectCacheLoaderKeepsTheFiveLastUsedObjects() {
        ObjectCacheLoader cache = new ObjectCacheLoader();
        Object a = cache.load(A.class);
        assertTrue(a instanceof A);
        assertSame(a, cache.load(A.class));
        // After this loop A is the least recently used of six classes, so with room for five it is
        // dropped and the next load builds a new instance.
        for (Class<?> key : new Class<?>[] {B.class, C.class, D.class, E.class, F.class}) {
            cache.load(key);
        }
        assertNotSame(a, cache.load(A.class));
    }

    @Test
    public void itemStateRulesFollowItsBuilder() {
        // A name but no scores makes an active item empty; a single score entry is enough for it
        // to count as active with scores.
        Item active = Item.builder().withState(Item.STATE_ACTIVE).withName("n").build();
        assertTrue(active.isActiveAndEmpty());
        assertFalse(active.isActiveWithScores());
        Item scored = Item.builder().withState(Item.STATE_ACTIVE).withScores(Collections.singletonMap("x", 1.0)).build();
        assertTrue(scored.isActiveWithScores());
        assertFalse(Item.builder().withState(Item.STATE_DONE).build().isActive());
        assertEquals("n", active.getName());
    }

    @Test
    public void deviceRecordsEqualByTheirFields() {
        DeviceRecord one = new DeviceRecord();
        one.setSessionId("s");
        one.setPageName("p");
        DeviceRecord two = new DeviceRecord();
        two.setSessionId("s");
        two.setPageName("p");
        assertEquals(one, two);
        assertEquals(one.hashCode(), two.hashCode());
        assertEquals("s", two.getSessionId());
        // Event time was never set on the first record, so setting it on the second alone makes
        // the two differ.
        two.setEventTime("t");
        assertNotEquals(one, two);
    }
}
