package feedbackapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's feedback web API (.../Api/MST_AppVersions/), which cannot be reached
 * here: a small server on 127.0.0.1 under the same paths.
 * <ul>
 * <li>POST PostAppFeedback/AppPostFeedback with the API_KEY header and the form fields AppName,
 * VersionNo, Platform, PersonName, Mobile, Email, Message, Remarks: stores the feedback and
 * answers {"Result":1,...}; {"Result":0,...} when PersonName or Message is blank.</li>
 * <li>GET GetAppDetailByAppNameSystem/EMICalculator with the API_KEY header: the app's detail.</li>
 * </ul>
 * A missing or wrong API_KEY gets 401. Run: java stubs/server/feedbackapi/FeedbackApiServer.java
 * [port] (default 8080; the key is -Dapi.key, default 1234), then point ApiClient.baseUrl at the
 * printed address.
 */
public class FeedbackApiServer {
    public static final String ROOT = "/Api/MST_AppVersions/";

    private static final Map<String, String> APP_DETAIL = new LinkedHashMap<>();
    static {
        APP_DETAIL.put("AppName", "EMICalculator");
        APP_DETAIL.put("VersionNo", "8");
        APP_DETAIL.put("Platform", "Android");
    }

    private final HttpServer server;
    private final String apiKey;
    private final List<Map<String, String>> feedbacks = Collections.synchronizedList(new ArrayList<>());

    public FeedbackApiServer(int port, String apiKey) throws IOException {
        this.apiKey = apiKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(ROOT + "PostAppFeedback/AppPostFeedback", this::postFeedback);
        server.createContext(ROOT + "GetAppDetailByAppNameSystem/EMICalculator", this::appDetail);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + ROOT;
    }

    public List<Map<String, String>> feedbacks() {
        return feedbacks;
    }

    private boolean authorized(HttpExchange exchange) throws IOException {
        if (!apiKey.equals(exchange.getRequestHeaders().getFirst("API_KEY"))) {
            answer(exchange, 401, json(Map.of("Result", 0, "Message", "Invalid API key")));
            return false;
        }
        return true;
    }

    private void postFeedback(HttpExchange exchange) throws IOException {
        if (!authorized(exchange)) {
            return;
        }
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        if (form.getOrDefault("PersonName", "").isBlank() || form.getOrDefault("Message", "").isBlank()) {
            answer(exchange, 200, json(Map.of("Result", 0, "Message", "PersonName and Message are required")));
            return;
        }
        feedbacks.add(form);
        System.out.println("feedback stored: " + form);
        answer(exchange, 200, json(Map.of("Result", 1, "Message", "Feedback saved")));
    }

    private void appDetail(HttpExchange exchange) throws IOException {
        if (authorized(exchange)) {
            answer(exchange, 200, json(APP_DETAIL));
        }
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A flat JSON object: numbers as they are, anything else as a string. */
    private static String json(Map<String, ?> fields) {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, ?> field : fields.entrySet()) {
            if (out.length() > 1) {
                out.append(',');
            }
            out.append('"').append(field.getKey()).append("\":");
            if (field.getValue() instanceof Number) {
                out.append(field.getValue());
            } else {
                out.append('"').append(field.getValue().toString().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
        }
        return out.append('}').toString();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        FeedbackApiServer api = new FeedbackApiServer(port, System.getProperty("api.key", "1234"));
        System.out.println("feedback API stand-in at " + api.baseUrl());
    }
}
