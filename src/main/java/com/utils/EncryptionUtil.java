/*
 * Hashing and Triple DES helpers that return text. The digest methods hash a string's bytes or a
 * file's contents and render the digest as lowercase hex, two characters per byte. des3Encode and
 * des3Decode convert between UTF-8 text and Base64 ciphertext, using CBC with PKCS5 padding. All
 * hex output goes through appendHexPair and the hexDigits table, which is declared last but
 * initialised when the class loads.
 */
package com.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class EncryptionUtil {


    /**
     * Writes the hex of every byte in order; for example {0x0f, 0xa0} gives "0fa0".
     */
    private static String byteArrayToHexString(byte b[]) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++)
            appendHexPair(b[i], resultSb);

        return resultSb.toString();
    }


    /**
     * 将字符串按指定摘要算法计算并转为十六进制字符串
     */

    private static String encode(String digest, String origin) {
        String resultString = null;
        try {
            // An unknown algorithm name prints a stack trace and yields null instead of throwing.
            MessageDigest md = MessageDigest.getInstance(digest);
            // origin is encoded with the platform default charset; a null origin throws
            // NullPointerException.
            resultString = byteArrayToHexString(md.digest(origin.getBytes()));
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
        return resultString;
    }

    public static String md5Encode(String origin) {
        return encode("MD5", origin);
    }

    public static String shaEncode(String origin) {
        // "SHA" is the standard alias for SHA-1.
        return encode("SHA", origin);
    }

    public static String sha256Encode(String origin) {
        return encode("SHA-256", origin);
    }

    public static String sha512Encode(String origin) {
        return encode("SHA-512", origin);
    }

    /**
     * 计算 MD5 值
     */
    public static String md5FileEncode(File file) {
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            InputStream inputStream = new FileInputStream(file);
            try {
                // The file is read in 1024-byte chunks, so large files are never held whole in
                // memory; a read result of 0 or -1 ends the loop.
                byte[] buffer = new byte[1024];
                int numRead = 0;
                while ((numRead = inputStream.read(buffer)) > 0) {
                    digest.update(buffer, 0, numRead);
                }
            } finally {
                // Closing in finally releases the file even when a read fails.
                inputStream.close();
            }
            byte[] result = digest.digest();
            return bufferToHex(result);
        } catch (Exception e) {
            // Any failure, including a missing file, is printed and gives null.
            e.printStackTrace();
            return null;
        }


    }

    private static String bufferToHex(byte[] bytes) {
        return bufferToHex(bytes, 0, bytes.length);
    }

    /**
     * Writes the hex of n bytes starting at index m; the buffer is sized for exactly 2n
     * characters.
     */
    private static String bufferToHex(byte[] bytes, int m, int n) {
        StringBuffer stringbuffer = new StringBuffer(2 * n);
        int k = m + n;
        for (int l = m; l < k; l++) {
            appendHexPair(bytes[l], stringbuffer);
        }
        return stringbuffer.toString();
    }

    private static void appendHexPair(byte b, StringBuffer stringbuffer) {
        // The high nibble comes first. Masking before shifting drops sign extension: byte -1
        // (0xff) gives (0xf0 >> 4) = 15, then 15, so "ff".
        char c0 = hexDigits[(b & 0xf0) >> 4];
        char c1 = hexDigits[b & 0xf];
        stringbuffer.append(c0);
        stringbuffer.append(c1);
    }


    /**
     * 使用des3加密
     */
    public static String des3Encode(String data, String des_key, String des_id) {
        // Both the key and the IV must be non-empty; otherwise a RuntimeException is thrown before
        // any cipher work.
        if (TextUtils.isEmpty(des_key) || TextUtils.isEmpty(des_id)) {
            throw new RuntimeException("des_key or des_id not is empty.");
        }
        try {

            // DESedeKeySpec uses the first 24 bytes of the key's default-charset bytes and throws
            // if there are fewer.
            DESedeKeySpec spec = new DESedeKeySpec(des_key.getBytes());
            SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
            SecretKey deskey = keyfactory.generateSecret(spec);
            Cipher cipher= Cipher.getInstance("desede/CBC/PKCS5Padding");
            // For DESede in CBC mode, init accepts only an 8-byte IV, so des_id's bytes must be
            // exactly 8 long.
            IvParameterSpec ips = new IvParameterSpec(des_id.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, deskey,ips);
            byte[] results = cipher.doFinal(data.getBytes("utf-8"));
            // Base64.DEFAULT wraps long output and adds a trailing newline, so the ciphertext text
            // can contain line breaks.
            return new String(Base64.encode(results,Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            // Every cipher failure is printed and then surfaces as this one RuntimeException
            // message.
            throw new RuntimeException("Des3 Encode Exception.");
        }
    }

    /**
     * 使用des3解密
     */
    public static String des3Decode(String result, String des_key, String des_id) {
        if (TextUtils.isEmpty(des_key) || TextUtils.isEmpty(des_id)) {
            throw new RuntimeException("des_key or des_id not is empty.");
        }
        try {

            DESedeKeySpec spec = new DESedeKeySpec(des_key.getBytes());
            SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
            SecretKey deskey = keyfactory.generateSecret(spec);
            Cipher cipher= Cipher.getInstance("desede/CBC/PKCS5Padding");
            IvParameterSpec ips = new IvParameterSpec(des_id.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, deskey,ips);
            // Mirrors des3Encode: Base64 to bytes, decrypt, then read as UTF-8. The same key and
            // IV bytes are needed.
            byte[] decode = Base64.decode(result,Base64.DEFAULT);
            byte[] results = cipher.doFinal(decode);
            return new String(results,"utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Des3 Decode Exception.");
        }
    }

    /**
     * Lowercase digits, indexed by nibble value 0 to 15.
     */
    private final static char hexDigits[] = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
}
