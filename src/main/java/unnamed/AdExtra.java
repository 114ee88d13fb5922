package unnamed;

/** Extra data an ad chain may carry. */
public class AdExtra {
}
