// Stand-in for the app's content server and its media-token service: a small HTTP file server on
// http://localhost:18080/ that serves the feed folder (system property "feeds", default
// stubs/feeds) and answers the media-token endpoint under /token/ (unpaid unless a test pays).
// It prints one line per request: method, path with query, status.
package com.elvaria.android.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ContentServer {

    public static final int PORT = 18080;

    private static final String TOKEN_PATH = "/token/";

    /*
     * Robolectric loads this class once per sandbox class loader, so a static field is not one per
     * JVM. What must be shared by the whole JVM (whether the server runs, whether media is paid)
     * is kept in system properties instead.
     */
    private static final String PROPERTY_RUNNING = "com.elvaria.android.stubs.ContentServer.running";
    private static final String PROPERTY_PAID = "com.elvaria.android.stubs.ContentServer.paid";

    private static ContentServer sInstance;

    private final File mRoot;
    /** Null in a class loader whose twin in another loader already runs the server. */
    private final HttpServer mServer;

    private ContentServer(File root, boolean serve) throws IOException {
        mRoot = root.getCanonicalFile();
        if (!serve) {
            mServer = null;
            return;
        }
        mServer = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    String path = exchange.getRequestURI().getPath();
                    if (path.startsWith(TOKEN_PATH)) {
                        answerToken(exchange, path.substring(TOKEN_PATH.length()));
                    } else {
                        answerFile(exchange, path);
                    }
                } finally {
                    exchange.close();
                }
            }
        });
        mServer.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "content-server");
                thread.setDaemon(true);
                return thread;
            }
        }));
    }

    /**
     * Starts the server the first time it is called in this JVM and returns it; later calls return
     * the running one.
     */
    public static ContentServer start() {
        synchronized (System.class) {
            if (sInstance == null) {
                sInstance = create();
            }
            return sInstance;
        }
    }

    private static ContentServer create() {
        File root = new File(System.getProperty("feeds", "stubs/feeds"));
        boolean running = Boolean.getBoolean(PROPERTY_RUNNING);
        final ContentServer server;
        try {
            server = new ContentServer(root, !running);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot serve " + root + " on port " + PORT, e);
        }
        if (!running) {
            // The server's dispatcher thread takes its daemon flag from the thread that starts it,
            // so it is started from a daemon thread and never keeps the JVM alive.
            Thread starter = new Thread(new Runnable() {
                @Override
                public void run() {
                    server.mServer.start();
                }
            }, "content-server-start");
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            System.setProperty(PROPERTY_RUNNING, "true");
        }
        return server;
    }

    /** Test code only: true makes the media-token endpoint answer with a token instead of 403. */
    public static void setPaid(boolean paid) {
        System.setProperty(PROPERTY_PAID, String.valueOf(paid));
    }

    private void answerFile(HttpExchange exchange, String path) throws IOException {
        File file = new File(mRoot, path).getCanonicalFile();
        // Only files inside the served folder; anything else is as missing as an absent file.
        if (!file.isFile() || !file.getPath().startsWith(mRoot.getPath() + File.separator)) {
            send(exchange, 404, "text/plain; charset=utf-8",
                    ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
    }

    /**
     * The embed codes are whatever the request names after /token/: path segments, query values
     * and form-encoded body values, with comma-separated lists split. The token is made from them,
     * so each set of embed codes gets its own token.
     */
    private void answerToken(HttpExchange exchange, String rest) throws IOException {
        if (!Boolean.getBoolean(PROPERTY_PAID)) {
            send(exchange, 403, "text/plain; charset=utf-8",
                    "Media not purchased".getBytes(StandardCharsets.UTF_8));
            return;
        }
        List<String> embedCodes = new ArrayList<String>();
        for (String segment : rest.split("/")) {
            addCodes(embedCodes, segment);
        }
        addFormValues(embedCodes, exchange.getRequestURI().getRawQuery());
        addFormValues(embedCodes, new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        StringBuilder token = new StringBuilder("token");
        for (String code : embedCodes) {
            token.append('-').append(code);
        }
        send(exchange, 200, "text/plain; charset=utf-8", token.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void addFormValues(List<String> codes, String form) throws UnsupportedEncodingException {
        if (form == null) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            addCodes(codes, URLDecoder.decode(eq < 0 ? pair : pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void addCodes(List<String> codes, String list) {
        for (String code : list.split(",")) {
            if (!code.trim().isEmpty()) {
                codes.add(code.trim());
            }
        }
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".json")) {
            return "application/json; charset=utf-8";
        } else if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".html") || lower.endsWith(".htm")) {
            return "text/html; charset=utf-8";
        }
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body)
            throws IOException {
        System.out.println("Content server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + status);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
    }
}
