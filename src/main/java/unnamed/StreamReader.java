package unnamed;

import java.io.BufferedInputStream;

public class StreamReader {

  public static String readAll(BufferedInputStream stream) {
    final byte[] buffer = new byte[512];
    final StringBuilder stream_builder = new StringBuilder();
    try {
      int count;
      // Stops as soon as a read returns less than a full buffer.
      do {
        count = stream.read(buffer);
        if (count > 0) {
          stream_builder.append(new String(buffer, 0, count));
        }
      } while (512 <= count);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return stream_builder.toString();
  }
}
