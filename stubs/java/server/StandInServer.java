package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the app's config and store server, which cannot be had here. It serves the data kept
 * as plain files under stubs/server: a path is answered with the file of that name, or with
 * NAME.json, and in JSON files "{base}" becomes this server's own address, so that previews and
 * material files are addressed on this server. Unknown paths answer 404.
 * <p>
 * Tests start it in-process with start(0) (a free port) and point the app's "server_url" setting at
 * getBaseUrl(); main() serves on the port of the app's default server_url. An endpoint that needs
 * more than a file gets its own context in start().
 */
public class StandInServer {

    /**
     * The port of res/values/settings.xml server_url.
     */
    public static final int DEFAULT_PORT = 8321;
    private static final File DATA = new File("stubs/server");
    private final HttpServer server;

    private StandInServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Serves on localhost at the port, 0 for a free one.
     */
    public static StandInServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final StandInServer server = new StandInServer(http);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.serveFile(exchange);
            }
        });
        http.createContext(SubsConfigHandler.PATH, new SubsConfigHandler());
        http.start();
        return server;
    }

    public String getBaseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(DATA, path);
        if (!file.isFile()) {
            file = new File(DATA, path + ".json");
        }
        int status = 404;
        byte[] body = "not found".getBytes(StandardCharsets.UTF_8);
        if (file.isFile()) {
            status = 200;
            body = Files.readAllBytes(file.toPath());
            if (file.getName().endsWith(".json")) {
                body = new String(body, StandardCharsets.UTF_8).replace("{base}", getBaseUrl()).getBytes(StandardCharsets.UTF_8);
            }
        }
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(body);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Stand-in config/store server at " + server.getBaseUrl() + " (data: " + DATA.getAbsolutePath() + ")");
    }
}
