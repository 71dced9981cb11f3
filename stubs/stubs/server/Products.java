/*
 * Stand-in for the app's HTTP server (see StubServer): the product catalog that the device
 * version query answers (DeviceApi.devicesInfo), keyed by firmware id, i.e. the belt's 4-hex-digit
 * product id. For each product it makes a small PNG product image and a small zip firmware
 * package (Nordic DFU layout: manifest.json, app.bin, app.dat) and serves both by URL.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Products {
    static final class Product {
        int id;
        String firmwareId, bluetoothName, version, imagePath, firmwarePath, crc;
        /** DeviceInfoItemConfigInfo: flags and minimum firmware versions, all strings. */
        Map<String, String> config = new LinkedHashMap<>();
    }

    private static final long FIXED_TIME = 1704067200000L; // 2024-01-01T00:00:00Z

    private final Map<String, Product> byId = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    /** Adds or replaces a product; its image and firmware package are generated here. */
    synchronized Product put(String firmwareId, String bluetoothName, String version) {
        String key = firmwareId.toUpperCase(Locale.ROOT);
        Product old = byId.get(key);
        if (old != null) {
            files.remove(old.imagePath);
            files.remove(old.firmwarePath);
        }
        Product p = new Product();
        p.id = old != null ? old.id : byId.size() + 1;
        p.firmwareId = firmwareId; // sent as given: the app matches it to the belt's product id exactly
        p.bluetoothName = bluetoothName;
        p.version = version;
        p.imagePath = "static/products/" + firmwareId + ".png";
        p.firmwarePath = "static/firmware/" + firmwareId + "_" + version + ".zip";
        byte[] zip = firmware(firmwareId, version);
        CRC32 crc = new CRC32();
        crc.update(zip);
        p.crc = String.format("%08X", crc.getValue());
        p.config.put("multiple_bluetooth_controls", "1");
        p.config.put("auto_offline_movement", "1.0.0");
        p.config.put("ota_platform", "1");
        p.config.put("hide_rri_chart", "0");
        p.config.put("measurement_hrv", "1");
        p.config.put("auto_measurement_hrv", "1");
        files.put(p.imagePath, png(firmwareId));
        files.put(p.firmwarePath, zip);
        byId.put(key, p);
        return p;
    }

    synchronized Product get(String firmwareId) {
        return byId.get(firmwareId.toUpperCase(Locale.ROOT));
    }

    synchronized byte[] file(String path) {
        return files.get(path);
    }

    /** The DeviceInfoResult data list, with URLs on `base`. */
    synchronized List<Map<String, Object>> versionQuery(String base) {
        return byId.values().stream().map(p -> {
            Map<String, Object> version = new LinkedHashMap<>();
            version.put("id", p.id);
            version.put("device_file", base + p.firmwarePath);
            version.put("crc_code", p.crc);
            version.put("version", p.version);
            Map<String, Object> device = new LinkedHashMap<>();
            device.put("id", p.id);
            device.put("firmware_id", p.firmwareId);
            device.put("product_img", base + p.imagePath);
            device.put("bluetooth_name", p.bluetoothName);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("version_info", version);
            item.put("device_info", device);
            item.put("config", new LinkedHashMap<>(p.config));
            return item;
        }).toList();
    }

    /** A 64x64 PNG: a disc in a colour taken from the id on a white ground. */
    static byte[] png(String seed) {
        int size = 64, rgb = seed.hashCode() * 0x9E3779B1 & 0x9F9F9F | 0x202020;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < size; x++) {
                int dx = x - size / 2, dy = y - size / 2;
                int c = dx * dx + dy * dy < (size / 2 - 4) * (size / 2 - 4) ? rgb : 0xFFFFFF;
                raw.write(c >> 16 & 0xFF);
                raw.write(c >> 8 & 0xFF);
                raw.write(c & 0xFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            raw.writeTo(z);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A firmware package: 4 KiB of image bytes seeded by id and version, an init packet, a manifest. */
    static byte[] firmware(String firmwareId, String version) {
        byte[] bin = new byte[4096];
        new Random((firmwareId + "/" + version).hashCode()).nextBytes(bin);
        byte[] header = ("FW " + firmwareId + " " + version).getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(header, 0, bin, 0, header.length);
        CRC32 crc = new CRC32();
        crc.update(bin);
        String digits = version.replaceAll("\\D", "");
        int versionNumber = digits.isEmpty() ? 0 : Integer.parseInt(digits.substring(0, Math.min(9, digits.length())));
        byte[] dat = ByteBuffer.allocate(12).putInt(bin.length).putInt((int) crc.getValue()).putInt(versionNumber).array();
        String manifest = "{\"manifest\":{\"application\":{\"bin_file\":\"app.bin\",\"dat_file\":\"app.dat\"}}}";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Object[] e : new Object[][] {{"manifest.json", manifest.getBytes(StandardCharsets.UTF_8)}, {"app.bin", bin}, {"app.dat", dat}}) {
                ZipEntry entry = new ZipEntry((String) e[0]);
                entry.setTime(FIXED_TIME); // same bytes (and crc_code) on every start
                zip.putNextEntry(entry);
                zip.write((byte[]) e[1]);
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
