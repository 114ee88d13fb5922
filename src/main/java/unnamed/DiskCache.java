package unnamed;

import java.io.File;

/** A cache of files on disk by key. */
public interface DiskCache {
    File get(Key key);

    void put(Key key, Writer2 writer);

    void delete(Key key);

    void clear();

    /** Writes one entry's data into the file it is given; true when the entry is to be kept. */
    interface Writer2 {
        boolean write(File file);
    }
}
