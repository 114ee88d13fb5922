/*
 * Opens one HttpURLConnection at a time for the URL and reads it through a buffered stream. Total
 * lengths go into a map keyed by URL that is passed in, so a length learned by one open stays
 * known after close.
 */
package unnamed;

import com.danikula.videocache.ProxyCacheException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.function.Function;

/** Reads a video over HTTP from an offset on. */
public class HttpUrlSource {
    private final String url;
    private final Map<String, Long> lengths;
    private final Function<String, Map<String, String>> headerInjector;
    private HttpURLConnection connection;
    private InputStream input;
    private String mime;

    public HttpUrlSource(String url, Map<String, Long> lengths, Function<String, Map<String, String>> headerInjector) {
        this.url = url;
        this.lengths = lengths;
        this.headerInjector = headerInjector;
    }

    public String getUrl() {
        return url;
    }

    public String getMime() {
        return mime;
    }

    /** The whole length of the source, or -1 while it is not known. */
    public long length() {
        // Reads the length from the map, so it is -1 until some open has recorded it.
        Long length = lengths.get(url);
        return length == null ? -1 : length;
    }

    public void open(long offset) throws ProxyCacheException {
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // headerInjector is called on every open and must return a map, not null.
            for (Map.Entry<String, String> header : headerInjector.apply(url).entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Only a nonzero offset asks for a range.
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            long contentLength = connection.getContentLengthLong();
            if (contentLength >= 0) {
                // A 206 answer's length is the remainder only, so the offset is added back: offset
                // 4000 with 6000 bytes left records 10000. A length of -1, meaning unknown, is not
                // recorded.
                lengths.put(url, code == HttpURLConnection.HTTP_PARTIAL ? contentLength + offset : contentLength);
            }
            // May be null, in which case HttpProxyCache writes video/mp4.
            mime = connection.getContentType();
            input = new BufferedInputStream(connection.getInputStream());
        } catch (IOException e) {
            throw new ProxyCacheException("Error opening connection for " + url + " with offset " + offset, e);
        }
    }

    public int read(byte[] buffer) throws ProxyCacheException {
        if (input == null) {
            throw new ProxyCacheException("Error reading data from " + url + ": connection is absent!");
        }
        try {
            // Gives -1 at the end of the body.
            return input.read(buffer, 0, buffer.length);
        } catch (IOException e) {
            throw new ProxyCacheException("Error reading data from " + url, e);
        }
    }

    public void close() {
        if (connection != null) {
            connection.disconnect();
            // Clearing input makes a later read throw until open runs again, and calling close
            // twice does nothing.
            connection = null;
            input = null;
        }
    }
}
