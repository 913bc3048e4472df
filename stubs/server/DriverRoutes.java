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
    static final String[] MODES = {"货车", "挂车", "厢式车", "冷藏车"};
    private static final String[] AREAS = {"北方", "东方", "南方", "西部", "中部", "沿海", "山区", "沿江"};
    private static final String[] KINDS = {"货运公司", "运输有限公司", "物流"};

    static void install(StubServer s) {
        List<JsonObject> carriers = new ArrayList<>();
        for (int i = 0; i < AREAS.length * KINDS.length; i++) {
            int id = i + 1;
            String name = AREAS[i % AREAS.length] + KINDS[i / AREAS.length];
            JsonArray units = new JsonArray();
            for (int k = 1; k <= 2; k++) units.add(obj("id", id * 10 + k, "name", name + "第" + k + "车队"));
            carriers.add(obj("id", id, "xid", String.format("SP%04d", id), "name", name, "businessUnitList", units));
        }
        Map<String, JsonObject> drivers = new HashMap<>();   // phone -> DataSubmitInfo
        Map<String, byte[]> faces = new HashMap<>();          // phone -> first face image

        s.on("POST", "foton/v1/foton/baidu-ocr/idcard", r -> ocr(s, drivers, r, "idcard", "idCard", "name", "idNumber"));
        s.on("POST", "foton/v1/foton/baidu-ocr/drivingLicense", r -> ocr(s, drivers, r, "license", "drivingLicence", "drivingType"));
        s.on("POST", "foton/v1/foton/baidu-ocr/addUser", r -> {
            byte[] img = face(r);
            if (img == null || r.part("phone") == null) return obj("failed", true, "message", "没有人脸图片", "pass", "0");
            faces.put(r.part("phone"), img);
            driver(drivers, r.part("phone")).addProperty("faceRegisteredFlag", "1");
            return obj("pass", "1", "message", "人脸已录入");
        });
        s.on("POST", "foton/v1/foton/baidu-ocr/faceSearch", r -> {
            byte[] img = face(r), known = faces.get(r.part("phone"));
            if (known == null) return obj("failed", true, "message", "该司机尚未录入人脸", "pass", "0");
            if (img == null) return obj("failed", true, "message", "没有人脸图片", "pass", "0");
            boolean same = sameFace(known, img);
            return obj("pass", same ? "1" : "0", "message", same ? "人脸比对通过" : "人脸比对不通过");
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
            if (phone == null || str(b, "name") == null) return failed("driver.name", "请填写姓名和手机号");
            if (!idNumberOk(id)) return failed("driver.id-number", "身份证号不正确");
            if (str(b, "drivingType") == null) return failed("driver.driving-type", "请填写准驾车型");
            if (!"Y".equals(str(b, "isHumanDrive")) && !"N".equals(str(b, "isHumanDrive"))) return failed("driver.human", "请选择是否为人工驾驶");
            String modeName = null;
            for (int i = 0; mode != null && i < MODES.length; i++) if (mode.equals(String.valueOf(i + 1)) || mode.equals("TM" + (i + 1))) modeName = MODES[i];
            if (mode != null && modeName == null) return failed("driver.transport-mode", "运输方式不存在");
            JsonArray list = b.has("servprovList") && b.get("servprovList").isJsonArray() ? b.getAsJsonArray("servprovList") : new JsonArray();
            if (list.size() == 0) return failed("driver.carrier", "请至少选择一个承运商");
            JsonArray picked = new JsonArray();
            for (JsonElement e : list) {
                JsonObject c = find(carriers, str(e.getAsJsonObject(), "id"));
                if (c == null) return failed("driver.carrier", "承运商不存在：" + str(e.getAsJsonObject(), "id"));
                picked.add(obj("servprovGid", c.get("id").getAsInt(), "servprovName", str(c, "name")));
            }
            JsonObject d = driver(drivers, phone);
            for (String k : new String[]{"name", "gender", "idNumber", "drivingType", "transportModeGid", "isHumanDrive"}) d.add(k, b.get(k));
            d.addProperty("transportModeName", modeName);
            d.add("servprovList", picked);
            d.addProperty("registeredSuccessFlag", "1");
            return new JsonObject();
        });
        s.on("GET", "foton/v1/foton/baidu-ocr/driver-info", r -> r.q("phone") == null
                ? failed("driver.phone", "请填写手机号") : driver(drivers, r.q("phone")));
        s.on("GET", "foton/v1/foton/baidu-ocr/profile-value", r -> new JsonPrimitive(Double.parseDouble(s.options.get("periodSeconds"))));
        s.on("POST", "foton/v1/*/foton/movement/driver-shipment", r -> {
            String list = s.options.get("shipment:" + r.q("driverPhone"));
            return list == null ? new JsonArray() : JsonParser.parseString(list);
        });
        s.on("POST", "foton/v1/*/tp/macro/excuteMacro", r -> {
            JsonObject b = r.json();
            JsonObject p = b.has("paramIn") && b.get("paramIn").isJsonObject() ? b.getAsJsonObject("paramIn") : null;
            if (!"TMS_LC_SAVE".equals(str(b, "macroCode")) || p == null) return StubServer.fail(400, "macro.invalid", "宏不存在");
            try {
                Double.parseDouble(str(p, "lat"));
                Double.parseDouble(str(p, "lon"));
            } catch (RuntimeException e) {
                return StubServer.fail(400, "macro.location", "请提供经纬度");
            }
            b.addProperty("organizationId", r.args.get(0));
            s.locations.add(b);
            return obj("message", "已保存");
        });
        s.on("POST", "htms/v1/*/cux-shipment/message", r -> {
            if (r.q("xid") == null || r.q("distance") == null) return failed("message.invalid", "请提供运单和距离");
            Double.parseDouble(r.q("distance")); // not a number: 500
            return new JsonObject();
        });
    }

    static void installPush(StubServer s) {
        s.on("POST", "hmsg/v1/push/register-device", r -> {
            JsonObject b = r.json();
            if (str(b, "deviceId") == null || str(b, "pushToken") == null) return failed("push.invalid", "请提供设备号和推送令牌");
            s.pushDevices.put(str(b, "deviceId"), b);
            return obj("failed", false);
        });
        // of the message ids sent, those recalled
        s.on("GET", "hmsg/v1/messages/recall", r -> {
            List<String> recalled = Arrays.asList(s.options.getOrDefault("recall", "").split(","));
            JsonArray ids = new JsonArray();
            for (String id : (r.q("messageId") == null ? "" : r.q("messageId")).split(",")) if (recalled.contains(id.trim())) ids.add(id.trim());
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

    /** 15-digit old-style resident ID number (no check character), or 18 characters with their check character. */
    static boolean idNumberOk(String id) {
        if (id != null && id.matches("\\d{15}")) return true;
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static Object ocr(StubServer s, Map<String, JsonObject> drivers, Req r, String card, String prefix, String... needed) {
        String phone = r.part("phone"), side = r.part("side");
        byte[] img = r.file("file");
        if (phone == null || img == null || !("front".equals(side) || "back".equals(side))) return failed("ocr.invalid", "请提供手机号、正反面和照片");
        String text = readQr(img);
        JsonObject f = null;
        try { f = text == null ? null : JsonParser.parseString(text).getAsJsonObject(); } catch (RuntimeException ignored) { }
        if (f == null || !card.equals(str(f, "card"))) return failed("ocr.unreadable", "证件无法识别，请重新拍照");
        if (!side.equals(str(f, "side"))) return failed("ocr.side", "请上传证件的" + ("front".equals(side) ? "正面" : "反面"));
        if ("front".equals(side)) for (String k : needed) if (str(f, k) == null) return failed("ocr.unreadable", "证件无法识别，请重新拍照");
        String path = "ocr/" + phone + "/" + card + "-" + side + ".png";
        s.files.put(path, img);
        JsonObject d = driver(drivers, phone);
        String sideTitle = side.equals("front") ? "Front" : "Back";
        d.addProperty(prefix + sideTitle + "FilePath", s.baseUrl() + "files/" + path);
        d.addProperty(prefix + sideTitle + "FileId", (int) (s.nextId++));
        d.addProperty(prefix + sideTitle + (card.equals("idcard") ? "OcrFlag" : "Flag"), "1");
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
