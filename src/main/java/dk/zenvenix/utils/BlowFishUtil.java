/*
 * Decrypts hex-encoded Blowfish CBC ciphertext back to UTF-8 text, with the key and IV both taken
 * from the UTF-8 bytes of the given strings.
 */
package dk.zenvenix.utils;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish/CBC/PKCS5Padding; the IV is the first 8 bytes of iv
 */
public class BlowFishUtil {

    public static String decryptHex(String key, String hexData, String iv) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException, DecoderException {
        Cipher cipher = Cipher.getInstance("Blowfish/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "Blowfish"),
                new IvParameterSpec(Arrays.copyOf(iv.getBytes(StandardCharsets.UTF_8), 8)));
        // decodeHex throws DecoderException for odd length or non-hex characters. doFinal removes
        // the PKCS5 padding and throws BadPaddingException when the padding check fails.
        byte[] plain = cipher.doFinal(Hex.decodeHex(hexData.toCharArray()));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
