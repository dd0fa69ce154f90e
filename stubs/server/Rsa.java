// Stands in for the backend's response encryption: RSA with its private key, the app decrypts with the public key asset.
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * The UTF-8 text is cut into blocks of at most 245 bytes, each encrypted with the 2048-bit
 * private key (PKCS#1 v1.5, 256 bytes out), concatenated and Base64-encoded in one line.
 */
class Rsa {

    private static final int BLOCK = 245;

    private final PrivateKey key;

    Rsa(File pkcs8Pem) throws Exception {
        String pem;
        try (InputStream in = new FileInputStream(pkcs8Pem)) {
            pem = new String(StubServer.readAll(in), StandardCharsets.US_ASCII);
        }
        byte[] der = Base64.getDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", ""));
        key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
    }

    String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < plain.length; offset += BLOCK) {
            out.write(cipher.doFinal(plain, offset, Math.min(BLOCK, plain.length - offset)));
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
