/*
 * Stand-in for the backend (not the real server): home and mine pages (applications with maintenance notices,
 * theme, splash ads, options, survey, business card, user and tenants; the catalogue, hot applications,
 * splash ads, certification flag and a user's other tenants are options set with StubServer.setOption) and the file store
 * (redirect-url to files/<bucket>/<path>, served with Range support).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import server.StubServer.Req;
import server.StubServer.User;

import static server.StubServer.failed;
import static server.StubServer.obj;

final class HomeRoutes {
    static final String SUBMENU = "hippius-submenu";

    static void install(StubServer s) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>%s</title></head><body><h1>%s</h1></body></html>";
        s.files.put(SUBMENU + "/apps/fuel-log.zip", StubServer.zip("index.html", String.format(page, "加油记录", "加油记录"), 200_000));
        s.files.put("web/waybills/index.html", String.format(page, "运单", "运单").getBytes(StandardCharsets.UTF_8));
        String[] icons = {"contact", "app", "me", "message"};
        for (int i = 0; i < icons.length; i++) {
            s.files.put("theme/" + icons[i] + ".png", solidPng(0x1E88E5, 48, 48));
            s.files.put("theme/" + icons[i] + "-off.png", solidPng(0x9E9E9E, 48, 48));
        }
        s.files.put("theme/me-bg.png", solidPng(0x1565C0, 360, 160));
        s.files.put("ads/splash-1.png", solidPng(0xFB8C00, 360, 640));
        s.files.put("card/card-1.png", solidPng(0x263238, 340, 200));
        s.files.put("avatar/default.png", solidPng(0x8D6E63, 96, 96));
        List<JsonObject> apps = new ArrayList<>();
        apps.add(app("1001", "WAYBILLS", "运单", "online", s.baseUrl() + "files/web/waybills/index.html", "1", "1.0.0", "0"));
        apps.add(app("1002", "FUEL_LOG", "加油记录", "local", "apps/fuel-log.zip", "12", "1.0.2", "1"));
        apps.add(app("1003", "DOWNLOADS", "下载管理", "native", "/apps/downloadactivity", "1", "1.0.0", "0"));
        s.options.put("applications", StubServer.array(apps).toString());
        s.options.put("hotApplications", "1001,1002");
        JsonArray ads = new JsonArray();
        ads.add(obj("imageUrl", s.baseUrl() + "files/ads/splash-1.png", "linkUrl", s.baseUrl() + "files/web/waybills/index.html"));
        s.options.put("splashAds", ads.toString());

        s.on("GET", "hmnt/v1/menus/applications", r -> signedIn(s, r) ? JsonParser.parseString(s.options.getOrDefault("applications", "[]")) : denied());
        s.on("GET", "hmnt/v1/menus/hot-applications", r -> {
            if (!signedIn(s, r)) return denied();
            List<String> hot = Arrays.asList(s.options.getOrDefault("hotApplications", "").split(","));
            JsonArray list = new JsonArray();
            for (JsonElement e : JsonParser.parseString(s.options.getOrDefault("applications", "[]")).getAsJsonArray())
                if (hot.contains(e.getAsJsonObject().get("menuId").getAsString())) list.add(e);
            return list;
        });
        s.on("GET", "hmnt/v1/menus/maintenance", r -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, String[]> e : s.maintenance.entrySet())
                list.add(obj("menuId", e.getKey(), "title", e.getValue()[0], "content", e.getValue()[1]));
            return obj("maintenanceList", list);
        });
        s.on("GET", "hipspfm/hippius/v1/app-theme", r -> {
            String custom = s.options.get("theme");
            if (custom != null) return JsonParser.parseString(custom);
            String f = s.baseUrl() + "files/theme/";
            JsonObject t = new JsonObject();
            String[] pages = {"Contact", "Main", "My", "Message"};
            for (int i = 0; i < pages.length; i++) {
                String p = pages[i], lower = p.substring(0, 1).toLowerCase() + p.substring(1);
                t.addProperty(lower + "Icon", f + icons[i] + ".png");
                t.addProperty("unSelect" + p + "Icon", f + icons[i] + "-off.png");
                t.addProperty("select" + p + "Color", "#1E88E5");
                t.addProperty("unSelect" + p + "Color", "#9E9E9E");
            }
            t.addProperty("presetIconCode", r.q("presetCode") == null ? "" : r.q("presetCode"));
            t.addProperty("myImage", f + "me-bg.png");
            return t;
        });
        s.on("GET", "hipspfm/hippius/v1/splash-ads", r -> JsonParser.parseString(s.options.getOrDefault("splashAds", "[]")));
        s.on("GET", "hipsdv/hippius/v1/app-options", r -> obj("forbidScreenShot", "1".equals(s.options.get("forbidScreenshot")),
                "deviceForbidden", "true".equals(s.options.get("forbidDevice:" + r.q("deviceId")))));
        s.on("POST", "hipsdv/hippius/v1/user-survey", r -> new JsonObject());
        s.on("GET", "hpfm/v1/business-cards/self", r -> {
            User u = s.user(r);
            return u == null ? denied() : card(s, u);
        });
        s.on("POST", "hpfm/v1/business-cards/self", r -> {
            User u = s.user(r);
            if (u == null) return denied();
            s.options.put("card:" + u.id, r.q("cardImage") == null ? "" : r.q("cardImage"));
            s.options.put("cardText:" + u.id, r.q("textColor") == null ? "white" : r.q("textColor"));
            return card(s, u);
        });
        s.on("PUT", "iam/hzero/v1/users/self", r -> {
            User u = s.user(r);
            if (u == null) return denied();
            if (r.q("nickName") == null) return failed("user.nick-name", "请填写昵称");
            u.realName = r.q("nickName");
            return obj("id", u.id, "nickName", u.realName, "realName", u.realName, "imageUrl", u.imageUrl, "phone", u.phone);
        });
        s.on("GET", "iam/hzero/v1/users/self-tenants", r -> {
            User u = s.user(r);
            if (u == null) return denied();
            JsonArray list = new JsonArray();
            list.add(obj("tenantId", u.tenantId, "tenantName", u.tenantName, "masterPosition", "司机", "masterOrganization", 1));
            list.addAll(JsonParser.parseString(s.options.getOrDefault("tenants:" + (u.phone != null ? u.phone : u.email), "[]")).getAsJsonArray());
            return list;
        });
        s.on("GET", "hpfm/v1/external-sys-config", r -> signedIn(s, r)
                ? obj("showCertification", s.options.get("certification") != null, "certificationInfo", s.options.get("certification")) : denied());
        StubServer.Handler redirect = r -> {
            if (!signedIn(s, r)) return denied();
            String url = r.q("url"), bucket = r.q("bucketName");
            if (url == null || bucket == null) return failed("file.invalid", "缺少 bucketName 或 url");
            if (url.startsWith(s.baseUrl())) return StubServer.redirect(url);
            String key = bucket + "/" + url.replaceAll("^/+", "");
            if (!s.files.containsKey(key)) key = url.replaceAll("^/+", "");
            return s.files.containsKey(key) ? StubServer.redirect(s.baseUrl() + "files/" + key) : StubServer.fail(404, "file.not-found", key);
        };
        s.on("GET", "hfle/v1/*/files/redirect-url", redirect);
        s.on("GET", "hfle/v1/files/redirect-url", redirect);
        s.on("GET", "files/**", r -> {
            byte[] b = s.files.get(r.args.get(0));
            if (b == null) return StubServer.fail(404, "file.not-found", r.args.get(0));
            String n = r.args.get(0);
            return StubServer.bytes(r, b, n.endsWith(".png") ? "image/png" : n.endsWith(".html") ? "text/html;charset=UTF-8"
                    : n.endsWith(".zip") ? "application/zip" : "application/octet-stream");
        });
    }

    private static boolean signedIn(StubServer s, Req r) {
        return s.user(r) != null;
    }

    private static StubServer.Reply denied() {
        return StubServer.fail(401, "token.invalid", "请先登录");
    }

    private static JsonObject card(StubServer s, User u) {
        String img = s.options.getOrDefault("card:" + u.id, s.baseUrl() + "files/card/card-1.png");
        return obj("cardImage", img, "textColor", s.options.getOrDefault("cardText:" + u.id, "white"));
    }

    private static JsonObject app(String id, String code, String name, String type, String resource, String versionId, String version, String area) {
        return obj("menuId", id, "menuCode", code, "menuName", name, "menuType", type, "menuResource", resource, "versionId", versionId,
                "menuVersion", version, "areaMenuFlag", area, "tenantId", "3");
    }

    static byte[] solidPng(int rgb, int w, int h) {
        try {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bo);
            return bo.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
