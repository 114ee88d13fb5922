/*
 * Backs the video proxy's disk cache. Each instance owns one RandomAccessFile, appending
 * downloaded bytes to a ".download" file and serving reads from it by offset. complete renames the
 * finished file, reopens it read-only and trims the folder. The public methods share the open file
 * and its name, so they are synchronized on the instance, and close releases the file.
 */
package unnamed;

import com.danikula.videocache.ProxyCacheException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A video's bytes on disk: filled in order into a ".download" file, renamed to its own name when
 * complete. The folder is then trimmed to its disk usage, the files used longest ago first.
 */
public class FileCache {
    private static final String TEMP_POSTFIX = ".download";
    private final long diskUsage;
    private File file;
    private RandomAccessFile data;

    public FileCache(File file, long diskUsage) throws ProxyCacheException {
        this.diskUsage = diskUsage;
        try {
            File directory = file.getParentFile();
            if (!directory.isDirectory() && !directory.mkdirs()) {
                throw new IOException("No folder " + directory);
            }
            boolean completed = file.exists();
            // An existing file under the final name counts as complete; otherwise bytes go to the
            // sibling "name.download", whose existing bytes are kept, so a later append resumes
            // where they end.
            this.file = completed ? file : new File(file.getParentFile(), file.getName() + TEMP_POSTFIX);
            // Marks the file as just used, so trim deletes it after files that were used longer
            // ago.
            this.file.setLastModified(System.currentTimeMillis());
            this.data = new RandomAccessFile(this.file, completed ? "r" : "rw");
        } catch (IOException e) {
            throw new ProxyCacheException("Error using file " + file + " as disc cache", e);
        }
    }

    public File getFile() {
        return file;
    }

    public synchronized long available() throws ProxyCacheException {
        try {
            // The file's length is the number of bytes cached so far.
            return data.length();
        } catch (IOException e) {
            throw new ProxyCacheException("Error reading length of file " + file, e);
        }
    }

    public synchronized int read(byte[] buffer, long offset, int length) throws ProxyCacheException {
        try {
            data.seek(offset);
            // Fills the buffer from its start, and gives -1 when offset is at or past the end.
            return data.read(buffer, 0, length);
        } catch (IOException e) {
            throw new ProxyCacheException("Error reading " + length + " bytes at " + offset + " from " + file, e);
        }
    }

    public synchronized void append(byte[] buffer, int length) throws ProxyCacheException {
        if (isCompleted()) {
            throw new ProxyCacheException("Error append cache: cache file " + file + " is completed!");
        }
        try {
            // Writes always go at the end, keeping the bytes contiguous from offset zero.
            data.seek(data.length());
            data.write(buffer, 0, length);
        } catch (IOException e) {
            throw new ProxyCacheException("Error writing " + length + " bytes to " + file, e);
        }
    }

    public synchronized boolean isCompleted() {
        return !file.getName().endsWith(TEMP_POSTFIX);
    }

    public synchronized void complete() throws ProxyCacheException {
        if (isCompleted()) {
            return;
        }
        // Closed first so the rename acts on a released file; after it, reads go through a
        // read-only handle.
        close();
        // Drops the suffix, so "a.mp4.download" becomes "a.mp4".
        File completed = new File(file.getParentFile(), file.getName().substring(0, file.getName().length() - TEMP_POSTFIX.length()));
        if (!file.renameTo(completed)) {
            throw new ProxyCacheException("Error renaming file " + file + " to " + completed);
        }
        file = completed;
        try {
            data = new RandomAccessFile(file, "r");
        } catch (IOException e) {
            throw new ProxyCacheException("Error opening " + file + " as disc cache", e);
        }
        trim();
    }

    private void trim() {
        File[] files = file.getParentFile().listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File each : files) {
            total += each.length();
        }
        // Example: a limit of 100 with files of 60, 50 and 40 bytes, oldest first and the 40
        // current, totals 150; deleting the 60 leaves 90 and stops. The current file is never
        // deleted, even if the folder stays over the limit.
        for (File each : files) {
            if (total <= diskUsage) {
                break;
            }
            if (!each.equals(file)) {
                total -= each.length();
                each.delete();
            }
        }
    }

    public synchronized void close() throws ProxyCacheException {
        try {
            data.close();
        } catch (IOException e) {
            throw new ProxyCacheException("Error closing file " + file, e);
        }
    }
}
