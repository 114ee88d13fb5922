package unnamed;

/** Handed to the tracker and kept by it. */
public interface DataFilter {
}
