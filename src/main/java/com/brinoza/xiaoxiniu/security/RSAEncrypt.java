package com.brinoza.xiaoxiniu.security;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Reads the server's RSA public key from a PEM asset and decrypts the data the server encrypted
 * with its private key: Base64 of RSA blocks (PKCS#1 v1.5), each as long as the key.
 */
public class RSAEncrypt {

    /**
     * Opens the asset, or returns null when it cannot be opened.
     */
    public static InputStream getRSAKeyFromAssets(Context context, String fileName) {
        try {
            return context.getAssets().open(fileName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Decrypts Base64 data block by block with the PEM public key read from the stream, which is
     * closed. Returns the UTF-8 text, or null when anything fails.
     */
    public static String decryptByPublicKey(String data, InputStream pemInputStream) {
        if (data == null || pemInputStream == null) {
            return null;
        }
        try {
            RSAPublicKey publicKey = loadPublicKey(pemInputStream);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            byte[] encrypted = Base64.decode(data, Base64.DEFAULT);
            int blockSize = (publicKey.getModulus().bitLength() + 7) / 8;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < encrypted.length; offset += blockSize) {
                out.write(cipher.doFinal(encrypted, offset, Math.min(blockSize, encrypted.length - offset)));
            }
            return new String(out.toByteArray(), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static RSAPublicKey loadPublicKey(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        String pem = new String(bytes.toByteArray(), "UTF-8")
                .replaceAll("-----[A-Z ]+-----", "")
                .replaceAll("\\s", "");
        X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(pem, Base64.DEFAULT));
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(spec);
    }
}
