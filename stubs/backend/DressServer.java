// Stand-in for the app's backend server (not served anywhere): an HTTP server on 127.0.0.1 that
// answers the API under "api/v1/" with {error_code, error_desc, data}, computed from the request
// and the in-memory DressState, and serves the placeholder images the answers point at.
// One handler per endpoint path (DressApi registers them); an unknown path answers HTTP 404.
// A test may have an endpoint's next answer fail, come without data or come late, as a real
// server's can.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class DressServer {

    /** The session cookie; the app keeps a Set-Cookie only if its name contains "remember". */
    static final String SESSION_COOKIE = "remember_token";
    /** error_code of an answer to a request without a valid session. */
    static final int NOT_LOGGED_IN = 401;

    interface Handler {
        /** Returns the answer's data; throws ApiError for an answer with a non-zero error_code. */
        Object handle(Request request) throws ApiError;
    }

    static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    /** One API request: its form fields (query, url-encoded or multipart body), files and account. */
    static final class Request {
        final HttpExchange exchange;
        final Map<String, String> form = new HashMap<>();
        final Map<String, List<byte[]>> files = new HashMap<>();
        /** The account of the session cookie, null when there is none. */
        DressState.Account account;

        Request(HttpExchange exchange) {
            this.exchange = exchange;
        }

        String param(String key) {
            return form.getOrDefault(key, "");
        }

        int intParam(String key, int otherwise) {
            try {
                return Integer.parseInt(param(key).trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        DressState.Account requireLogin() throws ApiError {
            if (account == null) {
                throw new ApiError(NOT_LOGGED_IN, "请先登录");
            }
            return account;
        }
    }

    /** Image folders under /images/ and the size of their pictures. */
    private static final Map<String, int[]> IMAGE_SIZES = Map.of(
            "thumb", new int[]{120, 120},
            "prop", new int[]{300, 400},
            "avatar", new int[]{120, 120},
            "banner", new int[]{690, 280},
            "home", new int[]{375, 667},
            "post", new int[]{480, 480});

    private static final Gson GSON = new Gson();

    final DressState state = new DressState();
    /** "http://127.0.0.1:<port>/", the base of every url the answers give. */
    final String host;
    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    /** Files served as they are, by path (e.g. the update package). */
    final Map<String, byte[]> files = new HashMap<>();
    /** Api path → how its next request is answered: "fail", "empty", or its answer's delay in ms. */
    private final Map<String, Object> nextAnswers = new java.util.concurrent.ConcurrentHashMap<>();

    private DressServer(int port) throws IOException {
        // No executor: one thread serves every request, so the state needs no locking.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        new DressApi(this).register(routes);
        new LoginApi(this).register(routes);
        new AccountApi(this).register(routes);
        new SocialApi(this).register(routes);
        new DressUpApi(this).register(routes);
        new HomeApi(this).register(routes);
        new WelfareApi(this).register(routes);
        server.createContext("/", this::serve);
    }

    public static DressServer start(int port) {
        try {
            DressServer dressServer = new DressServer(port);
            dressServer.server.start();
            return dressServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The SMS code last sent to this phone and not used yet, as the phone shows it. */
    public String smsCode(String phone) {
        return state.smsCodes.get(phone);
    }

    /** The next request to this api path (e.g. "accounts/my_liushui.json") fails: HTTP 503. */
    public void failNext(String apiPath) {
        nextAnswers.put(apiPath, "fail");
    }

    /** The next request to this api path succeeds with no data, as when the server has nothing. */
    public void emptyNext(String apiPath) {
        nextAnswers.put(apiPath, "empty");
    }

    /** The next request to this api path is answered after a delay, as over a slow network. */
    public void delayNext(String apiPath, long millis) {
        nextAnswers.put(apiPath, millis);
    }

    /** Full url of a path this server serves, e.g. "images/thumb/101.png". */
    String url(String path) {
        return path == null || path.isEmpty() ? "" : host + path;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Handler handler = path.startsWith("/api/v1/") ? routes.get(path.substring("/api/v1/".length())) : null;
            byte[] png = path.startsWith("/images/") ? image(path) : files.get(path);
            Object next = handler == null ? null : nextAnswers.remove(path.substring("/api/v1/".length()));
            if (next instanceof Long) {
                Thread.sleep((Long) next);
            }
            if ("fail".equals(next)) {
                send(exchange, 503, "text/plain; charset=utf-8", "unavailable".getBytes(UTF_8));
            } else if ("empty".equals(next)) {
                answer(exchange, request -> null);
            } else if (handler != null) {
                answer(exchange, handler);
            } else if (png != null) {
                send(exchange, 200, "image/png", png);
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(UTF_8));
            }
        } catch (RuntimeException | InterruptedException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void answer(HttpExchange exchange, Handler handler) throws IOException {
        Request request = new Request(exchange);
        parseForm(exchange.getRequestURI().getRawQuery(), request.form);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), request);
        } else {
            parseForm(new String(body, UTF_8), request.form);
        }
        request.account = sessionAccount(exchange.getRequestHeaders().getFirst("Cookie"));

        Map<String, Object> json = new LinkedHashMap<>();
        try {
            Object data = handler.handle(request);
            json.put("error_code", 0);
            json.put("error_desc", "");
            json.put("data", data);
        } catch (ApiError e) {
            json.put("error_code", e.code);
            json.put("error_desc", e.getMessage());
        }
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(json).getBytes(UTF_8));
    }

    /** The account whose session the Cookie header carries, or null. */
    private DressState.Account sessionAccount(String cookieHeader) {
        if (cookieHeader == null) {
            return null;
        }
        for (String cookie : cookieHeader.split(";")) {
            String[] nameValue = cookie.trim().split("=", 2);
            if (nameValue.length == 2 && nameValue[0].equals(SESSION_COOKIE)) {
                Integer id = state.sessions.get(nameValue[1]);
                return id == null ? null : state.accounts.get(id);
            }
        }
        return null;
    }

    /** A placeholder PNG for /images/<folder>/<name>.png: one colour per name (thumb = prop). */
    private byte[] image(String path) {
        if (state.uploads.containsKey(path.substring(1))) {
            return state.uploads.get(path.substring(1));
        }
        String[] parts = path.split("/");
        int[] size = parts.length == 4 ? IMAGE_SIZES.get(parts[2]) : null;
        if (size == null || !parts[3].endsWith(".png")) {
            return null;
        }
        String colourKey = (parts[2].equals("thumb") ? "prop" : parts[2]) + "/" + parts[3];
        return images.computeIfAbsent(path, p -> Png.solid(size[0], size[1], Png.colour(colourKey)));
    }

    private static void parseForm(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            String[] keyValue = pair.split("=", 2);
            into.put(URLDecoder.decode(keyValue[0], UTF_8), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], UTF_8) : "");
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request into) {
        // ISO-8859-1 keeps one char per byte, so file bytes survive the round trip.
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            String name = headEnd < 0 ? null : attribute(part.substring(0, headEnd), "name");
            if (name == null) {
                continue;
            }
            String value = part.substring(headEnd + 4);
            byte[] bytes = (value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value).getBytes(ISO_8859_1);
            if (attribute(part.substring(0, headEnd), "filename") != null) {
                into.files.computeIfAbsent(name, k -> new ArrayList<>()).add(bytes);
            } else {
                into.form.put(name, new String(bytes, UTF_8));
            }
        }
    }

    private static String attribute(String head, String key) {
        Matcher matcher = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }
}
