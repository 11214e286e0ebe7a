/*
 * The stand-in server's shared endpoints: SMS codes and login, the user's profile, uploads
 * (images, and Qiniu video uploads), the service description pages, and the files and images it
 * serves.
 */
package server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.imageio.ImageIO;

public final class CommonApi {

    /** The user fields the app reads, with the value a new user starts with. */
    private static final String[][] USER_FIELDS = {
            {"nickname", ""}, {"mobile", ""}, {"head_pic", ""}, {"service_line", "400-800-1234"},
            {"slogan", ""}, {"join_status", ""}, {"device_tokens", ""}, {"is_directly", "0"},
            {"province", ""}, {"province_name", ""}, {"city", ""}, {"city_name", ""},
            {"district", ""}, {"district_name", ""}, {"sex", "0"}, {"wechat", ""},
    };

    private CommonApi() {
    }

    static void register(StubServer server) {
        server.route("/home/api/send_validate_code", CommonApi::sendCode);
        server.route("/api/user/login", CommonApi::login);
        server.route("/api/user/user_info", CommonApi::userInfo);
        server.route("/api/user/update_info", CommonApi::updateInfo);
        server.route("/api/upload/img_upload", CommonApi::imageUpload);
        server.route("/api/service/service_desc", CommonApi::serviceDesc);
        server.route("/api/upload/up_token", CommonApi::upToken);
        server.route("/v2/query", CommonApi::qiniuZone);
        server.route("/", CommonApi::qiniuUpload);
        server.route("/api/engineer/video_upload", CommonApi::videoUpload);
        server.routePrefix("/files/", CommonApi::uploadedFile);
        server.routePrefix("/", CommonApi::placeholderImage);
    }

    private static Object sendCode(Call call) throws JSONException {
        String phone = call.param("mobile");
        if (phone == null || phone.length() != 11) {
            return call.fail("手机号码格式不正确");
        }
        String uniqueId = call.state.sendCode(phone, call.param("scene", ""));
        return call.ok(new JSONObject().put("unique_id", uniqueId));
    }

    /** Phone and SMS code, or a WeChat profile (unionid); a new user is made at the first login. */
    private static Object login(Call call) throws JSONException {
        State state = call.state;
        JSONObject user;
        String unionId = call.param("unionid");
        if (unionId != null && !unionId.isEmpty()) {
            user = state.find("users", "unionid", unionId);
            if (user == null) {
                user = newUser(state, "");
                user.put("unionid", unionId);
                user.put("nickname", call.param("nickname", ""));
                user.put("head_pic", call.param("head_pic", ""));
                user.put("sex", call.param("sex", "0"));
            }
        } else {
            String phone = call.param("phone");
            if (!state.checkCode(phone, call.param("code"), call.param("unique_id"))) {
                return call.fail("验证码错误");
            }
            user = userOfPhone(state, phone);
        }
        return call.ok(session(state, user));
    }

    /** For tests: logs the phone's user in as login does, answering {token, user_info}. */
    public static JSONObject signIn(State state, String phone) throws JSONException {
        return session(state, userOfPhone(state, phone));
    }

    /** Logs the user in: a new token, answered as {token, user_info}. */
    static JSONObject session(State state, JSONObject user) throws JSONException {
        String token = state.issueToken(user);
        return new JSONObject().put("token", token).put("user_info", userInfo(state, user));
    }

    /** The user of the phone, made when there is none yet. */
    static JSONObject userOfPhone(State state, String phone) throws JSONException {
        JSONObject user = state.find("users", "mobile", phone);
        return user != null ? user : newUser(state, phone);
    }

    private static JSONObject newUser(State state, String phone) throws JSONException {
        JSONObject user = new JSONObject();
        for (String[] field : USER_FIELDS) {
            user.put(field[0], field[1]);
        }
        user.put("user_id", state.nextId("users", "user_id"));
        user.put("mobile", phone);
        user.put("nickname", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : "");
        return state.insert("users", user);
    }

