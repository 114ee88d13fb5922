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
    public static Uri insertImage(Context context, String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        File file = new File(str);
        ContentValues values = new ContentValues();
        values.put(Constants.decode(""), file.getAbsolutePath());
        values.put(Constants.decode(""), file.getName());
        values.put(Constants.decode(""), Constants.decode(""));
        values.put(Constants.decode(""), Long.valueOf(file.length()));
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String selection = Constants.decode("");
        String[] strArr = {file.getAbsolutePath()};
        ContentResolver contentResolver = context.getContentResolver();
        Cursor query = contentResolver.query(uri, null, selection, strArr, null);
        if (query != null && query.moveToFirst()) {
            long j = query.getLong(query.getColumnIndex(Constants.decode("")));
            query.close();
            contentResolver.update(uri, values, selection, strArr);
            return ContentUris.withAppendedId(uri, j);
        }
        if (query != null) {
            query.close();
        }
        return contentResolver.insert(uri, values);
    }

    public static Uri insertVideo(Context context, String str, long j) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        File file = new File(str);
        ContentValues values = new ContentValues();
        values.put(Constants.decode(""), file.getAbsolutePath());
        values.put(Constants.decode(""), file.getName());
        values.put(Constants.decode(""), Constants.decode(""));
        values.put(Constants.decode(""), Long.valueOf(file.length()));
        values.put(Constants.decode(""), Long.valueOf(j));
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String selection = Constants.decode("");
        String[] strArr = {file.getAbsolutePath()};
        ContentResolver contentResolver = context.getContentResolver();
        Cursor query = contentResolver.query(uri, null, selection, strArr, null);
        if (query != null && query.moveToFirst()) {
            long j2 = query.getLong(query.getColumnIndex(Constants.decode("")));
            query.close();
            contentResolver.update(uri, values, selection, strArr);
            return ContentUris.withAppendedId(uri, j2);
        }
        if (query != null) {
            query.close();
        }
        return contentResolver.insert(uri, values);
    }
}
