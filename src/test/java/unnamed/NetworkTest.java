/*
 * Exercises the networking and image code against real loopback servers: encrypted JSON requests
 * through a hand-written HTTP server, product ids in API URLs, a video proxy that caches a
 * download and serves a range from its cache, a disk cache, image header parsing and a pixelation
 * transformation's cache key. Servers and sockets opened by a test are kept in lists and shut
 * after it, and the shared encryption key is reset so that it does not carry into other tests.
 * Answers delivered through the main looper are awaited by idling the looper in a polling loop.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import com.android.volley.VolleyError;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.sun.net.httpserver.HttpServer;
import com.xiang.yun.common.base.net.QuavafenServerError;
import com.xiang.yun.encode.EncodeUtils;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private final List<HttpServer> servers = new ArrayList<>();
    private final List<ServerSocket> sockets = new ArrayList<>();

    @After
    public void stopServers() throws Exception {
        for (HttpServer server : servers) server.stop(0);
        for (ServerSocket socket : sockets) socket.close();
        // Clearing the key keeps one test's key from affecting the next.
        EncodeUtils.setKey(null);
    }

    /**
     * A plain HTTP server on this machine that takes any header line, the hidden (empty) header
     * name too. Each request's path and decrypted body go to the list; the function makes the answer.
     */
    private String serve(List<String> requests, java.util.function.Function<String, String> answer) throws Exception {
        // Port 0 picks a free port, and binding to loopback keeps the server on this machine.
        ServerSocket server = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
        sockets.add(server);
        Thread thread = new Thread(() -> {
            // Handles one connection at a time until the socket is closed after the test; accept
            // then throws and the loop ends through the catch.
            while (!server.isClosed()) {
                try (Socket client = server.accept()) {
                    // Headers and body are read from the same buffered stream, because buffering
                    // may already have pulled body bytes past the blank line.
                    java.io.BufferedInputStream in = new java.io.BufferedInputStream(client.getInputStream());
                    // The path is the second token of the request line, such as /wallpaper/list.
                    String path = readLine(in).split(" ")[1];
                    int length = 0;
                    for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                        // The prefix content-length: is 15 characters long, so the number starts
                        // right after it; header names are compared in lower case.
                        if (line.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
                    }
                    // Both directions use the key the test set, so the server records and answers
                    // plain JSON.
                    String body = EncodeUtils.decryptAesBody(new String(in.readNBytes(length), StandardCharsets.UTF_8));
                    requests.add(path + " " + body);
                    byte[] reply = EncodeUtils.encryptAesBody(answer.apply(body)).getBytes(StandardCharsets.UTF_8);
                    OutputStream out = client.getOutputStream();
                    // The length header and the closing connection tell the client where the reply
                    // ends.
                    out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + reply.length + "\r\nConnection: close\r\n\r\n").getBytes());
                    out.write(reply);
                    out.flush();
                } catch (Exception e) {
                    return;
                }
            }
        });
        // As a daemon, the thread does not keep the JVM running if a test ends without closing the
        // socket.
        thread.setDaemon(true);
        thread.start();
        return "http://127.0.0.1:" + server.getLocalPort() + "/";
    }

    /**
     * Reads one line byte by byte up to a line feed and drops carriage returns; at end of stream
     * it returns what it has, so an empty result also ends the header loop.
     */
    private static String readLine(InputStream in) throws java.io.IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds, idling the main looper each
     * time so callbacks posted there run, and fails if the condition is still false.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void encryptedJsonRequestsReachTheServerAndComeBackDecrypted() throws Exception {
        // A 16-character key gives 16 bytes, the size of an AES-128 key.
        EncodeUtils.setKey("0123456789abcdef");
        List<String> requests = Collections.synchronizedList(new ArrayList<>());
        // the envelope's keys are hidden strings: the data sits under the hidden key, a number there is an error code
        String base = serve(requests, body -> body.contains("fail")
                ? "{\"\":7}" : "{\"\":{\"echo\":" + body + "}}");
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        AtomicReference<VolleyError> error = new AtomicReference<>();
        JsonRequestFactory.newBuilder(org.robolectric.RuntimeEnvironment.getApplication())
                .url(base + "wallpaper/list").params(new JSONObject().put("page", 2))
                .success(answer::set).fail(error::set).build().request();
        // Waiting on either outcome keeps a failing request from stalling the wait for the full
        // five seconds.
        await(() -> answer.get() != null || error.get() != null);
        assertEquals(2, answer.get().getJSONObject("echo").getInt("page"));
        // The server saw the path from the URL, and the parameters arrived as the decrypted body.
        assertEquals("/wallpaper/list {\"page\":2}", requests.get(0));

        JsonRequestFactory.newBuilder(org.robolectric.RuntimeEnvironment.getApplication())
                .url(base + "wallpaper/list").params(new JSONObject().put("fail", true))
                .success(answer::set).fail(error::set).build().request();
        await(() -> error.get() != null);
        // The number under the envelope key arrives as the error's code, 7.
        assertEquals(7, ((QuavafenServerError) error.get()).getErrorCode());

        RequestDispatcher.getInstance().setBaseUrl(base);
        AtomicReference<JSONObject> dispatched = new AtomicReference<>();
        new ApiParams.ApiParamsBuilder().setName("api/ping").put("k", "v").setListener(new ResponseListener() {
            @Override public void onResponse(JSONObject response) { dispatched.set(response); }
            @Override public void onError(VolleyError e) { error.set(e); }
        }).send();
        await(() -> dispatched.get() != null);
        assertEquals("v", dispatched.get().getJSONObject("echo").getString("k"));
        // Index 2, because the failing request was the second one recorded.
        assertEquals("/api/ping {\"k\":\"v\"}", requests.get(2));
    }

    @Test
    public void apiUrlsCarryProductAndQueryParameters() {
        // The product id is set before the URLs are read, and each of them then carries it as its
        // prdid query parameter.
        ServiceLocator.getInstance().setPrdId("18503");
        assertEquals("18503", Uri.parse(ApiUrls.luckyStarMarketUrl).getQueryParameter("prdid"));
        assertEquals("18503", Uri.parse(ApiUrls.agreementUrl).getQueryParameter("prdid"));
        assertTrue(ApiUrls.prdUrl.endsWith("prdid=18503"));
    }

    @Test
    public void videoProxyServesAFileWholeAndThenFromItsCache() throws Exception {
        // A fixed seed gives the same 100,000 bytes on every run.
        byte[] video = new byte[100_000];
        new Random(7).nextBytes(video);
        HttpServer origin = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        origin.createContext("/v.mp4", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "video/mp4");
            exchange.sendResponseHeaders(200, video.length);
            exchange.getResponseBody().write(video);
            exchange.close();
        });
        origin.start();
        servers.add(origin);
        String url = "http://127.0.0.1:" + origin.getAddress().getPort() + "/v.mp4";
        File root = Files.createTempDirectory("video").toFile();
        // Cache files go under a temporary root with a limit of 10,000,000 bytes, far more than
        // the video needs.
        CacheConfig config = new CacheConfig(root, 10_000_000);
        VideoProxyServer proxy = new VideoProxyServer(url, config);
        List<Integer> percents = new ArrayList<>();
        // Records each progress percentage that the proxy reports.
        proxy.registerListener((file, source, percent) -> percents.add(percent));

        ServerSocket proxySocket = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            try {
                // Serves exactly two connections, the whole download and then the ranged one, so
                // the thread ends and can be joined.
                for (int i = 0; i < 2; i++) {
                    try (Socket client = proxySocket.accept()) {
                        proxy.processSocketRequest(ProxyRequest.read(client.getInputStream()), client);
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        acceptor.start();
        // The proxy URL carries the encoded origin URL as its path.
        String proxied = "http://127.0.0.1:" + proxySocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");

        HttpURLConnection whole = (HttpURLConnection) new URL(proxied).openConnection();
        assertEquals(200, whole.getResponseCode());
        assertArrayEquals(video, whole.getInputStream().readAllBytes());
        // The cache file keeps the .mp4 extension of the URL and holds every byte once the full
        // response has been read.
        File cached = config.generateCacheFile(url);
        assertTrue(cached.getName().endsWith(".mp4"));
        assertEquals(video.length, cached.length());

        // With the origin stopped, the ranged request can only be answered from the cache.
        origin.stop(0);
        HttpURLConnection part = (HttpURLConnection) new URL(proxied).openConnection();
        part.setRequestProperty("Range", "bytes=1000-");
        // A range from byte 1000 gives 206 and the remaining 99,000 bytes, starting with byte 1000
        // of the video.
        assertEquals(206, part.getResponseCode());
        byte[] rest = part.getInputStream().readAllBytes();
        assertEquals(video.length - 1000, rest.length);
        assertEquals(video[1000], rest[0]);
        acceptor.join(5000);
        proxySocket.close();
        // Progress callbacks arrive on the main looper, so it is idled before checking that the
        // last was 100 and that no clients remain.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(100), percents.get(percents.size() - 1));
        assertEquals(0, proxy.getClientCount());
    }

    /** A key made of one string. */
    static final class TextKey implements Key {
        final String text;
        TextKey(String text) { this.text = text; }
        @Override public void updateDiskCacheKey(MessageDigest digest) { digest.update(text.getBytes(StandardCharsets.UTF_8)); }
        @Override public boolean equals(Object o) { return o instanceof TextKey && ((TextKey) o).text.equals(text); }
        @Override public int hashCode() { return text.hashCode(); }
    }

    @Test
    public void diskCacheKeepsTheFirstWriteOfAKey() throws Exception {
        File dir = Files.createTempDirectory("disk").toFile();
        DiskCache cache = DiskLruCacheWrapper.create(dir, 1_000_000);
        TextKey key = new TextKey("wallpaper-1");
        // An empty cache returns null for any key.
        assertNull(cache.get(key));
        cache.put(key, file -> write(file, "first"));
        // A second put for a key that already has an entry leaves the first content in place.
        cache.put(key, file -> write(file, "second"));
        assertEquals("first", new String(Files.readAllBytes(cache.get(key).toPath())));
        // A writer that returns false stores nothing.
        cache.put(new TextKey("dropped"), file -> false);
        assertNull(cache.get(new TextKey("dropped")));
        cache.delete(key);
        assertNull(cache.get(key));
        cache.put(key, file -> write(file, "again"));
        // Clearing drops every entry, including one written after a delete.
        cache.clear();
        assertNull(cache.get(key));
    }

    /**
     * Writes the text and reports success; the boolean tells the cache whether to keep the file.
     */
    private static boolean write(File file, String text) {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageHeadersAreReadFromStreamsBuffersAndFiles() throws Exception {
        // A blank 4 by 4 ARGB bitmap is encoded both as PNG, which keeps alpha and is reported as
        // PNG_A, and as JPEG.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        List<ImageHeaderParser> parsers = Collections.singletonList(new DefaultImageHeaderParser());
        ArrayPool pool = new LruArrayPool();

        // A stream that reports no mark support checks that the helper can still read the header
        // from it.
        InputStream unmarkable = new FilterInputStream(new ByteArrayInputStream(jpeg.toByteArray())) {
            @Override public boolean markSupported() { return false; }
        };
        assertEquals(ImageType.JPEG, ImageHeaderUtils.getTypeFromStream(parsers, unmarkable, pool));
        ByteBuffer buffer = ByteBuffer.wrap(png.toByteArray());
        assertEquals(ImageType.PNG_A, ImageHeaderUtils.getTypeFromBuffer(parsers, buffer));
        // Reading the type leaves the buffer position at 0, so the buffer can still be decoded
        // afterwards.
        assertEquals(0, buffer.position());
        assertEquals(ImageType.UNKNOWN, ImageHeaderUtils.getTypeFromBuffer(parsers, null));
        // A PNG carries no orientation data, and -1 is the parser's value for an unknown
        // orientation.
        assertEquals(-1, ImageHeaderUtils.getOrientationFromStream(parsers, new ByteArrayInputStream(png.toByteArray()), pool));

        File file = File.createTempFile("img", ".png");
        Files.write(file.toPath(), png.toByteArray());
        // The source opens a fresh read-only descriptor on the temporary file each time it is
        // asked.
        FileDescriptorSource source = () -> ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        assertEquals(ImageType.PNG_A, ImageHeaderUtils.getTypeFromFile(parsers, source, pool));
    }

    @Test
    public void pixelationKeysByItsPixelSize() throws Exception {
        PixelationTransformation tenPixels = new PixelationTransformation();
        assertTrue(tenPixels.getFilter() instanceof GPUImagePixelationFilter);
        // The no-argument transformation uses a pixel size of 10 and equals one built with 10f; a
        // size of 4 differs in both equality and hash.
        assertEquals(tenPixels, new PixelationTransformation(10f));
        assertFalse(tenPixels.equals(new PixelationTransformation(4f)));
        assertFalse(tenPixels.hashCode() == new PixelationTransformation(4f).hashCode());
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        tenPixels.updateDiskCacheKey(digest);
        MessageDigest expected = MessageDigest.getInstance("SHA-256");
        // The disk key is the SHA-256 of a fixed identifier text ending in the pixel size, so
        // changing either changes every cached key.
        expected.update("jp.wasabeef.glide.transformations.gpu.PixelationFilterTransformation.110.0".getBytes(StandardCharsets.UTF_8));
        assertArrayEquals(expected.digest(), digest.digest());
    }
}
