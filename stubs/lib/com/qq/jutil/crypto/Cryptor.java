/*
 * Stand-in for the crypto helper of an outside library (not served by any registry here): its one
 * called member, a(data, key), decrypts data with a symmetric cipher (AES, through the JDK) under
 * the key's first 16 bytes; it returns null when the data doesn't decrypt.
 */
package com.qq.jutil.crypto;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Cryptor {

  public byte[] a(byte[] data, byte[] key) {
    try {
      Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"));
      return cipher.doFinal(data);
    } catch (Exception e) {
      return null;
    }
  }
}
