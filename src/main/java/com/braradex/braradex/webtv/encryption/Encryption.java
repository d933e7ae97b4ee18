/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding. The byte-array methods take a key
 * and IV from the caller. The string methods encode text as UTF-8 and turn one text key into 16
 * bytes, either with getKeyBytes or with the same steps written inline in Decrypt and Encrypt.
 * Those 16 bytes serve as both key and IV, and ciphertext travels as Android Base64 text.
 * decrypt(String, String) catches every Exception and returns "-1"; the other methods let
 * exceptions reach the caller.
 */
package com.braradex.braradex.webtv.encryption;

import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encryption {
  private static final String aesEncryptionAlgorithm = "AES";
  private static final String characterEncoding = "UTF-8";
  /**
   * Padded CBC output is a whole number of 16-byte blocks: 5 plaintext bytes give 16, and 16 give
   * 32 because a full padding block is added.
   */
  private static final String cipherTransformation = "AES/CBC/PKCS5Padding";

  /**
   * A new Cipher is made on each call, so no cipher state is shared between calls or threads. The
   * key must be 16, 24 or 32 bytes and the IV 16 bytes, or init throws.
   */
  public static byte[] decrypt(byte[] inputBytes, byte[] key, byte[] IV) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
    Cipher cipher = Cipher.getInstance(cipherTransformation);
    SecretKeySpec keyspec = new SecretKeySpec(key, aesEncryptionAlgorithm);
    IvParameterSpec ivspec = new IvParameterSpec(IV);
    cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
    return cipher.doFinal(inputBytes);
  }

  public static byte[] encrypt(byte[] inputBytes, byte[] key, byte[] IV) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
    Cipher cipher = Cipher.getInstance(cipherTransformation);
    SecretKeySpec keyspec = new SecretKeySpec(key, aesEncryptionAlgorithm);
    IvParameterSpec ivspec = new IvParameterSpec(IV);
    cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
    return cipher.doFinal(inputBytes);
  }

  /**
   * Fits the key text into 16 bytes: its UTF-8 bytes are copied from the start and the rest stays
   * zero. For "secret", bytes 0 to 5 hold the text and bytes 6 to 15 are zero; a 20-character
   * ASCII key keeps only its first 16 bytes.
   */
  private static byte[] getKeyBytes(String key) throws UnsupportedEncodingException {
    byte[] keyBytes = new byte[16];
    byte[] parameterKeyBytes = key.getBytes(characterEncoding);
    System.arraycopy(parameterKeyBytes, 0, keyBytes, 0, Math.min(parameterKeyBytes.length, keyBytes.length));
    return keyBytes;
  }

  public static String encrypt(String inputText, String encryptionKey) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
    byte[] plainTextBytes = inputText.getBytes(characterEncoding);
    byte[] keyBytes = getKeyBytes(encryptionKey);
    // A 5-byte input becomes 16 cipher bytes and then 24 Base64 characters.
    return Base64.encodeToString(encrypt(plainTextBytes, keyBytes, keyBytes), Base64.DEFAULT);
  }

  /**
   * Bad Base64, a padding failure or a null argument all end in the "-1" return. IOException
   * subclasses are caught first and dropped silently; other exceptions print a stack trace first.
   */
  public static String decrypt(String input, String encryptKey) {
    byte[] cipherText;
    try {
      cipherText = Base64.decode(input, Base64.DEFAULT);
      byte[] keyBytes = getKeyBytes(encryptKey);
      return new String(decrypt(cipherText, keyBytes, keyBytes), characterEncoding);
    } catch (IOException ignored) {
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "-1";
  }

  /**
   * Does the same work as decrypt(String, String), written inline, but every exception reaches the
   * caller instead of becoming "-1".
   */
  public static String Decrypt(String input, String encryptKey) throws Exception {
    Cipher cipher = Cipher.getInstance(cipherTransformation);
    byte[] keyBytes= new byte[16];
    byte[] b= encryptKey.getBytes("UTF-8");
    int len= b.length;
    if (len > keyBytes.length) len = keyBytes.length;
    System.arraycopy(b, 0, keyBytes, 0, len);
    SecretKeySpec keySpec = new SecretKeySpec(keyBytes, aesEncryptionAlgorithm);
    IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);

    cipher.init(Cipher.DECRYPT_MODE,keySpec,ivSpec);

    byte[] results = cipher.doFinal(Base64.decode(input, Base64.DEFAULT));

    return new String(results, characterEncoding);
  }

  /**
   * Inline equivalent of encrypt(String, String), with the same 16-byte key and IV and the same
   * Base64 output.
   */
  public static String Encrypt(String input, String encryptKey) throws Exception{

    Cipher cipher = Cipher.getInstance(cipherTransformation);
    byte[] keyBytes= new byte[16];
    byte[] b= encryptKey.getBytes(characterEncoding);
    int len= b.length;
    if (len > keyBytes.length) len = keyBytes.length;
    System.arraycopy(b, 0, keyBytes, 0, len);
    SecretKeySpec keySpec = new SecretKeySpec(keyBytes,aesEncryptionAlgorithm);
    IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);
    cipher.init(Cipher.ENCRYPT_MODE,keySpec,ivSpec);
    byte[] results = cipher.doFinal(input.getBytes(characterEncoding));

    return Base64.encodeToString(results, Base64.DEFAULT);

  }

}
