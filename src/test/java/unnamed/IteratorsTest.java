/*
 * Checks the iterator adapters on small lists: concatenation, a filter that stops at the first
 * drop, flattening strings into longs, mapping, running reductions and a pass-through that hands
 * each int to a consumer. It also checks that empty sources end at once and that two merge
 * functions add multiset counts and refuse a second value for a table cell. Every result is
 * drained into a list and compared whole.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.common.collect.HashMultiset;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Multiset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;
import org.junit.Test;

public class IteratorsTest {

    /**
     * Wraps the values as a primitive long iterator; the identity mapping gives it the same
     * adapter type that the code under test produces.
     */
    private static PrimitiveIterators.LongIterator longs(long... values) {
        Iterator<Long> source = Arrays.stream(values).iterator();
        return new MappingLongIterator(new PrimitiveIterators.LongIterator() {
            @Override public boolean hasNext() { return source.hasNext(); }
            @Override public long nextLong() { return source.next(); }
        }, v -> v);
    }

    /**
     * Collects whatever is left in the iterator, in order.
     */
    private static <T> List<T> drain(Iterator<T> iterator) {
        List<T> out = new ArrayList<>();
        iterator.forEachRemaining(out::add);
        return out;
    }

    @Test
    public void iteratorsConcatFilterFlattenMapAndReduce() {
        // The second source is read only after the first runs out, so order is kept; in the filter
        // case below, 2 is smaller than 5 and ends the run, so 7 is never reached.
        assertEquals(Arrays.asList(1, 2, 3),
                drain(new ConcatIterator<>(Arrays.asList(1, 2).iterator(), Arrays.asList(3).iterator())));
        // takes elements until one is smaller than the one before it
        assertEquals(Arrays.asList(1, 4, 5), drain(new FilterIterator<Integer>(
                new SourceIterator<>(Arrays.asList(1, 4, 5, 2, 7).iterator()), (value, previous) -> value < previous)));
        // Each string maps to a supplier of its letters' positions, with a as 1; the empty string
        // supplies nothing and is skipped, so a and bc give 1, 2, 3.
        assertEquals(Arrays.asList(1L, 2L, 3L), drain(new FlatMapIterator<>(
                Arrays.asList("a", "", "bc").iterator(),
                text -> () -> longs(text.chars().mapToLong(c -> c - 'a' + 1).toArray()))));
        assertEquals(Arrays.asList(2L, 4L), drain(new MappingLongIterator(longs(1, 2), v -> v * 2)));
        // The reducer yields the running total after each value: 1, then 1 + 2 = 3, then 3 + 3 =
        // 6.
        assertEquals(Arrays.asList(1L, 3L, 6L), drain(new ConsumingLongReducer(longs(1, 2, 3), Long::sum)));

        List<Integer> seen = new ArrayList<>();
        Iterator<Integer> ints = Arrays.asList(7, 8).iterator();
        // Each int goes to the consumer as it is taken, so the consumer sees 7 and 8 in the same
        // order as the drain.
        ConsumingIntIterator consuming = new ConsumingIntIterator(new PrimitiveIterators.IntIterator() {
            @Override public boolean hasNext() { return ints.hasNext(); }
            @Override public int nextInt() { return ints.next(); }
        }, seen::add);
        assertEquals(Arrays.asList(7, 8), drain(consuming));
        assertEquals(Arrays.asList(7, 8), seen);
    }

    @Test
    public void emptySourcesEndAtOnce() {
        assertEquals(ImmutableList.of(), drain(new ConcatIterator<>(
                ImmutableList.<Integer>of().iterator(), ImmutableList.<Integer>of().iterator())));
        // With no input the reducer emits nothing, not even a starting total.
        assertEquals(ImmutableList.of(), drain(new ConsumingLongReducer(longs(), Long::sum)));
        // When every inner iterator is empty, the flattened iterator ends at once instead of
        // waiting on more.
        assertEquals(ImmutableList.of(), drain(new FlatMapIterator<>(Arrays.asList("", "").iterator(), t -> () -> longs())));
    }

    @Test
    public void mergersAddCountsAndRefuseConflictingTableValues() {
        Multiset<String> result = HashMultiset.create();
        result.add("a");
        Multiset<String> incoming = HashMultiset.create();
        incoming.add("a", 2);
        incoming.add("b");
        // Used as a reducer, the merger adds counts per element: a becomes 1 + 2 = 3, and b, found
        // only in the second multiset, stays 1.
        Object merged = Stream.of(result, incoming).reduce(MultisetMerger.INSTANCE).get();
        assertEquals(3, ((Multiset<?>) merged).count("a"));
        assertEquals(1, ((Multiset<?>) merged).count("b"));

        java.util.Map<String, Integer> table = new java.util.HashMap<>();
        table.merge("r:c", 1, TableMerger.INSTANCE);
        // Map.merge calls the merger only when the key already has a value; here that conflict
        // throws.
        assertThrows(IllegalStateException.class, () -> table.merge("r:c", 2, TableMerger.INSTANCE));
    }
}