    private static Object userInfo(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        return call.ok(new JSONObject().put("user_info", userInfo(call.state, user)));
    }

    /** The user as the app reads it: every field present, as text, with the live counts. */
    static JSONObject userInfo(State state, JSONObject user) throws JSONException {
        JSONObject info = new JSONObject();
        info.put("user_id", user.optString("user_id"));
        info.put("token", user.optString("token"));
        for (String[] field : USER_FIELDS) {
            info.put(field[0], user.optString(field[0], field[1]));
        }
        info.put("view_num", AccountApi.unreadMessages(state, user));
        JSONObject counts = MallApi.orderCounts(state, user);
        for (String key : new String[]{"count_waitpay", "count_waitsend", "count_waitreceive", "count_waitccomment"}) {
            info.put(key, counts.optString(key, "0"));
        }
        return info;
    }

    /** Profile fields and the location; province and city come as region ids. */
    private static Object updateInfo(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        for (String field : new String[]{"nickname", "head_pic", "sex", "wechat", "latitude", "longitude"}) {
            String value = call.param(field);
            if (value != null) {
                user.put(field, value);
            }
        }
        for (String field : new String[]{"province", "city"}) {
            String id = call.param(field);
            if (id != null) {
                user.put(field, id).put(field + "_name", regionName(call.state, id));
            }
        }
        return call.ok(new JSONObject());
    }

    /** A province, city or district of the seeded regions, by id. */
    static JSONObject region(State state, String id) {
        for (JSONObject province : state.rows("regions")) {
            if (id.equals(province.optString("id"))) {
                return province;
            }
            for (int c = 0; c < province.optJSONArray("city").length(); c++) {
                JSONObject city = province.optJSONArray("city").optJSONObject(c);
                if (id.equals(city.optString("id"))) {
                    return city;
                }
                for (int a = 0; a < city.optJSONArray("area").length(); a++) {
                    JSONObject area = city.optJSONArray("area").optJSONObject(a);
                    if (id.equals(area.optString("id"))) {
                        return area;
                    }
                }
            }
        }
        return null;
    }

    /** The name of a region by id; "" for none. */
    static String regionName(State state, String id) {
        JSONObject region = id == null || id.isEmpty() ? null : region(state, id);
        return region == null ? "" : region.optString("name");
    }

    private static Object imageUpload(Call call) throws JSONException {
        Call.Upload image = call.file("img");
        if (image == null || image.bytes.length == 0) {
            return call.fail("没有上传的图片");
        }
        String url = call.state.storeFile(image.fileName, image.bytes, image.contentType);
        return call.ok(new JSONObject().put("url", url));
    }

    private static Object serviceDesc(Call call) {
        String[] titles = {"", "服务说明", "常见问题", "维修条款", "加盟协议"};
        int type = call.intParam("type", 1);
        String title = type > 0 && type < titles.length ? titles[type] : "服务说明";
        return StubServer.Raw.html(title, "<h1>" + title + "</h1><p>"
                + call.state.object("service_desc").optString(String.valueOf(type), title) + "</p>");
    }

    /**
     * A Qiniu upload token for a logged-in user: "ak:sign:policy" with the policy (scope,
     * deadline) URL-safe Base64, as Qiniu's SDK parses it. Table `up_tokens` {uptoken, user_id,
     * type, deadline} keeps the tokens handed out; the upload takes only these.
     */
    private static Object upToken(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        String policy = new JSONObject().put("scope", "video").put("deadline", deadline).toString();
        String token = "stub-access-key:" + UUID.randomUUID().toString().replace("-", "") + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        call.state.insert("up_tokens", new JSONObject().put("uptoken", token)
                .put("user_id", user.optString("user_id")).put("type", call.param("type", ""))
                .put("deadline", String.valueOf(deadline)));
        return call.ok(new JSONObject().put("uptoken", token));
    }

