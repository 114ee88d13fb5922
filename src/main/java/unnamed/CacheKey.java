package unnamed;

/** A transformation's disk cache key: Glide's own Key, with its CHARSET. */
public interface CacheKey extends com.bumptech.glide.load.Key {
}
