// Stand-in for the app's profile API and for the file host that serves its remote configuration.
// It answers from its own data folder and listens on this machine only:
//   GET /profile?location=L&app=A  ->  <data>/profiles/A/L.json, or 404
//   GET /any/other/path             ->  <data>/files/any/other/path, or 404
// Where a served file says {self}, the server writes its own base URL.
package profileserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ProfileServer {
    private final File dataDir;
    private HttpServer server;

    public ProfileServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on a free loopback port and returns the base URL, ending in a slash. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file;
        if (path.equals("/profile")) {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            file = new File(dataDir, "profiles/" + query.get("app") + "/" + query.get("location") + ".json");
        } else {
            file = new File(dataDir, "files" + path);
        }
        byte[] body;
        int status;
        if (!path.contains("..") && file.isFile()) {
            status = 200;
            body = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                    .replace("{self}", baseUrl()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else {
            status = 404;
            body = "not found".getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }
}
