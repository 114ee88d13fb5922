package unnamed;

/** A cache key: Glide's own Key. */
public interface Key extends com.bumptech.glide.load.Key {
}