    /**
     * Qiniu's zone query (the SDK's default AutoZone asks https://uc.qbox.me/v2/query?ak=&bucket=
     * where to upload): every bucket uploads to upload.qiniup.com, which the host routes here.
     */
    private static Object qiniuZone(Call call) throws JSONException {
        JSONObject up = new JSONObject();
        for (String kind : new String[]{"acc", "src", "old_acc", "old_src"}) {
            up.put(kind, new JSONObject()
                    .put("main", new JSONArray().put("upload.qiniup.com"))
                    .put("backup", new JSONArray().put("upload.qiniup.com")));
        }
        return new JSONObject().put("ttl", 86400).put("up", up);
    }

    /**
     * Qiniu's form upload (POST http://<up host>/, multipart: token, optional key, part file).
     * The file is kept like any upload; with no key given its key is the stored file's path, so
     * the video is served back under http://<any host>/<key>. Answers Qiniu's {key, hash}.
     */
    private static Object qiniuUpload(Call call) throws JSONException {
        Call.Upload file = call.file("file");
        String token = call.param("token");
        JSONObject issued = token == null ? null : call.state.find("up_tokens", "uptoken", token);
        if (issued == null || Long.parseLong(issued.optString("deadline", "0")) < System.currentTimeMillis() / 1000) {
            return new JSONObject().put("error", "bad token");
        }
        if (file == null || file.bytes.length == 0) {
            return new JSONObject().put("error", "no file");
        }
        String url = call.state.storeFile(file.fileName, file.bytes, file.contentType);
        String key = call.param("key");
        if (key == null || key.isEmpty()) {
            key = url.substring(call.state.baseUrl().length() + 1);
        }
        return new JSONObject().put("key", key).put("hash", etag(file.bytes));
    }

    /** Qiniu's hash of a file of at most 4 MB: 0x16 and the SHA-1, URL-safe Base64. */
    private static String etag(byte[] bytes) {
        try {
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(bytes);
            byte[] tagged = new byte[sha1.length + 1];
            tagged[0] = 0x16;
            System.arraycopy(sha1, 0, tagged, 1, sha1.length);
            return Base64.getUrlEncoder().encodeToString(tagged);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The engineer reports an uploaded repair video of his order: kept in table `order_videos`
     * {order_id, url}, which the engineer's order detail lists.
     */
    private static Object videoUpload(Call call) throws JSONException {
        JSONObject user = call.loggedIn();
        String orderId = call.param("order_id");
        String url = call.param("url");
        if (orderId == null || orderId.isEmpty() || url == null || url.isEmpty()) {
            return call.fail("参数错误");
        }
        EngineerApi.ownOrder(call, user);
        call.state.insert("order_videos", new JSONObject().put("order_id", orderId).put("url", url));
        return call.ok(new JSONObject());
    }

    private static Object uploadedFile(Call call) throws JSONException {
        StubServer.Raw file = call.state.file(call.path);
        return file != null ? file : call.fail("文件不存在");
    }

    /** Any other path that names an image gets a plain placeholder PNG. */
    private static Object placeholderImage(Call call) throws JSONException {
        String path = call.path.toLowerCase();
        if (path.matches(".*\\.(png|jpg|jpeg|gif|webp)$")) {
            return new StubServer.Raw(solidPng(0xFFB0BEC5), "image/png");
        }
        return call.fail("没有这个接口");
    }

    /** A PNG of the QR code of the text. */
    static StubServer.Raw qrCodePng(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new StubServer.Raw(png.toByteArray(), "image/png");
    }

    /** A 64 x 64 PNG of one colour (ARGB). */
    static byte[] solidPng(int argb) {
        int size = 64;
        byte[] raw = new byte[size * (1 + size * 4)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (argb >> 16);
                raw[i++] = (byte) (argb >> 8);
                raw[i++] = (byte) argb;
                raw[i++] = (byte) (argb >>> 24);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            packed.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size)
                .put((byte) 8).put((byte) 6).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", packed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(name, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
