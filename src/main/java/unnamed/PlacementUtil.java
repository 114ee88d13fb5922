/*
 * Holds a debug-only forced placement and an exact match between a position id and a placement id.
 */
package unnamed;

public final class PlacementUtil {
    /** In debug builds, the placement every ad source is forced to; null for none. */
    public static String forcedPlacement;

    private PlacementUtil() {
    }

    /**
     * A null placement never matches, and the comparison is exact and case-sensitive, so a null
     * position id also fails.
     */
    public static boolean matchesPlacement(String positionId, String placementId) {
        return placementId != null && placementId.equals(positionId);
    }
}
