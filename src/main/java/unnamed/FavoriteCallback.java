/*
 * Two independent setters, so callers may update the state and the count separately.
 */
package unnamed;

/** Shows a wallpaper's favourite state and count. */
public interface FavoriteCallback {
    void setFavorite(boolean favorite);

    void setFavoriteNum(int num);
}
