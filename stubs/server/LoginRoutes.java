/*
 * Stand-in for the backend (not the real server): sign-in, registration, captchas (SMS, e-mail, slider),
 * third-party bind, password reset, device registration and the app update check.
 */
package server;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

import server.StubServer.Req;
import server.StubServer.User;

import static server.StubServer.failed;
import static server.StubServer.obj;

final class LoginRoutes {
    static final int SLIDER_W = 280, SLIDER_H = 160, PIECE = 50, TOLERANCE = 6;
    static final String PASSWORD = "(?=.*[A-Za-z])(?=.*\\d).{6,30}";
    private static final Random RND = new Random();

    private static JsonObject badPassword() {
        return failed("password.invalid", "密码须为6-30位，且包含字母和数字");
    }

    static void install(StubServer s) {
        s.on("GET", "hipspfm/hippius/v1/users/register-phone/send-captcha", r -> {
            String phone = r.q("phone");
            if (phone == null || !phone.matches("\\d{5,15}")) return failed("phone.invalid", "手机号格式不正确");
            JsonObject bad = accountState(s, phone, r.q("type"));
            if (bad != null) return bad;
            // the slider captcha comes first: without a solved one the server asks for it
            if (r.q("captchaKey") == null || r.q("captcha") == null) return failed("captcha.slider.required", "请先完成滑块验证");
            if (!sliderOk(s, r.q("captchaKey"), r.q("captcha"))) return failed("captcha.slider.invalid", "滑块验证失败，请重试");
            return sendCode(s, phone);
        });
        s.on("GET", "hipspfm/hippius/v1/users/register-email/send-captcha", r -> {
            String email = r.q("email");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return failed("email.invalid", "邮箱格式不正确");
            JsonObject bad = accountState(s, email, r.q("type"));
            return bad != null ? bad : sendCode(s, email);
        });
        // slider captcha: a picture with a hole and the piece that fills it; the answer is the piece's x
        s.on("GET", "hipspfm/hippius/v1/users/slider-captcha", r -> slider(s));
        s.on("GET", "hipspfm/hippius/v1/users/captcha/pre-validate", r -> preValidate(s, null, r));
        s.on("GET", "iam/hippius/v1/users/public/mobile/phone-email/check-captcha", r -> preValidate(s, r.q("account"), r));
        s.on("POST", "hipspfm/hippius/v1/users/register", r -> {
            String account = s.checkKeys.remove(r.q("lastCheckKey") == null ? "" : r.q("lastCheckKey"));
            JsonObject b = r.json();
            String phone = str(b, "phone"), email = str(b, "email"), password = str(b, "password");
            if (account == null || !(account.equals(phone) || account.equals(email)))
                return failed("captcha.check-key.invalid", "验证已过期，请重新获取验证码");
            if (s.findUser(account) != null) return failed("account.registered", "该账号已注册");
            if (password == null || !password.matches(PASSWORD)) return badPassword();
            s.addUser(account, password);
            User u = s.findUser(account);
            u.phone = phone;
            u.email = email;
            if (str(b, "internationalTelCode") != null) u.code = str(b, "internationalTelCode");
            if (str(b, "realName") != null) u.realName = str(b, "realName");
            return obj("id", u.id, "phone", u.phone, "email", u.email);
        });
        StubServer.Handler passwordLogin = r -> {
            User u = s.findUser(r.part("username"));
            if (u == null || !u.password.equals(r.part("password"))) return failed("login.invalid", "账号或密码错误");
            return token(s, u);
        };
        s.on("POST", "oauth/oauth/token", passwordLogin);
        s.on("POST", "oauth/token/open", r -> {
            User u = s.openIds.get(r.part("provider") + ":" + r.part("open_id"));
            return u == null ? failed("oauth.open.unbound", "该账号尚未绑定") : token(s, u);
        });
        s.on("POST", "oauth/open-bind", r -> {
            User u = s.user(r);
            if (u == null) return StubServer.fail(401, "token.invalid", "请先登录");
            if (r.part("open_id") == null) return failed("oauth.open.invalid", "缺少第三方账号");
            s.openIds.put(r.part("provider") + ":" + r.part("open_id"), u);
            return token(s, u);
        });
        s.on("GET", "iam/hzero/v1/users/self", r -> {
            User u = s.user(r);
            if (u == null) return StubServer.fail(401, "token.invalid", "请先登录");
            return obj("id", u.id, "loginName", u.phone != null ? u.phone : u.email, "realName", u.realName, "nickName", u.realName,
                    "phone", u.phone, "internationalTelCode", u.code, "email", u.email, "imageUrl", u.imageUrl,
                    "tenantId", u.tenantId, "tenantName", u.tenantName, "organizationId", u.tenantId);
        });
        s.on("POST", "hipsdv/hippius/v1/device/collectDevice", r -> {
            return obj("deviceId", "D" + (s.nextId++));
        });
        s.on("PUT", "iam/hzero/v1/users/reset-password/by-account", r -> {
            User u = s.findUser(r.q("account"));
            if (u == null) return failed("account.not-exist", "账号不存在");
            if (!codeOk(s, r.q("captchaKey"), r.q("captcha"), u.phone, u.email)) return failed("captcha.invalid", "验证码错误");
            String p = r.form.get("password"); // in the form body, never in the URL
            if (p == null || !p.matches(PASSWORD)) return badPassword();
            u.password = p;
            s.tokens.values().removeIf(x -> x == u);
            return new JsonObject();
        });
        // the latest version; the app compares it with its own
        s.on("GET", "hipsam/hippius/v1/apps/checkUpdate", r -> obj("edition", s.options.get("version"), "url", s.baseUrl() + s.options.get("versionUrl"),
                "message", s.options.get("versionMessage"), "forceFlag", Boolean.parseBoolean(s.options.get("forceUpdate")) ? "1" : "0"));
    }

