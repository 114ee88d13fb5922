/*
 * Sits between one HttpUrlSource and one FileCache. processRequest writes an HTTP response head
 * and then streams bytes from the cache. Each time the cache holds too little, readSource pulls
 * one 8 KiB chunk from the source, appends it and reports progress to the listener. Cache and
 * source access run under the instance lock, so several clients share one download.
 */
package unnamed;

import com.danikula.videocache.ProxyCacheException;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Serves a cached video to a local client: the bytes on disk first, the rest read from the
 * source as the client goes, each read also filling the cache.
 */
public class HttpProxyCache {
    private static final int BUFFER = 8 * 1024;
    private final HttpUrlSource source;
    private final FileCache cache;
    private CacheListener listener;
    private boolean sourceOpen;

    public HttpProxyCache(HttpUrlSource source, FileCache cache) {
        this.source = source;
        this.cache = cache;
    }

    public void registerCacheListener(CacheListener listener) {
        this.listener = listener;
    }

    /** Fills the cache at least up to the offset. */
    public synchronized void requestFromOffset(int offset) throws ProxyCacheException {
        // Returns at once when the cache is complete or already holds offset bytes.
        while (!cache.isCompleted() && cache.available() < offset) {
            readSource();
        }
    }

    public void processRequest(ProxyRequest request, Socket socket) throws ProxyCacheException, IOException {
        OutputStream out = new BufferedOutputStream(socket.getOutputStream());
        long offset = request.rangeOffset;
        synchronized (this) {
            // Opening the source and reading one chunk first makes the source's length and MIME
            // type known for the head.
            if (!cache.isCompleted() && !sourceOpen) {
                readSource();
            }
        }
        long length = cache.isCompleted() ? cache.available() : source.length();
        String mime = source.getMime() == null ? "video/mp4" : source.getMime();
        StringBuilder head = new StringBuilder(request.partial ? "HTTP/1.1 206 PARTIAL CONTENT\n" : "HTTP/1.1 200 OK\n")
                .append("Accept-Ranges: bytes\n");
        if (length >= 0) {
            // Example: length 1000 and offset 200 give Content-Length 800 and Content-Range bytes
            // 200-999/1000; an unknown length of -1 leaves both out.
            head.append("Content-Length: ").append(length - offset).append('\n');
            if (request.partial) {
                head.append("Content-Range: bytes ").append(offset).append('-').append(length - 1).append('/').append(length).append('\n');
            }
        }
        // The blank line ends the head, and body bytes follow it.
        head.append("Content-Type: ").append(mime).append("\n\n");
        out.write(head.toString().getBytes("UTF-8"));
        byte[] buffer = new byte[BUFFER];
        int read;
        while ((read = read(buffer, offset)) != -1) {
            out.write(buffer, 0, read);
            offset += read;
        }
        out.flush();
    }

    private synchronized int read(byte[] buffer, long offset) throws ProxyCacheException {
        // Fills until a whole buffer past offset is on disk or the download ends, so cache.read
        // returns -1 only at the end of a complete file.
        while (!cache.isCompleted() && cache.available() < offset + buffer.length) {
            readSource();
        }
        return cache.read(buffer, offset, buffer.length);
    }

    private void readSource() throws ProxyCacheException {
        if (!sourceOpen) {
            // Opens at the cache's current length, so a partly cached file resumes instead of
            // downloading again.
            source.open(cache.available());
            sourceOpen = true;
        }
        byte[] buffer = new byte[BUFFER];
        int read = source.read(buffer);
        if (read == -1) {
            cache.complete();
            source.close();
            notifyAvailable(100);
            return;
        }
        cache.append(buffer, read);
        long length = source.length();
        // Example: 300 of 1200 bytes gives 25; an unknown or zero length reports 0.
        notifyAvailable(length <= 0 ? 0 : (int) (cache.available() * 100 / length));
    }

    private void notifyAvailable(int percents) {
        if (listener != null) {
            listener.onCacheAvailable(cache.getFile(), source.getUrl(), percents);
        }
    }

    public synchronized void shutdown() {
        source.close();
        try {
            cache.close();
        } catch (ProxyCacheException e) {
            LogUtil.log(1, e.toString());
        }
    }
}
