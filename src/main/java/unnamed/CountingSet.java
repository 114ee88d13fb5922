package unnamed;

import com.google.common.collect.ForwardingMultiset;
import com.google.common.collect.HashMultiset;
import com.google.common.collect.Multiset;

/** A set that counts how often each element was added. */
public class CountingSet<E> extends ForwardingMultiset<E> {
    private final Multiset<E> counts = HashMultiset.create();

    @Override
    protected Multiset<E> delegate() {
        return counts;
    }
}
