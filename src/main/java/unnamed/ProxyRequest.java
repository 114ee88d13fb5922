/*
 * Turns the head of an HTTP GET sent to the local proxy into a decoded path and a byte offset.
 * read() gathers the header lines from a stream, and the constructor pulls out the path and the
 * Range start with regular expressions.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A client's GET request to the proxy: the requested URI and the offset its Range asks for. */
public class ProxyRequest {
    private static final Pattern RANGE = Pattern.compile("[R,r]ange:\\s*bytes=(\\d*)-");
    private static final Pattern GET = Pattern.compile("GET /(.*) HTTP");
    public final String uri;
    public final long rangeOffset;
    public final boolean partial;

    public ProxyRequest(String request) {
        Matcher range = RANGE.matcher(request);
        // Only the start of a range is read: "Range: bytes=1024-" gives 1024 and partial true,
        // while "bytes=-500" or no Range gives offset 0 and partial false.
        long offset = range.find() && !range.group(1).isEmpty() ? Long.parseLong(range.group(1)) : -1;
        this.rangeOffset = Math.max(0, offset);
        this.partial = offset >= 0;
        Matcher get = GET.matcher(request);
        if (!get.find()) {
            throw new IllegalArgumentException("Invalid request `" + request + "`: url not found!");
        }
        this.uri = URLDecoder.decode(get.group(1));
    }

    /** Reads the request head, up to its empty line. */
    public static ProxyRequest read(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        StringBuilder request = new StringBuilder();
        String line;
        // Stops at the blank line that ends the head, or at end of stream, and never reads a body.
        while ((line = reader.readLine()) != null && !line.isEmpty()) {
            request.append(line).append('\n');
        }
        return new ProxyRequest(request.toString());
    }
}
