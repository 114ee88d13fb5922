package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment (not served), which ARouter's fragment routes name
 * beside android.app.Fragment; the app's fragments are AndroidX ones, so nothing is ever one.
 */
public class Fragment {
    /**
     * Drops the bundle; the library's Fragment keeps it for getArguments.
     */
    public void setArguments(android.os.Bundle arguments) {
    }
}
