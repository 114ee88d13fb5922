/*
 * Tests for the stream, hash and null-check helpers, each building its input in memory and
 * asserting on the exact bytes, text, boolean or exception a helper gives back. trickle wraps a
 * byte array so that bulk reads come in short pieces and available() tells nothing. The copy tests
 * hand copyStream a listener of (copied, total) that returns false to ask for a stop, then check
 * both the result and how many bytes reached the output.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class StreamsTest {

    /** Hands out at most 100 bytes a read, as a socket or a pipe may. */
    private static InputStream trickle(byte[] data) {
        return new ByteArrayInputStream(data) {
            @Override public synchronized int read(byte[] b, int off, int len) {
                // Each call yields at most 100 bytes, so a 70000-byte array takes 700 reads to
                // empty.
                return super.read(b, off, Math.min(len, 100));
            }

            // Reporting 0 gives a reader no hint of how much is left.
            @Override public synchronized int available() { return 0; }
        };
    }

    @Test
    public void streamsAreCopiedReadAndDrained() throws Exception {
        // 70000 is more than 65536, so a buffer of 64 KiB or less must be refilled several times
        // to copy it all.
        byte[] data = new byte[70000];
        for (int i = 0; i < data.length; i++) {
            // Letters a to z over and over (i = 27 gives 'b'), all ASCII, so the US-ASCII decoding
            // below maps each byte to one char.
            data[i] = (byte) ('a' + i % 26);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(StreamUtils.copyStreamBuffered(new ByteArrayInputStream(data), out, null));
        assertArrayEquals(data, out.toByteArray());

        String text = new String(data, StandardCharsets.US_ASCII);
        assertEquals(text, StreamReader.readAll(new BufferedInputStream(trickle(data))));
        // three-byte characters split across 512-byte reads
        String chinese = "壁纸日历".repeat(80);
        // Four characters of three UTF-8 bytes each, 80 times over, make 960 bytes; 512 = 3 × 170
        // + 2, so a 512-byte boundary falls two bytes into a character.
        byte[] utf8 = chinese.getBytes(StandardCharsets.UTF_8);
        assertEquals(chinese, StreamReader.readAll(new BufferedInputStream(new ByteArrayInputStream(utf8))));

        InputStream drained = new ByteArrayInputStream(data);
        StreamUtils.drain(drained);
        // A -1 right after drain shows drain read the stream to its end.
        assertEquals(-1, drained.read());
    }

    @Test
    public void copyStopsOnlyWhenTheListenerAsksBeforeThreeQuarters() throws Exception {
        byte[] data = new byte[1000];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // In chunks of 100 the listener first returns false at copied = 500, below 750, three
        // quarters of 1000, so the copy is expected to stop there and return false.
        assertFalse(StreamUtils.copyStream(new ByteArrayInputStream(data), out, (copied, total) -> copied < 500, 100));
        assertEquals(500, out.size());

        out.reset();
        // Here false first comes at 800, past 750, so the stop is expected to be passed over and
        // all 1000 bytes copied.
        assertTrue(StreamUtils.copyStream(new ByteArrayInputStream(data), out, (copied, total) -> copied < 800, 100));
        assertEquals(1000, out.size());

        // past 21 MB the percentage must not overflow into a stop
        int size = 30_000_000;
        // Counts bytes off without writing into the buffer, so 30 MB of data needs no array of
        // that size.
        InputStream big = new InputStream() {
            int left = size;

            @Override public int read() { return left-- > 0 ? 0 : -1; }

            @Override public int read(byte[] b, int off, int len) {
                if (left <= 0) return -1;
                int n = Math.min(len, left);
                left -= n;
                return n;
            }

            // Stays at the full size however much has been read.
            @Override public int available() { return size; }
        };
        // A one-element array, since the anonymous class below can only capture effectively final
        // locals.
        long[] written = {0};
        OutputStream counter = new OutputStream() {
            @Override public void write(int b) { written[0]++; }

            @Override public void write(byte[] b, int off, int len) { written[0] += len; }
        };
        // size / 5 * 4 = 24,000,000; in chunks of 1 << 20 = 1,048,576 the listener first says stop
        // at 24,117,248 (23 chunks), past the 22,500,000 three-quarter mark, so all 30,000,000
        // bytes must arrive.
        assertTrue(StreamUtils.copyStream(big, counter, (copied, total) -> copied < size / 5 * 4, 1 << 20));
        assertEquals(size, written[0]);
    }

    @Test
    public void hashesRunToAResultWithTheirDigestNamesHidden() throws Exception {
        // The digest name is a hidden string, so no digest can be named: the input comes back.
        assertEquals("abc", HashUtils.hash("abc"));
        File file = File.createTempFile("hash", ".bin");
        file.deleteOnExit();
        // The temp file is empty, and fileHash is expected to give null for it.
        assertNull(HashUtils.fileHash(file));
    }

    @Test
    public void nonNullChecksWalkNestedArrays() {
        String[][] grid = {{"a"}, {"b", "c"}};
        // assertSame: the very array passed in comes back, not a copy.
        assertSame(grid, NonNullChecks.checkNonNull2D(grid));
        // Only an inner entry is null, so the check has to look inside the outer array to throw.
        assertThrows(NullPointerException.class, () -> NonNullChecks.checkNonNull2D(new String[][] {{"a"}, null}));
    }
}
