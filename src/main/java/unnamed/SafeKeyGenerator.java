package unnamed;

/** Turns cache keys into file-name-safe strings: Glide's own generator. */
public class SafeKeyGenerator extends com.bumptech.glide.load.engine.cache.SafeKeyGenerator {
}
