package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the licence and firmware server that LicenseApi talks to, on this machine's
 * loopback. POST /api/licenses always refuses (403), as a licence server stand-in must.
 * GET /api/firmwares/{md5 of "name_version"} serves the file of that name from the firmware folder
 * (404 when there is none). Point the app at it with the system property licenseApi.baseUrl.
 */
public class LicenseServer {
    private final HttpServer http;
    private final File firmwares;

    public LicenseServer(File firmwares) throws IOException {
        this.firmwares = firmwares;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/api/licenses", exchange -> {
            exchange.getRequestBody().readAllBytes();
            send(exchange, 403, "{\"message\":\"refused\"}".getBytes(StandardCharsets.UTF_8));
        });
        http.createContext("/api/firmwares/", exchange -> {
            String wanted = exchange.getRequestURI().getPath().substring("/api/firmwares/".length());
            File[] files = firmwares.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (md5(file.getName()).equalsIgnoreCase(wanted)) {
                        send(exchange, 200, Files.readAllBytes(file.toPath()));
                        return;
                    }
                }
            }
            send(exchange, 404, new byte[0]);
        });
    }

    public String start() {
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
