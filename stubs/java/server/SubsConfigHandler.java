package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the stand-in for the app's config server, which cannot be had here: answers the
 * subscription config request (PATH, queried with the user id and channel) with the config kept as
 * plain JSON in stubs/server/subs_config.json, encrypted as the app decrypts it (Base64 text of AES,
 * ECB with PKCS5 padding, under the app's 16-character key).
 */
public class SubsConfigHandler implements HttpHandler {

    public static final String PATH = "/v1/config/subs";
    private static final String KEY = "YOUR_16_CHAR_KEY";
    private static final File CONFIG = new File("stubs/server/subs_config.json");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = encrypt(new String(Files.readAllBytes(CONFIG.toPath()), StandardCharsets.UTF_8))
                .getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
