// Stand-in for the app's API server: an HTTPS server on localhost serving /api/mobile/v7, yapp assets and upload targets.
package us.calravo.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves the app's API from in-memory state seeded from {@code stubserver.data} (default
 * {@code stubs/server/data}). The certificate comes from a JKS keystore (password changeit).
 */
public class ApiServer {
    static final String BASE = "/api/mobile/v7";
    private static final char[] PASSWORD = "changeit".toCharArray();

    private final int requestedPort;
    private final Path keystore;
    private final State state;
    private final List<Route> routes = new ArrayList<>();
    private HttpsServer server;
    private ExecutorService executor;

    public ApiServer(int port, Path keystore) {
        this.requestedPort = port;
        this.keystore = keystore != null ? keystore : Paths.get(System.getProperty("stubserver.keystore", "stub-server.jks"));
        this.state = new State(Paths.get(System.getProperty("stubserver.data", "stubs/server/data")));
        new AuthRoutes(this, state);
        new YappRoutes(this, state);
        new MediaRoutes(this, state);
        new OtherRoutes(this, state);
    }

    public void start() {
        try {
            KeyStore keyStore = KeyStore.getInstance("JKS");
            try (InputStream in = Files.newInputStream(keystore)) {
                keyStore.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);

            server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-api-server");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(executor);
            server.createContext("/", this::handle);
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException("Stub API server failed to start", e);
        }
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Usage: ApiServer [port (default 8443)] [keystore (default -Dstubserver.keystore)]. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        ApiServer apiServer = new ApiServer(port, args.length > 1 ? Paths.get(args[1]) : null);
        apiServer.start();
        System.out.println("Stub API server on https://localhost:" + apiServer.port() + BASE);
    }

    /** Drops all changes: the state is seeded anew from the data file. */
    public void reset() {
        synchronized (state) {
            state.load();
        }
    }

    // ---- Read access for tests ----

    /** Analytics events received, each as its JSON array text, e.g. ["identify","1001",1700000000]. */
    public List<String> analyticsEvents() {
        synchronized (state) {
            List<String> out = new ArrayList<>();
            state.analytics.forEach(e -> out.add(e.toString()));
            return out;
        }
    }

    /** Push registration ids, one per client or user. */
    public Collection<String> pushRegistrations() {
        synchronized (state) {
            return new ArrayList<>(state.pushRegistrations.values());
        }
    }

    /** Bytes PUT to the upload-url of the image or video with this id, or null. */
    public byte[] uploadedBytes(String mediaId) {
        synchronized (state) {
            State.Media media = state.media.get(mediaId);
            return media == null ? null : media.bytes;
        }
    }

    /** State of the image or video record: awaiting_upload, ready (images) or preparing (videos). */
    public String mediaState(String mediaId) {
        synchronized (state) {
            State.Media media = state.media.get(mediaId);
            return media == null ? null : media.state;
        }
    }

    /** The log file posted to the freeze-report form target, or null. */
    public byte[] logcatUpload(String freezeReportId) {
        synchronized (state) {
            return state.logcat.get(OtherRoutes.logcatKey(freezeReportId));
        }
    }

    /** Yapp ids installed for the account with this email, or else for this anonymous client id. */
    public Set<String> installedYappIds(String emailOrClientId) {
        synchronized (state) {
            State.Account account = state.accountByEmail(emailOrClientId);
            String principal = account != null ? State.userPrincipal(account) : "client:" + emailOrClientId;
            return new java.util.TreeSet<>(state.installationsOf(principal).keySet());
        }
    }

    /** The body GET /user.json gives for the account with this email, or null. */
    public String userJson(String email) {
        synchronized (state) {
            State.Account account = state.accountByEmail(email);
            return account == null ? null : AuthRoutes.userJson(state, this, account).toString();
        }
    }

    /** Mails sent, in order: "confirm:<email>" and "reset:<email>". */
    public List<String> outbox() {
        synchronized (state) {
            return new ArrayList<>(state.outbox);
        }
    }

    /** Confirms this email, as following the link in its confirmation mail would. */
    public boolean confirmEmail(String email) {
        synchronized (state) {
            State.Account account = state.accountByEmail(email);
            if (account == null) return false;
            account.email(email).confirmed = true;
            return true;
        }
    }

    /** The code the OAuth page at /auth/configurations' url hands back for this email. */
    public String issueOauthCode(String email) {
        synchronized (state) {
            return state.issueOauthCode(email);
        }
    }

    /** Publishes a new version of the yapp and of every installation of it, as an edit on the server would. */
    public void touchYapp(String yappId) {
        synchronized (state) {
            state.yapps.get(yappId).version++;
            for (Map<String, State.Installation> installs : state.installations.values()) {
                State.Installation installation = installs.get(yappId);
                if (installation != null) installation.version++;
            }
        }
    }

    // ---- Plumbing ----

    String baseUrl() {
        return "https://localhost:" + port();
    }

