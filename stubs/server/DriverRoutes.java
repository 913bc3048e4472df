/*
 * Stand-in for the backend (not the real server): driver data (card OCR, face, carriers, transport modes, commit,
 * check), shipments and location uploads, distance messages and push devices.
 * OCR stand-in: the card's fields are read from a QR code printed on the uploaded photo, a JSON object
 * {"card":"idcard"|"license","side":"front"|"back", ...fields}, e.g. name, gender, idNumber; drivingType.
 * Face stand-in: the face registered for a driver (addUser) is kept; a later face passes when it equals it or differs little
 * pixel by pixel (both scaled to 32x32 grey).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import server.StubServer.Req;

import static server.LoginRoutes.str;
import static server.StubServer.failed;
import static server.StubServer.obj;

final class DriverRoutes {
    static final String[] MODES = {"Truck", "Trailer", "Van", "Refrigerated truck"};
    private static final String[] AREAS = {"Northern", "Eastern", "Southern", "Western", "Central", "Coastal", "Mountain", "River"};
    private static final String[] KINDS = {"Freight Co.", "Transport Ltd.", "Logistics"};

    static void install(StubServer s) {
        List<JsonObject> carriers = new ArrayList<>();
        for (int i = 0; i < AREAS.length * KINDS.length; i++) {
            int id = i + 1;
            String name = AREAS[i % AREAS.length] + " " + KINDS[i / AREAS.length];
            JsonArray units = new JsonArray();
            for (int k = 1; k <= 2; k++) units.add(obj("id", id * 10 + k, "name", name + " unit " + k));
            carriers.add(obj("id", id, "xid", String.format("SP%04d", id), "name", name, "businessUnitList", units));
        }
        Map<String, JsonObject> drivers = new HashMap<>();   // phone -> DataSubmitInfo
        Map<String, byte[]> faces = new HashMap<>();          // phone -> first face image

        s.on("POST", "foton/v1/foton/baidu-ocr/idcard", r -> ocr(s, drivers, r, "idcard", "idCard", "name", "idNumber"));
        s.on("POST", "foton/v1/foton/baidu-ocr/drivingLicense", r -> ocr(s, drivers, r, "license", "drivingLicence", "drivingType"));
        s.on("POST", "foton/v1/foton/baidu-ocr/addUser", r -> {
            byte[] img = face(r);
            if (img == null || r.part("phone") == null) return obj("failed", true, "message", "No face image", "pass", "0");
            faces.put(r.part("phone"), img);
            driver(drivers, r.part("phone")).addProperty("faceRegisteredFlag", "1");
            return obj("pass", "1", "message", "Face registered");
        });
        s.on("POST", "foton/v1/foton/baidu-ocr/faceSearch", r -> {
            byte[] img = face(r), known = faces.get(r.part("phone"));
            if (known == null) return obj("failed", true, "message", "No face registered for this driver", "pass", "0");
            if (img == null) return obj("failed", true, "message", "No face image", "pass", "0");
            boolean same = sameFace(known, img);
            return obj("pass", same ? "1" : "0", "message", same ? "Face matched" : "Face does not match");
        });
        s.on("GET", "foton/v1/foton/baidu-ocr/servprov", r -> {
            List<JsonObject> hits = new ArrayList<>();
            String xid = r.q("servprovXid"), name = r.q("servprovName");
            for (JsonObject c : carriers)
                if ((xid == null || xid.equals(str(c, "xid"))) && (name == null || str(c, "name").toLowerCase().contains(name.toLowerCase()))) hits.add(c);
            int size = Math.max(1, parse(r.q("size"), 10)), page = Math.max(0, parse(r.q("page"), 0));
            List<JsonObject> content = hits.subList(Math.min(hits.size(), page * size), Math.min(hits.size(), page * size + size));
            return obj("content", content, "totalElements", hits.size(), "totalPages", (hits.size() + size - 1) / size,
                    "numberOfElements", content.size(), "size", size, "number", page, "empty", content.isEmpty());
        });
        s.on("GET", "foton/v1/foton/baidu-ocr/transport-mode", r -> {
            List<JsonObject> content = new ArrayList<>();
            for (int i = 0; i < MODES.length; i++) content.add(obj("id", i + 1, "xid", "TM" + (i + 1), "name", MODES[i]));
            return obj("content", content, "totalElements", content.size(), "totalPages", 1, "numberOfElements", content.size(),
                    "size", content.size(), "number", 0, "empty", false);
        });
        s.on("POST", "foton/v1/foton/baidu-ocr/submit", r -> {
            JsonObject b = r.json();
            String phone = str(b, "phone"), id = str(b, "idNumber"), mode = str(b, "transportModeGid");
            if (phone == null || str(b, "name") == null) return failed("driver.name", "Name and phone are required");
            if (!idNumberOk(id)) return failed("driver.id-number", "Invalid ID number");
            if (str(b, "drivingType") == null) return failed("driver.driving-type", "Quasi-driving type is required");
            if (!"Y".equals(str(b, "isHumanDrive")) && !"N".equals(str(b, "isHumanDrive"))) return failed("driver.human", "Human driver flag must be Y or N");
            String modeName = null;
            for (int i = 0; mode != null && i < MODES.length; i++) if (mode.equals(String.valueOf(i + 1)) || mode.equals("TM" + (i + 1))) modeName = MODES[i];
            if (mode != null && modeName == null) return failed("driver.transport-mode", "Unknown transport mode");
            JsonArray list = b.has("servprovList") && b.get("servprovList").isJsonArray() ? b.getAsJsonArray("servprovList") : new JsonArray();
            if (list.size() == 0) return failed("driver.carrier", "Choose at least one carrier");
            JsonArray picked = new JsonArray();
            for (JsonElement e : list) {
                JsonObject c = find(carriers, str(e.getAsJsonObject(), "id"));
                if (c == null) return failed("driver.carrier", "Unknown carrier " + str(e.getAsJsonObject(), "id"));
                picked.add(obj("servprovGid", c.get("id").getAsInt(), "servprovName", str(c, "name")));
            }
            JsonObject d = driver(drivers, phone);
            for (String k : new String[]{"name", "gender", "idNumber", "drivingType", "transportModeGid"}) d.add(k, b.get(k));
            d.addProperty("transportModeName", modeName);
            d.add("servprovList", picked);
            d.addProperty("registeredSuccessFlag", "1");
            return new JsonObject();
        });
        s.on("GET", "foton/v1/foton/baidu-ocr/driver-info", r -> r.q("phone") == null
                ? failed("driver.phone", "Phone is required") : driver(drivers, r.q("phone")));
        s.on("GET", "foton/v1/foton/baidu-ocr/profile-value", r -> new JsonPrimitive(Double.parseDouble(s.options.get("periodSeconds"))));
        s.on("POST", "foton/v1/*/foton/movement/driver-shipment", r -> {
            String list = s.options.get("shipment:" + r.q("driverPhone"));
            return list == null ? new JsonArray() : JsonParser.parseString(list);
        });
        s.on("POST", "foton/v1/*/tp/macro/excuteMacro", r -> {
            JsonObject b = r.json();
            JsonObject p = b.has("paramIn") && b.get("paramIn").isJsonObject() ? b.getAsJsonObject("paramIn") : null;
            if (!"TMS_LC_SAVE".equals(str(b, "macroCode")) || p == null) return StubServer.fail(400, "macro.invalid", "Unknown macro");
            try {
                Double.parseDouble(str(p, "lat"));
                Double.parseDouble(str(p, "lon"));
            } catch (RuntimeException e) {
                return StubServer.fail(400, "macro.location", "Latitude and longitude are required");
            }
            b.addProperty("organizationId", r.args.get(0));
            s.locations.add(b);
            return obj("message", "saved");
        });
        s.on("POST", "htms/v1/*/cux-shipment/message", r -> {
            if (r.q("xid") == null || r.q("distance") == null) return failed("message.invalid", "Shipment and distance are required");
            s.messages.add(obj("organizationId", r.args.get(0), "xid", r.q("xid"), "distance", Double.parseDouble(r.q("distance"))));
            return new JsonObject();
        });
    }

    static void installPush(StubServer s) {
        s.on("POST", "hmsg/v1/push/register-device", r -> {
            JsonObject b = r.json();
            if (str(b, "deviceId") == null || str(b, "pushToken") == null) return failed("push.invalid", "Device id and push token are required");
            s.pushDevices.put(str(b, "deviceId"), b);
            return obj("failed", false);
        });
        s.on("GET", "hmsg/v1/messages/recall", r -> {
            JsonArray ids = new JsonArray();
            for (String id : s.options.getOrDefault("recall", "").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
            return ids;
        });
    }

    private static int parse(String v, int dflt) {
        try { return Integer.parseInt(v); } catch (RuntimeException e) { return dflt; }
    }

    private static JsonObject find(List<JsonObject> carriers, String id) {
        for (JsonObject c : carriers) if (c.get("id").getAsString().equals(id)) return c;
        return null;
    }

    private static JsonObject driver(Map<String, JsonObject> drivers, String phone) {
        return drivers.computeIfAbsent(phone, p -> obj("phone", p, "registeredSuccessFlag", "0", "faceRegisteredFlag", "0"));
    }

    /** 18-character resident ID number with its check character. */
    static boolean idNumberOk(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static Object ocr(StubServer s, Map<String, JsonObject> drivers, Req r, String card, String prefix, String... needed) {
        String phone = r.part("phone"), side = r.part("side");
        byte[] img = r.file("file");
        if (phone == null || img == null || !("front".equals(side) || "back".equals(side))) return failed("ocr.invalid", "Phone, side and photo are required");
        String text = readQr(img);
        JsonObject f = null;
        try { f = text == null ? null : JsonParser.parseString(text).getAsJsonObject(); } catch (RuntimeException ignored) { }
        if (f == null || !card.equals(str(f, "card"))) return failed("ocr.unreadable", "The card could not be recognised, please take the photo again");
        if (!side.equals(str(f, "side"))) return failed("ocr.side", "Please upload the " + side + " side of the card");
        if ("front".equals(side)) for (String k : needed) if (str(f, k) == null) return failed("ocr.unreadable", "The card could not be recognised, please take the photo again");
        String path = "ocr/" + phone + "/" + card + "-" + side + ".png";
        s.files.put(path, img);
        JsonObject d = driver(drivers, phone);
        String Side = side.equals("front") ? "Front" : "Back";
        d.addProperty(prefix + Side + "FilePath", s.baseUrl() + "files/" + path);
        d.addProperty(prefix + Side + "FileId", (int) (s.nextId++));
        d.addProperty(prefix + Side + (card.equals("idcard") ? "OcrFlag" : "Flag"), "1");
        f.remove("card");
        f.remove("side");
        if (card.equals("idcard")) f.addProperty("idCardSide", side);
        else if (side.equals("back")) f.remove("drivingType");
        return f;
    }

    private static byte[] face(Req r) {
        String b64 = r.part("bestBase64Img");
        try {
            byte[] img = b64 == null ? null : Base64.getMimeDecoder().decode(b64.trim());
            return img == null || img.length == 0 ? null : img;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static boolean sameFace(byte[] a, byte[] b) {
        if (Arrays.equals(a, b)) return true;
        int[] x = grey(a), y = grey(b);
        if (x == null || y == null) return false;
        long diff = 0;
        for (int i = 0; i < x.length; i++) diff += Math.abs(x[i] - y[i]);
        return diff / x.length < 24;
    }

    private static int[] grey(byte[] img) {
        try {
            BufferedImage bi = ImageIO.read(new ByteArrayInputStream(img));
            if (bi == null) return null;
            int[] g = new int[32 * 32];
            for (int i = 0; i < g.length; i++) {
                int rgb = bi.getRGB((i % 32) * bi.getWidth() / 32, (i / 32) * bi.getHeight() / 32);
                g[i] = (((rgb >> 16) & 255) + ((rgb >> 8) & 255) + (rgb & 255)) / 3;
            }
            return g;
        } catch (Exception e) {
            return null;
        }
    }

    static String readQr(byte[] img) {
        try {
            BufferedImage bi = ImageIO.read(new ByteArrayInputStream(img));
            if (bi == null) return null;
            int w = bi.getWidth(), h = bi.getHeight();
            RGBLuminanceSource src = new RGBLuminanceSource(w, h, bi.getRGB(0, 0, w, h, null, 0, w));
            Map<DecodeHintType, Object> hints = new HashMap<>();
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(src)), hints).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
