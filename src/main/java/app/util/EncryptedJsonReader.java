package app.util;

import android.text.TextUtils;
import android.util.Base64;

import kotlin.text.Charsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>
 * An EncryptedJsonReader decrypts AES encrypted, Base64 encoded Json strings and
 * parses them into Java objects.
 * <p>
 */
public final class EncryptedJsonReader {


  /**
   * @param encryptedJsonString Base64 encoded, AES encrypted Json string
   * @return the Object parsed from Json string, if decryption or parsing failed, {@code null} will be returned.
   */
  public static <T> T decryptAndParse(String encryptedJsonString, Class<T> returnType) {
    if (TextUtils.isEmpty(encryptedJsonString)) {
      return null;
    }

    // The key string's UTF-8 bytes are the AES key, so its length must be 16, 24 or 32 bytes.
    SecretKeySpec skey = new SecretKeySpec(getSecretKey().getBytes(Charsets.UTF_8), "AES");
    byte[] decrypted;
    try {
      // 1-解密
      byte[] encrypted = Base64.decode(encryptedJsonString, Base64.DEFAULT);
      // Must match the mode and padding the data was encrypted with.
      Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding"); // 创建密码器
      cipher.init(Cipher.DECRYPT_MODE, skey); // 初始化
      decrypted = cipher.doFinal(encrypted);
      String decryptedJsonString = new String(decrypted, Charsets.UTF_8);
      // 2-解析
      return GsonHelper.getInstance().fromJson(decryptedJsonString, returnType);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * @return the AES key
   */
  public static String getSecretKey() {
    return "AES_KEY_16_BYTES";
  }

}
