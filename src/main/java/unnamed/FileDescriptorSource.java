/*
 * open may throw IOException when the image cannot be opened.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.IOException;

/** Opens a file descriptor of the image, set back to its start, each time it is asked. */
public interface FileDescriptorSource {
    ParcelFileDescriptor open() throws IOException;
}