    /** "register" needs a new account, "reset" an existing one. */
    private static JsonObject accountState(StubServer s, String account, String type) {
        boolean known = s.findUser(account) != null;
        if ("register".equals(type) && known) return failed("account.registered", "该账号已注册");
        if ("reset".equals(type) && !known) return failed("account.not-exist", "账号不存在");
        return null;
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static JsonObject token(StubServer s, User u) {
        return obj("access_token", s.newToken(u), "token_type", "bearer", "expires_in", 86400);
    }

    /** The SMS / e-mail gateway stand-in: keeps the code where lastCaptcha() reads it. */
    private static JsonObject sendCode(StubServer s, String account) {
        String code = String.format("%06d", RND.nextInt(1000000));
        String key = UUID.randomUUID().toString();
        s.captchas.put(key, new String[]{account, code});
        s.lastCaptcha.put(account, code);
        return obj("captchaKey", key, "message", "验证码已发送");
    }

    /** One use: a right code for one of the accounts (any account when none given) is consumed. */
    private static boolean codeOk(StubServer s, String key, String code, String... accounts) {
        String[] c = key == null ? null : s.captchas.get(key);
        if (c == null || !c[1].equals(code)) return false;
        boolean match = accounts.length == 0;
        for (String a : accounts) match |= c[0].equals(a);
        if (match) s.captchas.remove(key);
        return match;
    }

    private static JsonObject preValidate(StubServer s, String account, Req r) {
        String[] c = r.q("captchaKey") == null ? null : s.captchas.get(r.q("captchaKey"));
        if (c == null || !codeOk(s, r.q("captchaKey"), r.q("captcha"), account == null ? new String[0] : new String[]{account}))
            return failed("captcha.invalid", "验证码错误");
        String key = UUID.randomUUID().toString();
        s.checkKeys.put(key, c[0]);
        return obj("lastCheckKey", key);
    }

    private static boolean sliderOk(StubServer s, String key, String x) {
        Integer want = key == null ? null : s.sliders.remove(key); // one try per picture
        try {
            return want != null && x != null && Math.abs(Math.round(Float.parseFloat(x)) - want) <= TOLERANCE;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static JsonObject slider(StubServer s) throws Exception {
        int x = 60 + RND.nextInt(SLIDER_W - PIECE - 70), y = 10 + RND.nextInt(SLIDER_H - PIECE - 20);
        BufferedImage big = new BufferedImage(SLIDER_W, SLIDER_H, BufferedImage.TYPE_INT_RGB);
        BufferedImage piece = new BufferedImage(PIECE, PIECE, BufferedImage.TYPE_INT_RGB);
        int hue = RND.nextInt(0xff);
        for (int i = 0; i < SLIDER_W; i++) {
            for (int j = 0; j < SLIDER_H; j++) {
                int rgb = (hue << 16) | ((i * 255 / SLIDER_W) << 8) | (j * 255 / SLIDER_H);
                boolean in = i >= x && i < x + PIECE && j >= y && j < y + PIECE;
                if (in) piece.setRGB(i - x, j - y, rgb);
                big.setRGB(i, j, in ? 0x404040 : rgb);
            }
        }
        String key = UUID.randomUUID().toString();
        s.sliders.put(key, x);
        return obj("captchaKey", key, "bigImage", png(big), "smallImage", png(piece), "yHeight", y);
    }

    static String png(BufferedImage img) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        return Base64.getEncoder().encodeToString(bo.toByteArray());
    }
}
