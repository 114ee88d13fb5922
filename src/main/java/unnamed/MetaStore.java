package unnamed;

/** Handed to or by the tracker and kept by it. */
public class MetaStore {
}
