/*
 * One request to the stand-in server: its parameters (query string, form body or multipart
 * parts), its uploaded files, the caller's token, and the answers in the shape the app parses:
 * status >= 0 with data on success, a negative status with msg otherwise.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Call {

    /** A file sent in a multipart part. */
    public static final class Upload {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** Ends an endpoint early with its answer (a refusal); StubServer sends the answer. */
    public static final class Refusal extends RuntimeException {
        final Object answer;

        Refusal(Object answer) {
            this.answer = answer;
        }
    }

    /** The status that makes the app log out and open the login screen. */
    public static final int NEED_LOGIN = -20;

    public final String path;
    public final State state;
    private final String token;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, Upload> files = new LinkedHashMap<>();

    Call(HttpExchange exchange, State state) throws IOException {
        this.state = state;
        this.path = exchange.getRequestURI().getPath();
        this.token = exchange.getRequestHeaders().getFirst("token");
        parseForm(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    /** The parameter, or the fallback when it is missing or empty. */
    public String param(String name, String fallback) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public Upload file(String name) {
        return files.get(name);
    }

    /** The logged-in user of the token, or null when the token is missing or unknown. */
    public JSONObject user() {
        return state.userByToken(token);
    }

    /** The logged-in user; without one the endpoint ends with needLogin(). */
    public JSONObject loggedIn() throws JSONException {
        JSONObject user = user();
        if (user == null) {
            throw new Refusal(needLogin());
        }
        return user;
    }

    /** The logged-in user's row of the id (State.owned); else the endpoint ends with fail(msg). */
    public JSONObject own(String table, String field, String id, String msg) throws JSONException {
        JSONObject row = state.owned(table, field, id, loggedIn());
        if (row == null) {
            throw refused(msg);
        }
        return row;
    }

    /** The refusal to throw: the endpoint ends with fail(msg). */
    public Refusal refused(String msg) throws JSONException {
        return new Refusal(fail(msg));
    }

    /** The rows of the page asked for: pages from 0, limit rows each (10 unless asked). */
    public <T> List<T> page(List<T> rows) {
        return page(rows, 10);
    }

    public <T> List<T> page(List<T> rows, int defaultLimit) {
        int limit = Math.max(1, intParam("limit", defaultLimit));
        int from = Math.max(0, intParam("pages", 0)) * limit;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + limit));
    }

    /** How many pages of the limit asked for (10 unless asked) the rows fill. */
    public int pageCount(int rows) {
        int limit = Math.max(1, intParam("limit", 10));
        return (rows + limit - 1) / limit;
    }

    public JSONObject ok(Object data) throws JSONException {
        JSONObject answer = new JSONObject().put("status", 1).put("msg", "成功");
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }

    public JSONObject fail(String msg) throws JSONException {
        return fail(-1, msg);
    }

    public JSONObject fail(int status, String msg) throws JSONException {
        return new JSONObject().put("status", status).put("msg", msg).put("message", msg);
    }

    public JSONObject needLogin() throws JSONException {
        return fail(NEED_LOGIN, "请先登录");
    }

    private void parseForm(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return s;
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0 || headersStart >= body.length) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int dataStart = headersEnd + 4;
            int dataEnd = next - 2; // the CRLF before the delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    String type = "application/octet-stream";
                    for (String line : headers.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) {
                            type = line.substring(13).trim();
                        }
                    }
                    files.put(name, new Upload(fileName, type, data));
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String headerValue(String headers, String key) {
        String marker = " " + key + "=\"";
        int at = headers.indexOf(marker);
        if (at < 0) {
            marker = ";" + key + "=\"";
            at = headers.indexOf(marker);
        }
        if (at < 0) {
            return null;
        }
        int from = at + marker.length();
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
