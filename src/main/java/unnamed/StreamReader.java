package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class StreamReader {

  public static String readAll(BufferedInputStream stream) {
    final byte[] buffer = new byte[512];
    final ByteArrayOutputStream stream_builder = new ByteArrayOutputStream();
    try {
      int count;
      // Reads until the end of the stream; a short read is not the end.
      do {
        count = stream.read(buffer);
        if (count > 0) {
          stream_builder.write(buffer, 0, count);
        }
      } while (count != -1);
    } catch (Exception e) {
      e.printStackTrace();
      // A stream that failed part-way gives no text, not a part of it.
      return null;
    }
    // Decoded once, so a character split across two reads stays whole.
    return new String(stream_builder.toByteArray(), StandardCharsets.UTF_8);
  }
}
