/*
 * Runs one daemon thread that accepts loopback connections one at a time, so a slow client holds
 * up the rest. For each connection it reads the request line, the headers up to the blank line,
 * and a body of exactly Content-Length bytes. It then replies with Connection: close, so every
 * connection carries a single request. Image names have their slashes stripped before the resource
 * lookup. Unknown paths get a 404 with an empty body, and any parse or lookup failure ends only
 * that connection without a reply.
 */
package contentserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringLookup;

/**
 * Stand-in for the app's content server (not to be had): a small HTTP server on 127.0.0.1 that
 * answers the view models' requests from the data file it ships (content.json) and serves the
 * images beside it. Requests are POSTs of a JSON body; answers carry their data under the
 * envelope key the app's request code reads.
 *
 * POST /wallpaper/list {categoryId, page, pageSize} gives {"records": [...]}, a page of that
 * category's wallpapers; POST /collection/list gives {"list": [...]}, the collections with their
 * wallpapers; POST /category/list {pageType} gives {"categories": [...]}, that page type's
 * categories; POST /theme/detail {id} gives {"theme": {...}}; POST /wallpaper4d/list gives
 * {"list": [...]}, the 4D wallpapers with their scenes; GET /images/NAME gives that image.
 */
public final class ContentServer {
    private final JSONObject content;
    private final ServerSocket socket;
    private final String baseUrl;

    private ContentServer(ServerSocket socket) throws IOException, JSONException {
        this.socket = socket;
        this.baseUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        this.content = new JSONObject(new String(read(resource("content.json")), StandardCharsets.UTF_8));
    }

    /** Starts the server on a free port of this machine. */
    public static ContentServer start() throws IOException, JSONException {
        ContentServer server = new ContentServer(new ServerSocket(0, 16, InetAddress.getLoopbackAddress()));
        Thread thread = new Thread(server::serve, "content-server");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    /** The address the app's setting is pointed at, ending with "/". */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() throws IOException {
        socket.close();
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = ContentServer.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("missing " + name);
        }
        return in;
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                handle(client);
            } catch (IOException | RuntimeException | JSONException e) {
                // a broken request ends only that connection
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private void handle(Socket client) throws IOException, JSONException {
        InputStream in = new BufferedInputStream(client.getInputStream());
        String[] request = readLine(in).split(" ");
        int length = 0;
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        byte[] body = new byte[length];
        for (int read = 0; read < length; ) {
            int n = in.read(body, read, length - read);
            if (n == -1) {
                break;
            }
            read += n;
        }
        String path = request[1];
        if (path.startsWith("/images/")) {
            reply(client, 200, "image/png", read(resource("images/" + path.substring(8).replace("/", ""))));
            return;
        }
        JSONObject params = length == 0 ? new JSONObject() : new JSONObject(new String(body, StandardCharsets.UTF_8));
        JSONObject data;
        if (path.equals("/wallpaper/list")) {
            data = new JSONObject().put("records", wallpapers(params));
        } else if (path.equals("/theme/detail")) {
            data = new JSONObject().put("theme", theme(params.optInt("id", -1)));
        } else if (path.equals("/category/list")) {
            data = new JSONObject().put("categories", categories(params.optInt("pageType", 1)));
        } else if (path.equals("/wallpaper4d/list")) {
            data = new JSONObject().put("list", wallpapers4d());
        } else if (path.equals("/collection/list")) {
            data = new JSONObject().put("list", collections());
        } else {
            reply(client, 404, "text/plain", new byte[0]);
            return;
        }
        JSONObject envelope = new JSONObject().put(StringLookup.lookup(""), data);
        reply(client, 200, "application/json", envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject record(JSONObject wallpaper) throws JSONException {
        return new JSONObject().put("id", wallpaper.getInt("id")).put("title", wallpaper.getString("title"))
                .put("type", wallpaper.getInt("type"))
                .put("sourceUrl", baseUrl + "images/" + wallpaper.getString("image"))
                .put("sourceUrlSmall", baseUrl + "images/" + wallpaper.getString("cover"));
    }

    private JSONArray wallpapers(JSONObject params) throws JSONException {
        int category = params.optInt("categoryId", -1);
        int page = params.optInt("page", 0);
        int pageSize = params.optInt("pageSize", 20);
        JSONArray all = content.getJSONArray("wallpapers");
        JSONArray matching = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject wallpaper = all.getJSONObject(i);
            if (category < 0 || wallpaper.getInt("categoryId") == category) {
                matching.put(record(wallpaper));
            }
        }
        JSONArray pageOf = new JSONArray();
        for (int i = page * pageSize; i < Math.min(matching.length(), (page + 1) * pageSize); i++) {
            pageOf.put(matching.get(i));
        }
        return pageOf;
    }

    private JSONObject theme(int id) throws JSONException {
        JSONArray all = content.getJSONArray("themes");
        for (int i = 0; i < all.length(); i++) {
            JSONObject theme = all.getJSONObject(i);
            if (theme.getInt("id") == id) {
                JSONArray previews = new JSONArray();
                for (int j = 0; j < theme.getJSONArray("previews").length(); j++) {
                    previews.put(baseUrl + "images/" + theme.getJSONArray("previews").getString(j));
                }
                return new JSONObject().put("id", id).put("name", theme.getString("name")).put("preview_imgs", previews)
                        .put("background_wallpaper", new JSONObject().put("jpg_url", baseUrl + "images/" + theme.getString("background")))
                        .put("widgets", theme.getJSONArray("widgets"));
            }
        }
        return null;
    }

    private JSONArray wallpapers4d() throws JSONException {
        JSONArray all = content.getJSONArray("wallpapers4d");
        JSONArray result = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            result.put(new JSONObject().put("id", item.getInt("id")).put("title", item.getString("title"))
                    .put("preview_img", baseUrl + "images/" + item.getString("image"))
                    .put("scene_name", item.getString("scene_name")).put("unity_config", item.getString("unity_config")));
        }
        return result;
    }

    private JSONArray categories(int pageType) throws JSONException {
        JSONArray all = content.getJSONArray("categories");
        JSONArray result = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject category = all.getJSONObject(i);
            if (category.getInt("pageType") == pageType) {
                result.put(new JSONObject().put("id", category.getInt("id")).put("name", category.getString("name")));
            }
        }
        return result;
    }

    private JSONArray collections() throws JSONException {
        JSONArray all = content.getJSONArray("collections");
        JSONArray wallpapers = content.getJSONArray("wallpapers");
        JSONArray result = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject collection = all.getJSONObject(i);
            JSONArray records = new JSONArray();
            JSONArray ids = collection.getJSONArray("wallpapers");
            for (int j = 0; j < ids.length(); j++) {
                for (int k = 0; k < wallpapers.length(); k++) {
                    if (wallpapers.getJSONObject(k).getInt("id") == ids.getInt(j)) {
                        records.put(record(wallpapers.getJSONObject(k)));
                    }
                }
            }
            result.put(new JSONObject().put("title", collection.getString("title")).put("text", collection.getString("text"))
                    .put("categoryId", collection.getInt("categoryId"))
                    .put("backGround", baseUrl + "images/" + collection.getString("backGround"))
                    .put("wallpaperInfoDtos", records));
        }
        return result;
    }

    private static void reply(Socket client, int status, String type, byte[] body) throws IOException {
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }
}
