// Stand-in for the comic API, whose host can't be reached from here: serves GET /info.0.json
// (the newest comic), /{num}/info.0.json (404 for a number it lacks) and each comic's img URL
// (a plain placeholder PNG), all from a store of comics in the API's own JSON shape. The app
// keeps its endpoint and reaches this server through the JVM's http.proxyHost/http.proxyPort.
package comicapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ComicApiServer {

    private static final Pattern COMIC_PATH = Pattern.compile("/(\\d+)/info\\.0\\.json");

    private final TreeMap<Integer, JsonObject> comics = new TreeMap<>();
    private final byte[] placeholder;
    private HttpServer server;

    public ComicApiServer(Path store) throws IOException {
        try (Reader reader = Files.newBufferedReader(store, StandardCharsets.UTF_8)) {
            for (JsonElement comic : new JsonParser().parse(reader).getAsJsonArray()) {
                comics.put(comic.getAsJsonObject().get("num").getAsInt(), comic.getAsJsonObject());
            }
        }
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 160, 120);
        g.setColor(Color.DARK_GRAY);
        g.fillOval(40, 20, 80, 80);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        placeholder = png.toByteArray();
    }

    /** Listens on a free loopback port and returns it. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Through a proxy the request names the whole URL; only its path matters here.
        String path = exchange.getRequestURI().getPath();
        Matcher matcher = COMIC_PATH.matcher(path);
        JsonObject comic = null;
        if (path.equals("/info.0.json") && !comics.isEmpty()) {
            comic = comics.lastEntry().getValue();
        } else if (matcher.matches()) {
            comic = comics.get(Integer.parseInt(matcher.group(1)));
        }
        if (comic != null) {
            send(exchange, 200, "application/json", comic.toString().getBytes(StandardCharsets.UTF_8));
        } else if (isImage(path)) {
            send(exchange, 200, "image/png", placeholder);
        } else {
            send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private boolean isImage(String path) {
        for (JsonObject comic : comics.values()) {
            if (path.equals(URI.create(comic.get("img").getAsString()).getPath())) {
                return true;
            }
        }
        return false;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
