// Stand-in for the app's backend, which is not to be had here: driver login, verify-code requests
// and the drivers' web panel, over plain http on this machine. Drivers come from stubs/drivers.txt.
// Run from the project's folder: java stubs/StubServer.java [port]   (8088 when none is given)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
    static final Map<String, String[]> drivers = new HashMap<>(); // mobile -> {password, id}
    static final Map<String, String> tokens = new ConcurrentHashMap<>(); // token -> driver id
    static final Map<String, Long> codeRequests = new ConcurrentHashMap<>(); // mobile -> when asked
    static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Path.of("stubs/drivers.txt"))) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length == 3 && !line.startsWith("#")) drivers.put(fields[0], new String[] {fields[1], fields[2]});
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/login", StubServer::login);
        server.createContext("/api/verify-code", StubServer::verifyCode);
        server.createContext("/panel", StubServer::panel);
        server.start();
        System.out.println("Stand-in server on http://localhost:" + port + "/");
    }

    static void login(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String[] driver = drivers.get(form.get("username"));
        if (driver == null || !driver[0].equals(form.get("password"))) {
            json(exchange, "{\"success\":false,\"message\":\"شماره همراه یا رمز عبور اشتباه است\",\"userId\":0,\"token\":\"\"}");
            return;
        }
        String token = newToken();
        tokens.put(token, driver[1]);
        json(exchange, String.format("{\"success\":true,\"message\":\"\",\"userId\":%s,\"token\":\"%s\"}", driver[1], token));
    }

    static void verifyCode(HttpExchange exchange) throws IOException {
        String mobile = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("username");
        long now = System.currentTimeMillis();
        Long asked = codeRequests.get(mobile);
        if (asked != null && now - asked < 60_000) {
            json(exchange, String.format("{\"success\":false,\"title\":\"لطفا یک دقیقه صبر کنید و دوباره درخواست دهید\",\"mobile\":\"%s\",\"token\":\"\"}", mobile));
            return;
        }
        codeRequests.put(mobile, now);
        String token = newToken();
        // Stands in for the SMS: the code is printed here.
        System.out.printf("code for %s: %05d (token %s)%n", mobile, random.nextInt(100_000), token);
        json(exchange, String.format("{\"success\":true,\"title\":\"کد تایید به شماره %s ارسال شد\",\"mobile\":\"%s\",\"token\":\"%s\"}", mobile, mobile, token));
    }

    // The web panel: a page for a token this server issued to that driver; anything else is sent to
    // the panel's login page.
    static void panel(HttpExchange exchange) throws IOException {
        String html;
        if (exchange.getRequestURI().getPath().equals("/panel/login")) {
            html = "<h1>ورود به پنل</h1>";
        } else {
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            String userId = tokens.get(String.valueOf(query.get("token")));
            if (userId == null || !userId.equals(query.get("userId"))) {
                exchange.getResponseHeaders().set("Location", "/panel/login");
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
                return;
            }
            html = "<h1>پنل راننده " + userId + "</h1>";
        }
        send(exchange, "text/html", "<html><body dir=\"rtl\">" + html + "</body></html>");
    }

    static Map<String, String> parse(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded == null) return map;
        for (String pair : encoded.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                map.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    static String newToken() {
        return String.format("%016x", random.nextLong());
    }

    static void json(HttpExchange exchange, String body) throws IOException {
        send(exchange, "application/json", body);
    }

    static void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
