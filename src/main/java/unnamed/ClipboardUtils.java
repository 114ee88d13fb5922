/*
 * Reads and writes plain text on the Android system clipboard, getting the clipboard service by a
 * name taken from StringLookup.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    /**
     * Returns the text of the first item of the primary clip. It returns null when the service,
     * clip, item or text is missing, or when the clip has no items.
     */
    public static String getText(Context context){
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(StringLookup.lookup(""));
        if(clipboardManager == null){
            return null;
        }
        ClipData clipData = clipboardManager.getPrimaryClip();
        if(clipData != null && clipData.getItemCount() > 0){
            ClipData.Item item = clipData.getItemAt(0);
            if(item != null){
                CharSequence text = item.getText();
                if(text != null){
                    return text.toString();
                }
            }
        }
        return null;
    }

    public static void copyText(Context context,String text){
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(StringLookup.lookup(""));
        // The plain-text clip is labelled with a StringLookup value. If the service lookup gives
        // null, the clip is built and then dropped.
        ClipData clipData = ClipData.newPlainText(StringLookup.lookup(""), text);
        if(clipboardManager != null){
            clipboardManager.setPrimaryClip(clipData);
        }
    }
}