    void on(String method, String regex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(regex), handler));
    }

    void api(String method, String regex, Handler handler) {
        on(method, Pattern.quote(BASE) + regex, handler);
    }

    private void handle(HttpExchange exchange) {
        try (exchange) {
            Reply reply;
            try {
                Call call = new Call(exchange, exchange.getRequestBody().readAllBytes());
                reply = route(call);
            } catch (Failure failure) {
                reply = failure.reply;
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = Reply.json(500, Failure.errors(500, "Internal Server Error", e.toString()));
            }
            reply.headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
            if (reply.contentType != null) exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            boolean empty = reply.body == null || reply.body.length == 0;
            exchange.sendResponseHeaders(reply.status, empty ? -1 : reply.body.length);
            if (!empty) exchange.getResponseBody().write(reply.body);
        } catch (IOException e) {
            // the client went away
        }
    }

    private Reply route(Call call) throws Failure {
        String path = call.exchange.getRequestURI().getRawPath();
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher matcher = route.pattern.matcher(path);
            if (!matcher.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(call.method)) continue;
            call.matcher = matcher;
            synchronized (state) {
                if (path.startsWith(BASE + "/")) identify(call);
                return route.handler.handle(call);
            }
        }
        throw new Failure(pathKnown ? 405 : 404, Failure.errors(pathKnown ? 405 : 404, pathKnown ? "Method Not Allowed" : "Not Found", path));
    }

    /** Works out who calls: a signed-in user (Bearer JWT), an anonymous client (Basic clientId:anonymous) or a device. */
    private void identify(Call call) throws Failure {
        String authorization = call.header("Authorization");
        if (authorization != null && authorization.startsWith("Bearer ")) {
            String token = authorization.substring(7).trim();
            call.user = AuthRoutes.accountForToken(state, token);
            if (call.user != null) {
                call.token = token;
                call.principal = State.userPrincipal(call.user);
                return;
            }
            // a stale token does not stop signing in again
            if (!call.exchange.getRequestURI().getRawPath().startsWith(BASE + "/auth/")) {
                throw new Failure(401, Json.obj("errors", "Invalid or expired token"));
            }
        } else if (authorization != null && authorization.startsWith("Basic ")) {
            String clientId = null;
            try {
                String decoded = new String(Base64.getMimeDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
                int colon = decoded.indexOf(':');
                clientId = colon < 0 ? null : decoded.substring(0, colon).trim();
            } catch (IllegalArgumentException ignored) {
                // undecodable: handled as an invalid client below
            }
            if (clientId == null || clientId.isEmpty() || clientId.equals("null") || state.invalidClientIds.contains(clientId)) {
                throw new Failure(403, Json.obj("error_ids", Json.arr(List.of("INVALID CLIENT IDENTIFIER")),
                        "errors", Json.arr(List.of(Json.obj("status", "403", "title", "Invalid client identifier")))));
            }
            call.principal = "client:" + clientId;
            return;
        }
        String device = call.header("X-Yapp-Device-ID");
        call.principal = device != null ? "device:" + device : "anonymous";
    }

    interface Handler {
        Reply handle(Call call) throws Failure;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    /** One request: its body, the route's regex groups and the caller. */
    static final class Call {
        final HttpExchange exchange;
        final String method;
        final byte[] body;
        Matcher matcher;
        String principal = "anonymous";
        State.Account user;
        String token;

        Call(HttpExchange exchange, byte[] body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.body = body;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** A regex group of the path, percent-decoded ("+" stays "+"). */
        String group(int index) {
            return percentDecode(matcher.group(index));
        }

        String query(String name) {
            return form(exchange.getRequestURI().getRawQuery()).get(name);
        }

        JsonObject json() throws Failure {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) return new JsonObject();
            try {
                JsonElement element = com.google.gson.JsonParser.parseString(text);
                if (element.isJsonObject()) return element.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // answered below
            }
            throw new Failure(400, Failure.errors(400, "Bad Request", "The body is not a JSON object"));
        }

        /** The signed-in user, or a 401. */
        State.Account user() throws Failure {
            if (user == null) throw new Failure(401, Json.obj("errors", "You need to sign in"));
            return user;
        }

        static Map<String, String> form(String raw) {
            Map<String, String> out = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) return out;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
            return out;
        }

        static String percentDecode(String raw) {
            return URLDecoder.decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8);
        }
    }

    /** A response. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, JsonElement body) {
            return new Reply(status, "application/json; charset=utf-8", Json.bytes(body));
        }

        static Reply jsonApi(int status, JsonElement body) {
            return new Reply(status, "application/vnd.api+json", Json.bytes(body));
        }

        static Reply empty(int status) {
            return new Reply(status, null, null);
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** A refusal, answered with its JSON body. */
    static final class Failure extends Exception {
        final Reply reply;

        Failure(int status, JsonElement body) {
            super("HTTP " + status);
            this.reply = Reply.json(status, body);
        }

        Failure(Reply reply) {
            super("HTTP " + reply.status);
            this.reply = reply;
        }

        static JsonObject errors(int status, String title, String detail) {
            return Json.obj("errors", Json.arr(List.of(Json.obj("status", String.valueOf(status), "title", title, "detail", detail))));
        }
    }
}
