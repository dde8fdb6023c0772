package com.selritra.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.eclipse.jetty.http.UriCompliance;
import org.eclipse.jetty.io.Content;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.Callback;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's portal server (the Service, AuthService, MeshService and FeedbackService
 * APIs named in NetRequestTypes, and the StaticContent files), which can't be had. It listens on
 * 127.0.0.1 and does the work from what the app sends: accounts made by registration and checked
 * at sign-in, tokens issued and checked on later requests, entries stored per account and handed
 * back by the sync requests. State lives in memory for as long as the server runs.
 *
 * Wire shape, as HttpConnector reads it: every API call is a POST of a DTO as JSON. A success is
 * HTTP 200 with the header "Status: SUCCESS" and the response DTO as JSON; a refused request is
 * HTTP 200 with "Status: FAILURE" and a FailureResponseDTO ({"Type":2,"Message":...}); a missing or
 * expired access token is HTTP 401 with {"Message":...}. GETs under /StaticContent/ serve files
 * from the folder stubs/server/static.
 *
 * Start: java -jar stubs/server/target/stub-server-1.0.jar [port] (default 8765), or in-process
 * with StubServer.start(port) and StubServer.stop(). It runs on Jetty's core server, which takes the request
 * targets that begin with "//" (the portal base ends in "/" and the app's paths begin with one).
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 8765;

    /** The static content version handed to the app; "Images" + version names the image folder. */
    static final String STATIC_CONTENT_VERSION = "1";

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** An endpoint: reads the call, returns the response DTO (or throws a Failure). */
    public interface Handler {
        Object handle(Call call);
    }

    /**
     * One API request: its path, its JSON body, when it carried a valid token, the account, and the account whose token
     * it carried, valid or expired (holder).
     */
    public static final class Call {
        public final String path;
        public final JsonObject body;
        public final Accounts.Account account;
        public final Accounts.Account holder;

        Call(String path, JsonObject body, Accounts.Account account) {
            this(path, body, account, account);
        }

        Call(String path, JsonObject body, Accounts.Account account, Accounts.Account holder) {
            this.path = path;
            this.body = body;
            this.account = account;
            this.holder = holder;
        }

        public String str(String field) {
            JsonElement value = body.get(field);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        public long num(String field) {
            JsonElement value = body.get(field);
            return value == null || value.isJsonNull() ? 0 : value.getAsLong();
        }
    }

    /** A refused request. Type 1 is answered as 401 (the app then asks for a new access token). */
    public static final class Failure extends RuntimeException {
        final int type;

        public Failure(int type, String message) {
            super(message);
            this.type = type;
        }
    }

    /** A page that sends the browser on to another address (an OAuth page's redirect back to the app). */
    public static final class Redirect {
        final String location;

        public Redirect(String location) {
            this.location = location;
        }
    }

    /** A file answered as it is (a report's PDF, a sign-in page's HTML), not as JSON. */
    public static final class Document {
        final String type;
        final byte[] bytes;

        public Document(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static final class Route {
        final boolean secured;
        final Handler handler;

        Route(boolean secured, Handler handler) {
            this.secured = secured;
            this.handler = handler;
        }
    }

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static Server server;
    private static ServerConnector connector;
    /** Stops this copy's server; kept under RUNNING, a type that every class loader shares. */
    private static AutoCloseable stopper;
    static volatile Accounts accounts = new Accounts();
    static volatile Store store = new Store();

    static {
        Auth.register();
        Programs.register();
        Sync.register();
        Meds.register();
        Chat.register();
        Supplies.register();
        Elog.register();
        Mhi.register();
        Reports.register();
        FoodServices.register();
        Expert.register();
        Meals.register();
        Learning.register();
        Devices.register();
        Home.register();
        Titration.register();
        Cgm.register();
        Support.register();
        Cards.register();
        Survey.register();
    }

    private StubServer() {
    }

    /**
     * Adds an endpoint. Paths match without regard to case or doubled slashes, as the app's URLs
     * are joined from the portal base and paths written with or without a leading slash. A secured
     * endpoint needs the X-AccessToken and X-CSRFToken headers of a signed-in account.
     */
    public static void route(String path, boolean secured, Handler handler) {
        ROUTES.put(normalize(path), new Route(secured, handler));
    }

    /** The key under which the running server is known to every class loader of this JVM. */
    private static final String RUNNING = "stubserver.running";

    static String normalize(String path) {
        return path.replaceAll("/+", "/").toLowerCase(Locale.ROOT);
    }

    /**
     * Starts the server on 127.0.0.1 with empty state; a running server is stopped first, also one that a copy of this
     * class in another class loader started (each Robolectric sandbox loads its own copy), so its port is free again.
     */
    public static synchronized void start(int port) throws IOException {
        stop();
        Object running = System.getProperties().get(RUNNING);
        try {
            if (running instanceof AutoCloseable) {
                ((AutoCloseable) running).close();
            }
            accounts = new Accounts();
            store = new Store();
            server = new Server();
            HttpConfiguration config = new HttpConfiguration();
            // An empty path segment ("//AuthService/...") is a portal path here, not a request to refuse.
            config.setUriCompliance(UriCompliance.DEFAULT.with("portal", UriCompliance.Violation.AMBIGUOUS_EMPTY_SEGMENT));
            connector = new ServerConnector(server, new HttpConnectionFactory(config));
            connector.setHost("127.0.0.1");
            connector.setPort(port);
            server.addConnector(connector);
            server.setHandler(new org.eclipse.jetty.server.Handler.Abstract() {
                @Override
                public boolean handle(Request request, Response response, Callback callback) throws Exception {
                    serve(request, response, callback);
                    return true;
                }
            });
            server.start();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        stopper = server::stop;
        System.getProperties().put(RUNNING, stopper);
    }

    /** The port the server listens on, 0 while it is stopped. */
    public static synchronized int port() {
        return server == null ? 0 : connector.getLocalPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            try {
                server.stop();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.getProperties().remove(RUNNING, stopper);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubserver.port", DEFAULT_PORT);
        start(port);
        System.out.println("Stub portal server listening on http://127.0.0.1:" + port + "/ (static files: " + staticRoot() + ")");
    }

    private static void serve(Request request, Response response, Callback callback) throws IOException {
        Exchange exchange = new Exchange(response, callback);
        String path = request.getHttpURI().getPath().replaceAll("/+", "/");
        try {
            if (normalize(path).startsWith("/staticcontent/")) {
                serveStatic(exchange, path);
                return;
            }
            Route route = ROUTES.get(normalize(path));
            if (route == null) {
                send(exchange, 404, null, message("No such endpoint: " + path));
                return;
            }
            String text = Content.Source.asString(request, StandardCharsets.UTF_8);
            JsonElement parsed = text.isBlank() ? null : JsonParser.parseString(text);
            JsonObject body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            // Query parameters (the outside food services take theirs so) join the body's fields.
            String query = request.getHttpURI().getQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                String key = java.net.URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
                if (!key.isEmpty() && !body.has(key)) {
                    body.addProperty(key, kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
            Accounts.Account account = accounts.byAccessToken(request.getHeaders().get("X-AccessToken"),
                    request.getHeaders().get("X-CSRFToken"));
            if (route.secured && account == null) {
                throw new Failure(1, "The access token is missing or has expired.");
            }
            // one account's requests are served one at a time, so that none reads what another is changing
            Object result;
            synchronized (account == null ? new Object() : account) {
                result = route.handler.handle(new Call(path, body, account,
                        accounts.holderOfAccessToken(request.getHeaders().get("X-AccessToken"))));
            }
            if (result instanceof Redirect) {
                response.getHeaders().add("Location", ((Redirect) result).location);
                write(exchange, 302, new byte[0]);
                return;
            }
            if (result instanceof Document) {
                response.getHeaders().add("Content-Type", ((Document) result).type);
                write(exchange, 200, ((Document) result).bytes);
                return;
            }
            send(exchange, 200, "SUCCESS", GSON.toJsonTree(result == null ? new JsonObject() : result));
        } catch (Failure failure) {
            if (failure.type == 1) {
                send(exchange, 401, null, message(failure.getMessage()));
            } else {
                JsonObject dto = message(failure.getMessage());
                dto.addProperty("Type", failure.type);
                send(exchange, 200, "FAILURE", dto);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, null, message(String.valueOf(e)));
        }
    }

    /** The response of one request and the callback that completes it. */
    private static final class Exchange {
        final Response response;
        final Callback callback;

        Exchange(Response response, Callback callback) {
            this.response = response;
            this.callback = callback;
        }
    }

    private static JsonObject message(String text) {
        JsonObject dto = new JsonObject();
        dto.addProperty("Message", text);
        return dto;
    }

    private static void send(Exchange exchange, int code, String status, JsonElement json) throws IOException {
        if (status != null) {
            exchange.response.getHeaders().add("Status", status);
        }
        exchange.response.getHeaders().add("Content-Type", "application/json; charset=utf-8");
        write(exchange, code, GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void write(Exchange exchange, int code, byte[] bytes) throws IOException {
        exchange.response.setStatus(code);
        exchange.response.write(true, ByteBuffer.wrap(bytes), exchange.callback);
    }

    /**
     * Serves a file of the static folder. The versioned image folder ("Images" + version) is the
     * plain "Images" folder there; an image that the folder lacks gets its placeholder.png.
     */
    private static void serveStatic(Exchange exchange, String path) throws IOException {
        String relative = java.net.URLDecoder.decode(path.substring(1), StandardCharsets.UTF_8)
                .replace("/Images" + STATIC_CONTENT_VERSION + "/", "/Images/");
        Path root = staticRoot().toPath().normalize();
        Path file = root.resolve(relative).normalize();
        if (!file.startsWith(root)) {
            write(exchange, 404, new byte[0]);
            return;
        }
        if (!Files.isRegularFile(file) && relative.contains("/Images/")) {
            file = root.resolve("StaticContent/en-US/Images/placeholder.png");
        }
        if (!Files.isRegularFile(file)) {
            write(exchange, 404, new byte[0]);
            return;
        }
        String type = Files.probeContentType(file);
        exchange.response.getHeaders().add("Content-Type", type == null ? "application/octet-stream" : type);
        write(exchange, 200, Files.readAllBytes(file));
    }

    /**
     * The folder stubs/server/static: given by -Dstubserver.static, else found beside the built
     * classes or jar (stubs/server/target/...), else from the working directory (the repository
     * root, or a module folder beside stubs/).
     */
    static File staticRoot() {
        String given = System.getProperty("stubserver.static");
        if (given != null) {
            return new File(given);
        }
        try {
            File built = new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (File dir = built; dir != null; dir = dir.getParentFile()) {
                File candidate = new File(dir, "static");
                if (new File(dir, "pom.xml").isFile() && candidate.isDirectory()) {
                    return candidate;
                }
            }
        } catch (Exception ignored) {
            // fall back to the working directory below
        }
        for (String candidate : new String[] {"stubs/server/static", "../stubs/server/static"}) {
            if (new File(candidate).isDirectory()) {
                return new File(candidate);
            }
        }
        return new File("static");
    }
}
