/*
 * BaseHandler whose check rejects every context and string.
 */
package unnamed;

import android.content.Context;

public class FalseChecker extends BaseHandler {


    @Override
    public boolean check(Context context, String s) {
        return false;
    }
}
