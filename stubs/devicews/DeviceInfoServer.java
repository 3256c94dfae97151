/*
 * Stands in for the maker's device-info web service, which can't be had. It answers the two
 * services the app calls, by POST of a flat JSON object to <base URL><service name>:
 *   SaveDeviceScreenshot {deviceModel, deviceManufacturerName, androidApiVersion,
 *                         screenshotOptionCode} -> {"error":{"code":0,...}}
 *   GetDeviceScreenshot  {deviceModel, deviceManufacturerName, androidApiVersion}
 *                        -> {"error":{...},"screenshotOptionCode":...,"screenshotVerified":false}
 * Options are kept in memory per device (model, manufacturer, API level). A Get for a device
 * with no saved option, or a Save without an option, answers a non-zero error code. An option
 * saved by a user is never marked verified here.
 *
 * Standalone (loopback only): java stubs/devicews/DeviceInfoServer.java [port]   (default 8765)
 */
package devicews;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfoServer {

    /** "name": "text" | number | true | false | null, in a flat JSON object. */
    private static final Pattern FIELD = Pattern.compile(
            "\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?\\d+|true|false|null))");

    private final Map<String, String> optionsByDevice = new ConcurrentHashMap<String, String>();

    /** Starts a server on the loopback address; port 0 takes a free port. */
    public static HttpServer start(int port) throws IOException {
        final DeviceInfoServer service = new DeviceInfoServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/GetDeviceScreenshot", exchange -> service.reply(exchange, service.get(read(exchange))));
        server.createContext("/SaveDeviceScreenshot", exchange -> service.reply(exchange, service.save(read(exchange))));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Device-info web service at http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private String get(Map<String, String> request) {
        String option = optionsByDevice.get(deviceKey(request));
        if (option == null) {
            return error(1, "No screenshot option saved for this device");
        }
        return "{\"error\":{\"code\":0,\"message\":null},\"screenshotOptionCode\":" + quote(option)
                + ",\"screenshotVerified\":false}";
    }

    private String save(Map<String, String> request) {
        String option = request.get("screenshotOptionCode");
        if (option == null || option.trim().isEmpty()) {
            return error(2, "No screenshot option given");
        }
        optionsByDevice.put(deviceKey(request), option);
        return error(0, null);
    }

    private static String deviceKey(Map<String, String> request) {
        return request.get("deviceModel") + "|" + request.get("deviceManufacturerName") + "|"
                + request.get("androidApiVersion");
    }

    private static String error(int code, String message) {
        return "{\"error\":{\"code\":" + code + ",\"message\":" + quote(message) + "}}";
    }

    private static String quote(String text) {
        if (text == null) {
            return "null";
        }
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7e) {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }

    /** The fields of the request's flat JSON body; JSON null leaves a field out. */
    private static Map<String, String> read(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> fields = new HashMap<String, String>();
        Matcher matcher = FIELD.matcher(new String(body.toByteArray(), StandardCharsets.UTF_8));
        while (matcher.find()) {
            if (matcher.group(2) != null) {
                fields.put(matcher.group(1), unescape(matcher.group(2)));
            } else if (!"null".equals(matcher.group(3))) {
                fields.put(matcher.group(1), matcher.group(3));
            }
        }
        return fields;
    }

    private static String unescape(String text) {
        StringBuilder plain = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != '\\') {
                plain.append(c);
                continue;
            }
            char next = text.charAt(++i);
            switch (next) {
                case 'u':
                    plain.append((char) Integer.parseInt(text.substring(i + 1, i + 5), 16));
                    i += 4;
                    break;
                case 'n':
                    plain.append('\n');
                    break;
                case 't':
                    plain.append('\t');
                    break;
                case 'r':
                    plain.append('\r');
                    break;
                case 'b':
                    plain.append('\b');
                    break;
                case 'f':
                    plain.append('\f');
                    break;
                default:
                    plain.append(next);
            }
        }
        return plain.toString();
    }

    private void reply(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
