package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The loopback HTTP server both stand-ins run on: its start, its address and its stop. */
abstract class LoopbackServer {

    private final HttpServer server;
    private final ExecutorService executor;

    /** Binds a loopback port (0 = any free port); {@link #serve()} starts answering. */
    LoopbackServer(int port, int threads) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(threads);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts answering, once the subclass holds its data. */
    final void serve() {
        server.start();
    }

    abstract void handle(HttpExchange exchange) throws IOException;

    /** The root object of a JSON data file. */
    static JsonObject read(File dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL, "http://127.0.0.1:PORT". */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }
}
