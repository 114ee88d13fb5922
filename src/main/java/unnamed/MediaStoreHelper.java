/*
 * Registers an image or video file with the Android media store so that repeated calls for the
 * same path update the existing row rather than adding a second one. Each method fills
 * ContentValues from the file, then queries the shared external collection by absolute path. On a
 * match it updates that row and returns its URI. Otherwise it inserts a new row and returns the
 * URI the resolver gives back.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

public class MediaStoreHelper {
    public static Uri insertImage(Context context, String path) {
        // A null or empty path returns null before any resolver call; a path naming a missing file
        // still proceeds, with File.length() giving 0.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(Constants.decode(""), file.getAbsolutePath());
        values.put(Constants.decode(""), file.getName());
        values.put(Constants.decode(""), Constants.decode(""));
        values.put(Constants.decode(""), Long.valueOf(file.length()));
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String selection = Constants.decode("");
        // The absolute path is the only selection argument, so relative and absolute spellings of
        // one file match the same row.
        String[] selectionArgs = {file.getAbsolutePath()};
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri, null, selection, selectionArgs, null);
        // moveToFirst is false for an empty result, which sends control to the insert branch.
        if (cursor != null && cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.getColumnIndex(Constants.decode("")));
            // The cursor is closed before the update so it is not held open during the write.
            cursor.close();
            contentResolver.update(uri, values, selection, selectionArgs);
            return ContentUris.withAppendedId(uri, id);
        }
        if (cursor != null) {
            cursor.close();
        }
        return contentResolver.insert(uri, values);
    }

    public static Uri insertVideo(Context context, String path, long duration) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(Constants.decode(""), file.getAbsolutePath());
        values.put(Constants.decode(""), file.getName());
        values.put(Constants.decode(""), Constants.decode(""));
        values.put(Constants.decode(""), Long.valueOf(file.length()));
        // Apart from the collection URI, this added duration column is the only difference from
        // insertImage, and the caller's value is stored as given.
        values.put(Constants.decode(""), Long.valueOf(duration));
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String selection = Constants.decode("");
        String[] selectionArgs = {file.getAbsolutePath()};
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri, null, selection, selectionArgs, null);
        if (cursor != null && cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.getColumnIndex(Constants.decode("")));
            cursor.close();
            contentResolver.update(uri, values, selection, selectionArgs);
            return ContentUris.withAppendedId(uri, id);
        }
        if (cursor != null) {
            cursor.close();
        }
        return contentResolver.insert(uri, values);
    }
}
