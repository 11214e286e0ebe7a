/*
 * The stand-in server's state: tables of JSON rows, seeded from data/seed.json, changed by the
 * endpoints. Also the SMS codes it has sent, the tokens it has issued, and the files uploaded to it.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class State {

    /** The times of the tables: to the minute (repair orders, engineer) and to the second. */
    static final String MINUTES = "yyyy-MM-dd HH:mm";
    static final String SECONDS = "yyyy-MM-dd HH:mm:ss";

    private final StubServer server;
    private final JSONObject db;
    private final Map<String, Integer> counters = new HashMap<>();
    /** The last code sent to each phone, per unique_id. */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodeByPhone = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, StubServer.Raw> files = new HashMap<>();
    private final Random random = new Random();

    private State(StubServer server, JSONObject db) {
        this.server = server;
        this.db = db;
    }

    static State seeded(StubServer server) {
        try (InputStream in = State.class.getResourceAsStream("/seed.json")) {
            return new State(server, new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("seed.json can't be read", e);
        }
    }

    /** The base URL of this server, for URLs the answers hand out. */
    public String baseUrl() {
        return server.baseUrl();
    }

    /** A seeded object, such as the settings of a part. */
    public JSONObject object(String name) {
        JSONObject value = db.optJSONObject(name);
        if (value == null) {
            value = new JSONObject();
            put(db, name, value);
        }
        return value;
    }

    /** A table of rows; made empty when the seed has none. */
    public JSONArray table(String name) {
        JSONArray rows = db.optJSONArray(name);
        if (rows == null) {
            rows = new JSONArray();
            put(db, name, rows);
        }
        return rows;
    }

    public List<JSONObject> rows(String table) {
        JSONArray rows = table(table);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            list.add(rows.optJSONObject(i));
        }
        return list;
    }

    /** The rows whose field equals the value (compared as text). */
    public List<JSONObject> where(String table, String field, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : rows(table)) {
            if (String.valueOf(value).equals(row.optString(field, null))) {
                found.add(row);
            }
        }
        return found;
    }

    public JSONObject find(String table, String field, String value) {
        List<JSONObject> found = where(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The row of the id when it is the user's (its user_id is his), else null. */
    public JSONObject owned(String table, String field, String id, JSONObject user) {
        JSONObject row = find(table, field, id);
        return row != null && row.optString("user_id").equals(user.optString("user_id")) ? row : null;
    }

    public JSONObject insert(String table, JSONObject row) {
        table(table).put(row);
        return row;
    }

    public boolean delete(String table, JSONObject row) {
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.opt(i) == row) {
                rows.remove(i);
                return true;
            }
        }
        return false;
    }

    /** The next id of a table: one past the largest numeric id among the seeded rows. */
    public String nextId(String table, String idField) {
        Integer last = counters.get(table);
        if (last == null) {
            last = 0;
            for (JSONObject row : rows(table)) {
                try {
                    last = Math.max(last, Integer.parseInt(row.optString(idField, "0")));
                } catch (NumberFormatException ignored) {
                    // ids that are not numbers don't count
                }
            }
        }
        counters.put(table, last + 1);
        return String.valueOf(last + 1);
    }

    /** Sends an SMS code: written to the server's log, kept for the check. Returns unique_id. */
    public String sendCode(String phone, String scene) {
        String code = String.format("%04d", random.nextInt(10000));
        String uniqueId = UUID.randomUUID().toString();
        codes.put(uniqueId, phone + ":" + code);
        lastCodeByPhone.put(phone, code);
        StubServer.log("SMS code for " + phone + " (scene " + scene + "): " + code);
        return uniqueId;
    }

    /** The code last sent to the phone, as the user reads it from the SMS. */
    public String lastCode(String phone) {
        return lastCodeByPhone.get(phone);
    }

    /**
     * Checks a code: with a unique_id, against the code sent under it; without, against the
     * last code sent to the phone.
     */
    public boolean checkCode(String phone, String code, String uniqueId) {
        if (phone == null || code == null) {
            return false;
        }
        if (uniqueId != null && !uniqueId.isEmpty()) {
            return (phone + ":" + code).equals(codes.get(uniqueId));
        }
        return code.equals(lastCodeByPhone.get(phone));
    }

    public String issueToken(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.optString("user_id"));
        put(user, "token", token);
        return token;
    }

    public JSONObject userByToken(String token) {
        String userId = token == null ? null : tokens.get(token);
        return userId == null ? null : find("users", "user_id", userId);
    }

    /** Keeps an uploaded file and answers the URL it is served back under. */
    public String storeFile(String name, byte[] bytes, String contentType) {
        String path = "/files/" + UUID.randomUUID().toString().replace("-", "") + "-" + name;
        files.put(path, new StubServer.Raw(bytes, contentType));
        return baseUrl() + path;
    }

    public StubServer.Raw file(String path) {
        return files.get(path);
    }

    static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The keys of a row, each as text ("" when missing, or when there is no row). */
    static JSONObject copy(JSONObject row, String... keys) {
        JSONObject copy = new JSONObject();
        for (String key : keys) {
            put(copy, key, row == null ? "" : row.optString(key, ""));
        }
        return copy;
    }

    /** A whole number of a row's text; 0 when it is none. */
    static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A price as a number; text that is none (such as 待检测) counts 0. */
    static BigDecimal money(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    /** Now in the pattern (MINUTES, SECONDS, or another). */
    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static String now() {
        return now(MINUTES);
    }

    /** The time (MINUTES) so many milliseconds before now, for seeded rows that give an age. */
    static String before(long millis) {
        return new SimpleDateFormat(MINUTES).format(new Date(System.currentTimeMillis() - millis));
    }

    /** A "yyyy-MM-dd HH:mm(:ss)" or "yyyy-MM-dd" time in unix seconds; 0 when it is not one. */
    static long seconds(String time) {
        for (String pattern : new String[]{SECONDS, MINUTES, "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern).parse(time).getTime() / 1000;
            } catch (ParseException | RuntimeException ignored) {
                // try the next pattern
            }
        }
        return 0;
    }
}
