/*
 * Stand-in for the app's HTTP server (see StubServer): the endpoints of the app's Retrofit
 * interfaces (base/api: LoginApi, UserInfoApi, DeviceApi, ExerciseApi), at the paths they give.
 * Every answer is {code, msg, time, data}: code 200 on success, 401 when the `token` header is
 * missing or unknown, 400/404 with a msg on bad input.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.URI;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;
import stubs.server.Request.ApiError;
import stubs.server.Store.Device;
import stubs.server.Store.StoredFile;
import stubs.server.Store.User;

final class Endpoints {
    interface Route {
        Map<String, Object> handle(Request r);
    }

    static final Set<String> EVENTS = Set.of("register", "resetpwd", "changeemail", "changemobile", "cancelAccount");
    private static final long CODE_TTL_MS = 10 * 60 * 1000L;
    private static final Pattern MOBILE = Pattern.compile("\\+?\\d{6,15}");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern DAY = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");

    private final Store store;
    private final Products products;

    Endpoints(Store store, Products products) {
        this.store = store;
        this.products = products;
    }

    /** Fills the route table; keys are paths in lower case (the server's paths ignore case). */
    void register(Map<String, Route> routes) {
        add(routes, "Sms/send", r -> sendCode(r, "mobile"));
        add(routes, "Ems/send", r -> sendCode(r, "email"));
        add(routes, "user/register", this::registerAccount);
        add(routes, "user/login", this::login);
        add(routes, "user/logout", this::logout);
        add(routes, "User/resetpwd", this::resetPassword);
        add(routes, "user/getUserInfo", r -> ok(userinfo(user(r), r.token), "OK"));
        add(routes, "User/profile", this::profile);
        add(routes, "User/changemobile", r -> changeAddress(r, "mobile", "changemobile"));
        add(routes, "User/changeemail", r -> changeAddress(r, "email", "changeemail"));
        add(routes, "User/cancelAccount", this::cancelAccount);
        add(routes, "Common/upload", this::upload);
        add(routes, "Heartraterange/heartRateRange", this::saveHeartRateRange);
        add(routes, "HeartRateRange/getHeartRateRange", r -> ok(user(r).heartRateRange, "OK"));
        add(routes, "Userdevices/userDevices", r -> ok(user(r).devices, "OK"));
        add(routes, "Userdevices/bindDevice", r -> bindDevice(r, false));
        add(routes, "Userdevices/updateBindDevice", r -> bindDevice(r, true));
        add(routes, "Userdevices/unbinding", this::unbindDevice);
        add(routes, "Devicesconfig/deviceVersionQuery", r -> ok(products.versionQuery(r.base), "OK"));
        add(routes, "hrv/save", this::saveHrv);
        add(routes, "hrv/getByTimeRange", this::hrvByTimeRange);
        add(routes, "Exercise/Exercisesave", this::saveExercise);
        add(routes, "Exercise/getExercise", this::listExercises);
        add(routes, "Exercise/delExercise", this::deleteExercise);
    }

    static String routeKey(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        return p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    private static void add(Map<String, Route> routes, String path, Route route) {
        routes.put(routeKey("/index.php/api/" + path), route);
    }

    static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> ok(Object data, String msg) {
        return reply(200, msg, data);
    }

    private static ApiError fail(int code, String msg) {
        return new ApiError(code, msg);
    }

    // ---- accounts and codes -------------------------------------------------------------------

    private Map<String, Object> sendCode(Request r, String kind) {
        String to = Store.normalize(r.required(kind));
        String event = r.required("event");
        if (!EVENTS.contains(event)) throw fail(400, "Unknown event: " + event);
        checkFormat(kind, to);
        boolean taken = store.findByAccount(to) != null;
        boolean mustBeNew = event.equals("register") || event.startsWith("change");
        if (mustBeNew && taken) throw fail(400, label(kind) + " is already in use");
        if (!mustBeNew && !taken) throw fail(400, "No account uses this " + label(kind).toLowerCase(Locale.ROOT));
        Store.Code c = new Store.Code();
        c.event = event;
        c.to = to;
        c.code = String.valueOf(1000 + Store.RANDOM.nextInt(9000)); // the app's code fields take 4 characters
        c.expiresAt = System.currentTimeMillis() + CODE_TTL_MS;
        store.codes.put(event + "|" + to, c);
        store.lastCodes.put(to, c.code);
        System.out.println("CODE event=" + event + " to=" + to + " code=" + c.code);
        System.out.flush();
        return ok(null, "Code sent");
    }

    private Map<String, Object> registerAccount(Request r) {
        String mobile = Store.normalize(r.param("mobile")), email = Store.normalize(r.param("email"));
        String password = r.required("password"), code = r.required("code");
        if (mobile.isEmpty() && email.isEmpty()) throw fail(400, "Missing parameter: mobile or email");
        if (!mobile.isEmpty()) checkFormat("mobile", mobile);
        if (!email.isEmpty()) checkFormat("email", email);
        if (!mobile.isEmpty() && store.findByAccount(mobile) != null) throw fail(400, "Mobile number is already registered");
        if (!email.isEmpty() && store.findByAccount(email) != null) throw fail(400, "E-mail address is already registered");
        checkPasswordRule(password);
        if (!takeCode("register", mobile, code) && !takeCode("register", email, code)) throw badCode();
        User u = new User();
        u.id = store.nextUserId++;
        u.username = "user" + u.id;
        u.mobile = mobile;
        u.email = email;
        u.nickname = mobile.isEmpty() ? email.substring(0, email.indexOf('@')) : mobile;
        u.createtime = System.currentTimeMillis() / 1000;
        store.setPassword(u, password);
        store.users.put(u.id, u);
        return ok(null, "Registered");
    }

    private Map<String, Object> login(Request r) {
        String account = r.required("account"), password = r.required("password");
        User u = store.findByAccount(account);
        if (u == null) throw fail(400, "Account is not registered");
        if (!store.checkPassword(u, password)) throw fail(400, "Password is incorrect");
        String token = store.newToken(u);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("user_id", u.id);
        data.put("userinfo", userinfo(u, token));
        return ok(data, "Logged in");
    }

    private Map<String, Object> logout(Request r) {
        user(r);
        store.tokens.remove(r.token);
        return ok(null, "Logged out");
    }

    private Map<String, Object> resetPassword(Request r) {
        String address = addressOf(r);
        String password = r.required("newpassword"), captcha = r.required("captcha");
        User u = store.findByAccount(address);
        if (u == null) throw fail(400, "No account uses " + address);
        checkPasswordRule(password);
        if (!takeCode("resetpwd", address, captcha)) throw badCode();
        store.setPassword(u, password);
        store.dropTokens(u);
        return ok(null, "Password changed");
    }

    private Map<String, Object> changeAddress(Request r, String kind, String event) {
        User u = user(r);
        String to = Store.normalize(r.required(kind));
        String captcha = r.required("captcha"), password = r.required("password");
        checkFormat(kind, to);
        User owner = store.findByAccount(to);
        if (owner != null && owner != u) throw fail(400, label(kind) + " is already in use");
        if (!store.checkPassword(u, password)) throw fail(400, "Password is incorrect");
        if (!takeCode(event, to, captcha)) throw badCode();
        if (kind.equals("mobile")) u.mobile = to;
        else u.email = to;
        return ok(userinfo(u, r.token), label(kind) + " changed");
    }

    private Map<String, Object> cancelAccount(Request r) {
        User u = user(r);
        String address = addressOf(r);
        String captcha = r.required("captcha"), password = r.required("password");
        if (!address.equals(u.mobile) && !address.equals(u.email)) throw fail(400, address + " is not this account's");
        if (!store.checkPassword(u, password)) throw fail(400, "Password is incorrect");
        if (!takeCode("cancelAccount", address, captcha)) throw badCode();
        store.users.remove(u.id);
        store.dropTokens(u);
        store.files.values().removeIf(f -> f.ownerId == u.id);
        return ok(null, "Account deleted");
    }

    /** The address of resetpwd/cancelAccount: `type` ("mobile" or "email") names the field. */
    private static String addressOf(Request r) {
        String type = r.param("type");
        String mobile = Store.normalize(r.param("mobile")), email = Store.normalize(r.param("email"));
        String address = type.equals("email") ? email : type.equals("mobile") ? mobile : mobile.isEmpty() ? email : mobile;
        if (address.isEmpty()) throw fail(400, "Missing parameter: " + (type.isEmpty() ? "mobile or email" : type));
        return address;
    }

    private boolean takeCode(String event, String to, String code) {
        if (to.isEmpty()) return false;
        Store.Code c = store.codes.get(event + "|" + to);
        if (c == null || c.expiresAt < System.currentTimeMillis() || !c.code.equals(code.trim())) return false;
        store.codes.remove(event + "|" + to);
        return true;
    }

    private static ApiError badCode() {
        return fail(400, "Verification code is incorrect or expired");
    }

    private static void checkFormat(String kind, String address) {
        Pattern p = kind.equals("mobile") ? MOBILE : EMAIL;
        if (!p.matcher(address).matches()) throw fail(400, "Not a valid " + label(kind).toLowerCase(Locale.ROOT) + ": " + address);
    }

    private static void checkPasswordRule(String password) {
        if (password.length() < 6 || password.length() > 32) throw fail(400, "Password must be 6 to 32 characters");
    }

    private static String label(String kind) {
        return kind.equals("mobile") ? "Mobile number" : "E-mail address";
    }

    /** The logged-in user of the `token` header, or a 401 answer. */
    private User user(Request r) {
        User u = store.userOfToken(r.token);
        if (u == null) throw fail(401, r.token.isEmpty() ? "Please log in first" : "Login has expired, please log in again");
        return u;
    }

    /** The UserinfoItem the app reads. */
    private static Map<String, Object> userinfo(User u, String token) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("user_id", u.id);
        m.put("username", u.username);
        m.put("nickname", u.nickname);
        m.put("mobile", u.mobile);
        m.put("email", u.email);
        m.put("avatar", u.avatar);
        m.put("gender", u.gender);
        m.put("birthday", u.birthday);
        m.put("height", u.height);
        m.put("weight", u.weight);
        m.put("createtime", u.createtime);
        m.put("token", token);
        return m;
    }

    // ---- profile, heart-rate range, files -----------------------------------------------------

    private Map<String, Object> profile(Request r) {
        User u = user(r);
        JsonObject b = r.json();
        String nickname = Request.str(b, "nickname"), avatar = Request.str(b, "avatar");
        String birthday = Request.str(b, "birthday"), gender = Request.str(b, "gender");
        String height = Request.str(b, "height"), weight = Request.str(b, "weight");
        if (nickname != null && (nickname.isBlank() || nickname.length() > 50)) throw fail(400, "Nickname must be 1 to 50 characters");
        if (birthday != null && !birthday.isEmpty() && !DAY.matcher(birthday).matches()) throw fail(400, "Birthday must be yyyy-MM-dd");
        Integer g = gender == null || gender.isEmpty() ? null : (int) number("gender", gender, 0, 2);
        String h = height == null ? null : String.format(Locale.ROOT, "%.2f", number("height", height, 0, 300));
        String w = weight == null ? null : String.format(Locale.ROOT, "%.2f", number("weight", weight, 0, 500));
        if (nickname != null) u.nickname = nickname.trim();
        if (avatar != null) u.avatar = avatar;
        if (birthday != null) u.birthday = birthday;
        if (g != null) u.gender = g;
        if (h != null) u.height = h;
        if (w != null) u.weight = w;
        return ok(userinfo(u, r.token), "Profile saved");
    }

    private Map<String, Object> saveHeartRateRange(Request r) {
        User u = user(r);
        JsonObject h = u.heartRateRange == null ? new JsonObject() : u.heartRateRange.deepCopy();
        if (r.has("type")) h.addProperty("type", (int) number("type", r.param("type"), 0, 10));
        for (String[] k : new String[][] {{"max_hr", "maxHr"}, {"resting_hr", "restingHr"}}) {
            if (!r.has(k[0])) continue;
            int v = (int) number(k[0], r.param(k[0]), 20, 260);
            h.addProperty(k[0], v);
            h.addProperty(k[1], v);
        }
        for (int i = 1; i <= 5; i++) {
            if (r.has("hr_range" + i)) h.addProperty("hr_range" + i, (float) number("hr_range" + i, r.param("hr_range" + i), 0, 100));
        }
        if (h.size() == 0) throw fail(400, "No heart-rate range fields given");
        u.heartRateRange = h;
        return ok(userinfo(u, r.token), "Heart-rate range saved");
    }

    private Map<String, Object> upload(Request r) {
        User u = user(r);
        Request.Part part = r.part("file");
        if (part == null || part.bytes().length == 0) throw fail(400, "No file uploaded (multipart part \"file\")");
        String ext = extension(part.filename(), part.contentType());
        String path = "uploads/" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "/" + Store.randomHex(16) + ext;
        StoredFile f = new StoredFile();
        f.contentType = mimeType(path, part.contentType());
        f.base64 = Base64.getEncoder().encodeToString(part.bytes());
        f.ownerId = u.id;
        store.files.put(path, f);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("url", "/" + path);
        data.put("fullurl", r.base + path);
        return ok(data, "Uploaded");
    }

    private static String extension(String filename, String contentType) {
        if (filename != null && filename.lastIndexOf('.') >= 0) {
            String e = filename.substring(filename.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            if (e.matches("[a-z0-9]{1,8}")) return "." + e;
        }
        return switch (contentType.toLowerCase(Locale.ROOT)) {
            case "image/png" -> ".png";
            case "image/jpeg" -> ".jpg";
            case "application/json" -> ".json";
            default -> "";
        };
    }

    /** The Content-Type a served file gets, from its extension, else the uploaded type. */
    static String mimeType(String path, String fallback) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        return switch (ext) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "gif" -> "image/gif";
            case "webp" -> "image/webp";
            case "json" -> "application/json; charset=utf-8";
            case "zip" -> "application/zip";
            case "csv" -> "text/csv; charset=utf-8";
            case "txt" -> "text/plain; charset=utf-8";
            default -> fallback == null || fallback.contains("*") ? "application/octet-stream" : fallback;
        };
    }

    // ---- devices --------------------------------------------------------------------------------

    private Map<String, Object> bindDevice(Request r, boolean update) {
        User u = user(r);
        String mac = r.required("mac");
        Device d = findDevice(u, mac);
        if (update && d == null) throw fail(400, "Device " + mac + " is not bound");
        Integer type = r.param("type").isEmpty() ? null : (int) number("type", r.param("type"), 0, 255);
        if (d == null) {
            d = new Device();
            u.devices.add(d);
        }
        d.mac = mac;
        if (r.has("device_id")) d.device_id = r.param("device_id");
        if (r.has("bluetooth_name")) d.bluetooth_name = r.param("bluetooth_name");
        if (r.has("serial_number")) d.serial_number = r.param("serial_number");
        if (r.has("version")) d.version = r.param("version");
        if (type != null) d.type = type;
        return ok(null, update ? "Device updated" : "Device bound");
    }

    private Map<String, Object> unbindDevice(Request r) {
        User u = user(r);
        Device d = findDevice(u, r.required("mac"));
        if (d == null) throw fail(400, "Device " + r.param("mac") + " is not bound");
        u.devices.remove(d);
        return ok(null, "Device unbound");
    }

    private static Device findDevice(User u, String mac) {
        return u.devices.stream().filter(d -> mac.equalsIgnoreCase(d.mac)).findFirst().orElse(null);
    }

    // ---- HRV records ----------------------------------------------------------------------------

    private Map<String, Object> saveHrv(Request r) {
        User u = user(r);
        JsonElement data = r.json().get("data");
        if (data == null || !data.isJsonArray()) throw fail(400, "Body must be {\"data\": [records]}");
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray()) {
            if (!e.isJsonObject() || longOf(e.getAsJsonObject(), "timeStamp") == null) {
                throw fail(400, "Each HRV record must be an object with a numeric timeStamp (epoch seconds)");
            }
            records.add(e.getAsJsonObject().deepCopy());
        }
        records.forEach(rec -> upsert(u.hrv, rec));
        return ok(null, "Saved " + records.size() + " HRV records");
    }

    private Map<String, Object> hrvByTimeRange(Request r) {
        User u = user(r);
        long start = (long) number("start_time", r.required("start_time"), 0, Long.MAX_VALUE);
        long end = (long) number("end_time", r.required("end_time"), 0, Long.MAX_VALUE);
        if (end < start) throw fail(400, "end_time is before start_time");
        List<JsonObject> found = u.hrv.stream()
                .filter(rec -> longOf(rec, "timeStamp") >= start && longOf(rec, "timeStamp") <= end)
                .sorted(Comparator.comparingLong(rec -> longOf(rec, "timeStamp")))
                .toList();
        return ok(found, "OK");
    }

    // ---- exercise records -----------------------------------------------------------------------

    private Map<String, Object> saveExercise(Request r) {
        User u = user(r);
        JsonObject rec = r.json();
        if (rec.size() == 0) throw fail(400, "Empty exercise record");
        for (String k : List.of("start_time", "end_time", "exercise_time")) {
            if (rec.has(k) && !rec.get(k).isJsonNull() && longOf(rec, k) == null) throw fail(400, k + " must be a number");
        }
        int id = upsert(u.exercises, rec);
        return ok(null, "Exercise " + id + " saved");
    }

    private Map<String, Object> listExercises(Request r) {
        User u = user(r);
        List<JsonObject> list = new ArrayList<>(u.exercises);
        list.sort(Comparator.comparingLong((JsonObject rec) -> {
            Long t = longOf(rec, "start_time");
            return t == null ? 0 : t;
        }).reversed());
        return ok(list, "OK");
    }

    private Map<String, Object> deleteExercise(Request r) {
        User u = user(r);
        int id = (int) number("exercise_id", r.required("exercise_id"), 1, Integer.MAX_VALUE);
        JsonObject rec = u.exercises.stream().filter(e -> longOf(e, "id") == id).findFirst().orElse(null);
        if (rec == null) throw fail(404, "Exercise " + id + " not found");
        u.exercises.remove(rec);
        String url = Request.str(rec, "exercise_file");
        if (url != null) {
            try {
                String path = URI.create(url).getPath();
                if (path != null && path.startsWith("/")) store.files.entrySet().removeIf(e ->
                        e.getKey().equals(path.substring(1)) && e.getValue().ownerId == u.id);
            } catch (IllegalArgumentException ignored) {
                // not a URL of this server: nothing to remove
            }
        }
        return ok(null, "Exercise " + id + " deleted");
    }

    /** Puts a record in the list, replacing the one with the same uuid; returns its server id. */
    private int upsert(List<JsonObject> list, JsonObject rec) {
        String uuid = Request.str(rec, "uuid");
        if (uuid == null || uuid.isEmpty()) rec.addProperty("uuid", uuid = UUID.randomUUID().toString());
        for (int i = 0; i < list.size(); i++) {
            if (uuid.equals(Request.str(list.get(i), "uuid"))) {
                int id = longOf(list.get(i), "id").intValue();
                rec.addProperty("id", id);
                list.set(i, rec);
                return id;
            }
        }
        int id = store.nextRecordId++;
        rec.addProperty("id", id);
        list.add(rec);
        return id;
    }

    // ---- numbers ----------------------------------------------------------------------------------

    private static double number(String name, String text, double min, double max) {
        double v;
        try {
            v = Double.parseDouble(text.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            throw fail(400, name + " must be a number");
        }
        if (Double.isNaN(v) || v < min || v > max) throw fail(400, name + " is out of range");
        return v;
    }

    /** A numeric JSON member (number or numeric string), or null. */
    private static Long longOf(JsonObject o, String key) {
        String s = Request.str(o, key);
        if (s == null) return null;
        try {
            return (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
