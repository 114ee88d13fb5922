/*
 * Asks a list of Glide ImageHeaderParser instances, in order, for an image's type or orientation
 * and returns the first known answer. Each public method turns one source into a callback that
 * lets a single parser read and then restores the source for the next parser. That source is a
 * ByteBuffer, a file descriptor source or an InputStream: the buffer is rewound, the stream is
 * reset to a mark, and the file is opened again. firstKnownType and getOrderedInt run the loop and
 * treat ImageType.UNKNOWN and -1 as no answer; an empty list or a null source gives those same
 * values.
 */
package unnamed;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ImageHeaderUtils {

    /**
     * Mark limit of 5,242,880 bytes; if a parser reads further than this before reset, reset may
     * throw an IOException.
     */
    private static final int READ_LIMIT = 0x500000;

    private ImageHeaderUtils() {
    }

    /**
     * A null buffer gives UNKNOWN without calling any parser.
     */
    @NonNull
    public static ImageType getTypeFromBuffer(@NonNull List<ImageHeaderParser> parsers, @Nullable final ByteBuffer buffer) throws IOException {
        if (buffer == null) {
            return ImageType.UNKNOWN;
        }
        return firstKnownType(parsers, new ImageTypeCallback() {
            @Override
            public ImageType parseType(ImageHeaderParser parser) throws IOException {
                // Each parser reads from the start, and the caller gets the buffer back unread.
                try {
                    return parser.getType(buffer);
                } finally {
                    buffer.rewind();
                }
            }
        });
    }

    /**
     * Opens a new stream over the file descriptor for each parser, so one parser's reads never
     * affect the next; close errors are ignored so they cannot replace the parser's result.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getOrientation(@NonNull List<ImageHeaderParser> parsers, @NonNull final FileDescriptorSource fileDescriptorSource, @NonNull final ArrayPool byteArrayPool) throws IOException {
        return getOrderedInt(parsers, new IntParserCallback() {
            @Override
            public int parseOrientation(ImageHeaderParser parser) throws IOException {
                InputStream is = null;
                try {
                    is = new RecyclableBufferedInputStream(new FileInputStream(fileDescriptorSource.open().getFileDescriptor()), byteArrayPool);
                    return parser.getOrientation(is, byteArrayPool);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    fileDescriptorSource.open();
                }
            }
        });
    }

    /**
     * Returns the first value other than -1 in list order, so earlier parsers take precedence; an
     * IOException from any parser stops the loop and propagates.
     */
    private static int getOrderedInt(@NonNull List<ImageHeaderParser> parsers, IntParserCallback callback) throws IOException {
        int totalCount = parsers.size();
        for (int i = 0; i < totalCount; i++) {
            int value = callback.parseOrientation(parsers.get(i));
            if (value != -1) {
                return value;
            }
        }
        return -1;
    }

    /**
     * Reopens the file for each parser as getOrientation does, but asks for the image type.
     */
    @NonNull
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public static ImageType getTypeFromFile(@NonNull List<ImageHeaderParser> parsers, @NonNull final FileDescriptorSource fileDescriptorSource, @NonNull final ArrayPool byteArrayPool) throws IOException {

        return firstKnownType(parsers, new ImageTypeCallback() {
            @Override
            public ImageType parseType(ImageHeaderParser parser) throws IOException {
                InputStream is = null;
                try {
                    is = new RecyclableBufferedInputStream(new FileInputStream(fileDescriptorSource.open().getFileDescriptor()), byteArrayPool);

                    return parser.getType(is);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    fileDescriptorSource.open();
                }
            }
        });
    }

    @NonNull
    public static ImageType getTypeFromStream(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream is, @NonNull ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageType.UNKNOWN;
        }

        // Wraps a stream that cannot mark in Glide's buffered stream so reset can return to the
        // start for each parser.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }

        // The mark must be set before the first parser reads, because every reset returns to it.
        is.mark(READ_LIMIT);
        final InputStream fis = is;
        return firstKnownType(parsers, new ImageTypeCallback() {
            @Override
            public ImageType parseType(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(fis);
                } finally {
                    fis.reset();
                }
            }
        });
    }

    /**
     * Works like getOrientation but reads a stream: null gives -1, and each parser reads from the
     * same mark.
     */
    public static int getOrientationFromStream(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream inputStream, @NonNull final ArrayPool byteArrayPool) throws IOException {

        if (inputStream == null) {
            return -1;
        }

        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, byteArrayPool);
        }

        inputStream.mark(READ_LIMIT);
        final InputStream markedStream = inputStream;
        return getOrderedInt(parsers, new IntParserCallback() {
            @Override
            public int parseOrientation(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(markedStream, byteArrayPool);
                } finally {
                    markedStream.reset();
                }
            }
        });
    }

    /**
     * Stops at the first parser that reports a type other than UNKNOWN; an empty list, or a list
     * where no parser recognises the data, gives UNKNOWN.
     */
    @NonNull
    private static ImageType firstKnownType(@NonNull List<ImageHeaderParser> parsers, ImageTypeCallback callback) throws IOException {
        int totalCount = parsers.size();
        for (int i = 0; i < totalCount; i++) {
            ImageType imageType = callback.parseType(parsers.get(i));
            if (imageType != ImageType.UNKNOWN) {
                return imageType;
            }
        }

        return ImageType.UNKNOWN;
    }

    /**
     * These callbacks let the loops in getOrderedInt and firstKnownType work without knowing how
     * each source is read and restored.
     */
    public interface IntParserCallback {

        int parseOrientation(ImageHeaderParser parser) throws IOException;
    }

    public interface ImageTypeCallback {

        ImageType parseType(ImageHeaderParser parser) throws IOException;
    }
}
