package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for the app's servers, which can't be had here: the update check (v2/up.php),
 * the content API (api.php), the APK and the agreement pages. It answers from a JSON data file
 * that it reads and writes, and serves the files under www/ beside it. The app reaches it as its
 * HTTP proxy, so requests arrive with the original host, which is ignored.
 * Run: java -cp GSON_JAR stubs/server/stub/StubServer.java [port] [data file]
 */
public class StubServer {
    private static final int PAGE_SIZE = 3;
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private final HttpServer server;
    private final Path dataFile;
    private final Path www;
    private JsonObject data;

    public StubServer(int port, Path dataFile, Path www) throws IOException {
        this.dataFile = dataFile;
        this.www = www;
        this.data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.endsWith("/up.php")) {
                sendJson(exchange, update(query));
            } else if (path.endsWith("/api.php") && "feedback".equals(query.get("op"))) {
                sendJson(exchange, feedback(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } else if (path.endsWith("/api.php")) {
                sendJson(exchange, content(query));
            } else {
                Path file = www.resolve(path.substring(1)).normalize();
                if (file.startsWith(www) && Files.isRegularFile(file)) {
                    send(exchange, 200, contentType(file), Files.readAllBytes(file));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The update answer: the data file's update when it is newer than the version asked. */
    private synchronized JsonObject update(Map<String, String> query) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("msg", "ok");
        JsonObject update = data.getAsJsonObject("update");
        int asked = Integer.parseInt(query.getOrDefault("ver", "0"));
        if (update.get("ver").getAsInt() > asked) {
            answer.add("data", update);
        }
        answer.add("conf", data.get("conf"));
        return answer;
    }

    /** Stores the posted feedback's title, content and packageName in the data file. */
    private synchronized JsonObject feedback(String body) throws IOException {
        JsonObject posted = JsonParser.parseString(body).getAsJsonObject();
        JsonObject entry = new JsonObject();
        for (String key : new String[]{"title", "content", "packageName"}) {
            entry.add(key, posted.get(key));
        }
        data.getAsJsonArray("feedback").add(entry);
        save();
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("msg", "ok");
        return answer;
    }

    /**
     * The content API: op=get_cate the category tree; op=get_catedir the articles of category pid,
     * PAGE_SIZE to page p (from 1; refresh=1 the newest page); op=get_tags the articles carrying
     * tag tid. Articles are listed newest first in the data file.
     */
    private synchronized JsonObject content(Map<String, String> query) {
        String op = query.getOrDefault("op", "");
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("msg", "ok");
        if (op.equals("get_cate")) {
            answer.add("data", data.get("categories"));
            return answer;
        }
        if (!op.equals("get_catedir") && !op.equals("get_tags")) {
            throw new IllegalArgumentException("unknown op " + op);
        }
        JsonArray found = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("articles")) {
            JsonObject article = element.getAsJsonObject();
            boolean wanted = op.equals("get_catedir")
                    ? article.get("catid").getAsString().equals(query.get("pid"))
                    : hasTag(article, query.get("tid"));
            if (wanted) {
                found.add(article);
            }
        }
        if (op.equals("get_catedir")) {
            int page = "1".equals(query.get("refresh")) ? 1 : Integer.parseInt(query.getOrDefault("p", "1"));
            JsonArray slice = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(found.size(), page * PAGE_SIZE); i++) {
                slice.add(found.get(i));
            }
            found = slice;
        }
        answer.add("data", found);
        return answer;
    }

    private static boolean hasTag(JsonObject article, String tid) {
        for (JsonElement tag : article.getAsJsonArray("tags")) {
            if (tag.getAsJsonObject().get("id").getAsString().equals(tid)) {
                return true;
            }
        }
        return false;
    }

    /** Keeps a change the app made (feedback) in the data file. */
    private synchronized void save() throws IOException {
        Files.writeString(dataFile, gson.toJson(data));
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static String contentType(Path file) {
        String name = file.getFileName().toString();
        if (name.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        if (name.endsWith(".png")) {
            return "image/png";
        }
        return name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    private void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json").toAbsolutePath();
        Path www = dataFile.resolveSibling("www");
        new StubServer(port, dataFile, www);
        System.out.println("stub server on 127.0.0.1:" + port + " (set it as the HTTP proxy)");
    }
}
