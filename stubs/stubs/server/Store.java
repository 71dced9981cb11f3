/*
 * Stand-in for the app's HTTP server (see StubServer): everything it keeps. Accounts with their
 * profile, heart-rate range, bound devices, HRV records and exercise summaries; tokens;
 * verification codes; uploaded files. Held in memory and, when a file is given, written to it as
 * JSON after every change and read back at start.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Store {
    static final SecureRandom RANDOM = new SecureRandom();

    static final class User {
        int id;
        String username, nickname, mobile = "", email = "", avatar = "";
        String passwordSalt, passwordHash;
        Integer gender;
        String birthday, height, weight;
        long createtime;
        /** As uploaded, in HeartRateRangeItem's field names; null until the user sets one. */
        JsonObject heartRateRange;
        List<Device> devices = new ArrayList<>();
        /** NetHrvRecordItem objects as the app sent them, plus the server's "id". */
        List<JsonObject> hrv = new ArrayList<>();
        /** ExerciseRecordResult objects as the app sent them, plus the server's "id". */
        List<JsonObject> exercises = new ArrayList<>();
    }

    /** A bound device, in DeviceNetItem's field names. */
    static final class Device {
        String device_id, mac, bluetooth_name, serial_number, version;
        Integer type;
    }

    static final class Code {
        String event, to, code;
        long expiresAt;
    }

    static final class StoredFile {
        String contentType, base64;
        int ownerId;

        byte[] bytes() {
            return Base64.getDecoder().decode(base64);
        }
    }

    int nextUserId = 1;
    int nextRecordId = 1;
    Map<Integer, User> users = new LinkedHashMap<>();
    Map<String, Integer> tokens = new HashMap<>();
    /** Pending codes by "event|address". */
    Map<String, Code> codes = new HashMap<>();
    /** The last code sent to each address, for tests. */
    Map<String, String> lastCodes = new HashMap<>();
    /** Uploaded files by path without the leading '/', e.g. uploads/20250101/ab12....png. */
    Map<String, StoredFile> files = new HashMap<>();

    private transient Path file;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    static Store open(Path file) {
        Store s = new Store();
        if (file != null && Files.exists(file)) {
            try {
                Store read = GSON.fromJson(Files.readString(file, StandardCharsets.UTF_8), Store.class);
                if (read != null) s = read;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        s.file = file;
        return s;
    }

    /** Writes the whole state to the file, if there is one. */
    void save() {
        if (file == null) return;
        try {
            Path tmp = file.resolveSibling(file.getFileName() + ".tmp");
            Files.writeString(tmp, GSON.toJson(this), StandardCharsets.UTF_8);
            Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            System.err.println("[stub-server] cannot save " + file + ": " + e);
        }
    }

    /** The account whose mobile, e-mail or username is this, or null. */
    User findByAccount(String account) {
        String a = normalize(account);
        if (a.isEmpty()) return null;
        for (User u : users.values()) {
            if (a.equals(u.mobile) || a.equals(u.email) || a.equalsIgnoreCase(u.username)) return u;
        }
        return null;
    }

    User userOfToken(String token) {
        Integer id = token == null || token.isEmpty() ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    String newToken(User u) {
        String token = randomHex(16);
        tokens.put(token, u.id);
        return token;
    }

    void dropTokens(User u) {
        tokens.values().removeIf(id -> id == u.id);
    }

    void setPassword(User u, String password) {
        u.passwordSalt = randomHex(8);
        u.passwordHash = hash(u.passwordSalt, password);
    }

    boolean checkPassword(User u, String password) {
        return u.passwordHash != null && u.passwordHash.equals(hash(u.passwordSalt, password));
    }

    /** Addresses compare trimmed, e-mail without case. */
    static String normalize(String address) {
        String a = address == null ? "" : address.trim();
        return a.contains("@") ? a.toLowerCase(Locale.ROOT) : a;
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(md.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
