/*
 * Stream helpers for copying with progress callbacks, draining and closing. copyStream reads in
 * fixed-size chunks and asks reportProgress after each chunk whether to stop, estimating the total
 * from available() or a 512000-byte default. drain reads to end of stream and always closes it,
 * and closeQuietly drops close errors. The copy methods leave both streams open for the caller to
 * close.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
    public static final int BUFFER_SIZE = 32768;
    public static final int MIN_PROGRESS_PERCENT = 75;
    public static final int DEFAULT_AVAILABLE_SIZE = 512000;

    private StreamUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns true once end of stream is reached and the output flushed, and false as soon as the
     * listener stops the copy, in which case the output is left unflushed.
     */
    public static boolean copyStream(InputStream inputStream, OutputStream outputStream, CopyProgressListener listener, int bufferSize) throws IOException {
        int availableSize = inputStream.available();
        if (availableSize <= 0) {
            // available() can be zero for network or compressed streams, so a fixed guess is used;
            // the real data may be larger, giving percentages above 100.
            availableSize = DEFAULT_AVAILABLE_SIZE;
        }
        byte[] buffer = new byte[bufferSize];
        int bytesCopied = 0;
        // Asking before the first read lets the listener cancel with no data copied.
        if (reportProgress(listener, 0, availableSize)) {
            return false;
        }
        while (true) {
            int read = inputStream.read(buffer, 0, bufferSize);
            if (read == -1) {
                break;
            }
            outputStream.write(buffer, 0, read);
            bytesCopied += read;
            if (reportProgress(listener, bytesCopied, availableSize)) {
                return false;
            }
        }
        outputStream.flush();
        return true;
    }

    public static boolean copyStreamBuffered(InputStream inputStream, OutputStream outputStream, CopyProgressListener listener) throws IOException {
        return copyStream(inputStream, outputStream, listener, BUFFER_SIZE);
    }

    public static void drain(InputStream inputStream) {
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        do {
            try {
                // An IOException ends the drain quietly after closing the stream, while other
                // throwables are rethrown after closing.
                read = inputStream.read(buffer, 0, BUFFER_SIZE);
            } catch (IOException e) {
                closeQuietly(inputStream);
                return;
            } catch (Throwable th) {
                closeQuietly(inputStream);
                throw th;
            }
        } while (read != -1);
        closeQuietly(inputStream);
    }

    // True when the listener asked to stop before 75% of the data was copied
    private static boolean reportProgress(CopyProgressListener listener, int bytesCopied, int totalSize) {
        // A listener returning true means keep going, and stopping is honoured only below 75
        // percent; for example, 400000 of 512000 bytes is 78 percent, so a false return no longer
        // stops the copy. Multiplying by 100L keeps the product from overflowing int.
        return !(listener == null || listener.onBytesCopied(bytesCopied, totalSize) || ((bytesCopied * 100L) / totalSize) >= MIN_PROGRESS_PERCENT);
    }

    public interface CopyProgressListener {
        boolean onBytesCopied(int bytesCopied, int totalSize);
    }
}
