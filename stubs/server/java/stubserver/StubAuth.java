package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's `auth` value: "username=..;password=..;boxid=..;appid=..;timestamp=..;mac_address=..",
 * sent plain while the device has no key, else AES/CBC/PKCS5Padding with key = IV = the first 16
 * bytes of the shared key, Base64 encoded (with line breaks, as Android's Base64.DEFAULT gives).
 */
final class StubAuth {

    private StubAuth() {
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = new byte[16];
        byte[] b = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(b, 0, k, 0, Math.min(b.length, 16));
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
        return c;
    }

    /** Returns null when the text is not something this key encrypted. */
    static String decrypt(String base64, String key) {
        try {
            byte[] in = Base64.getMimeDecoder().decode(base64.trim().replace(' ', '+'));
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The key=value fields of an auth value, plain or encrypted; null if it cannot be read. */
    static Map<String, String> parseAuth(String auth, String key) {
        if (auth == null || auth.isEmpty()) return null;
        String plain = auth.contains("username=") ? auth : decrypt(auth, key);
        if (plain == null || !plain.contains("username=")) return null;
        Map<String, String> fields = new LinkedHashMap<>();
        for (String part : plain.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) fields.put(part.substring(0, eq).trim(), part.substring(eq + 1));
        }
        return fields;
    }

    /** Reads a Java map's toString(), e.g. "{company_id=1, auth=..., appid=2}". */
    static Map<String, String> parseMapString(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        String inner = text.trim().replaceAll("^\\{|}$", "");
        for (String entry : inner.split(", (?=[A-Za-z_][A-Za-z0-9_]*=)")) {
            int eq = entry.indexOf('=');
            if (eq > 0) map.put(entry.substring(0, eq), entry.substring(eq + 1));
        }
        return map;
    }

    /** A hex HMAC-SHA256 of the text with the shared key: stream tokens, DRM tokens. */
    static String sign(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.substring(0, 32);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
