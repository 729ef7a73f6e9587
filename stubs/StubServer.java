// Stand-in for the app's backend, which is not to be had here: driver login, verify-code requests
// and the drivers' web panel, over plain http. Drivers (mobile password id) come from drivers.txt.
// Run from the project's folder: java stubs/StubServer.java [port]
import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    static final Map<String, String[]> drivers = new HashMap<>(); // mobile -> {password, id}
    static final Map<String, String> tokens = new ConcurrentHashMap<>(); // token -> driver id
    static final Map<String, Long> codeAsked = new ConcurrentHashMap<>();
    static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Path.of("stubs/drivers.txt"))) {
            String[] f = line.split(" ");
            if (f.length == 3) drivers.put(f[0], new String[] {f[1], f[2]});
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/login", StubServer::login);
        server.createContext("/api/verify-code", StubServer::verifyCode);
        server.createContext("/panel", StubServer::panel);
        server.start();
    }

    static void login(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
        String[] driver = drivers.get(form.get("username"));
        if (driver == null || !driver[0].equals(form.get("password"))) {
            send(exchange, "{\"success\":false,\"message\":\"شماره همراه یا رمز عبور اشتباه است\"}");
        } else {
            String token = newToken();
            tokens.put(token, driver[1]);
            send(exchange, String.format("{\"success\":true,\"userId\":%s,\"token\":\"%s\"}", driver[1], token));
        }
    }

    // Makes a code and a token for the mobile, at most once a minute for each mobile.
    static void verifyCode(HttpExchange exchange) throws IOException {
        String mobile = parse(new String(exchange.getRequestBody().readAllBytes(), UTF_8)).get("username");
        long now = System.currentTimeMillis();
        if (now - codeAsked.getOrDefault(mobile, 0L) < 60_000) {
            send(exchange, "{\"success\":false,\"title\":\"یک دقیقه صبر کنید\"}");
            return;
        }
        codeAsked.put(mobile, now);
        String token = newToken();
        System.out.printf("SMS to %s: code %05d (token %s)%n", mobile, random.nextInt(100_000), token);
        send(exchange, String.format("{\"success\":true,\"title\":\"کد تایید به %s ارسال شد\",\"mobile\":\"%1$s\",\"token\":\"%s\"}", mobile, token));
    }

    // A page for a token issued to that driver; anything else is sent to the panel's login page.
    static void panel(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String userId = tokens.get(query.getOrDefault("token", ""));
        if (exchange.getRequestURI().getPath().equals("/panel/login")) {
            send(exchange, "<h1>ورود به پنل</h1>");
        } else if (userId == null || !userId.equals(query.get("userId"))) {
            exchange.getResponseHeaders().set("Location", "/panel/login");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        } else {
            send(exchange, "<h1>پنل راننده " + userId + "</h1>");
        }
    }

    static Map<String, String> parse(String encoded) {
        Map<String, String> map = new HashMap<>();
        for (String pair : String.valueOf(encoded).split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) map.put(keyValue[0], URLDecoder.decode(keyValue[1], UTF_8));
        }
        return map;
    }

    static String newToken() {
        return String.format("%016x", random.nextLong());
    }

    static void send(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF_8);
        String type = body.startsWith("{") ? "application/json" : "text/html";
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
