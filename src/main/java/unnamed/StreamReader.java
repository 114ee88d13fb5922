package unnamed;

import java.io.BufferedInputStream;

public class StreamReader {

  public static String readAll(BufferedInputStream stream) {
    final byte[] buffer = new byte[512];
    final StringBuilder stream_builder = new StringBuilder();
    try {
      int count;
      // Reads until the end of the stream; a short read is not the end.
      do {
        count = stream.read(buffer);
        if (count > 0) {
          stream_builder.append(new String(buffer, 0, count));
        }
      } while (count != -1);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return stream_builder.toString();
  }
}
