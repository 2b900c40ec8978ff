package app.util;

import android.text.TextUtils;

import com.danikula.videocache.ProxyCacheUtils;

public class FileNameGenerator implements com.danikula.videocache.file.FileNameGenerator {

  /**
   * @param cacheKey source of key
   * @return cache file name for source {@code cacheKey}
   */
  @Override
  public String generate(String cacheKey) {
    String extension = getFileExtension(cacheKey);
    int dotAt = cacheKey.lastIndexOf('.');
    // The last 18 characters of the file's own name are kept after the key's hash, only when they
    // and the extension lie within the last path segment: no slash or query text, one name per key.
    if (cacheKey.length() > 18 && dotAt > 18 && dotAt - 18 > cacheKey.lastIndexOf('/') && !TextUtils.isEmpty(extension)) {
      // The tail starts 18 characters before the dot and runs through the extension.
      return ProxyCacheUtils.computeMD5(cacheKey) + '_' + cacheKey.substring(dotAt - 18);
    }

    String hashedName = ProxyCacheUtils.computeMD5(cacheKey);
    return TextUtils.isEmpty(extension) ? hashedName : hashedName + '.' + extension;
  }

  public final String getFileExtension(String cacheKey) {
    String extension;

    int dotAt = cacheKey.lastIndexOf('.');
    int slashAt = cacheKey.lastIndexOf('/');
    // The extension is taken only after the last slash and only when it has 1 to 4 characters. For
    // "a/b.mp4", dotAt is 3 and 3 + 6 > 7, so the result is "mp4". A 5-character extension gives
    // "".
    if (dotAt != -1 && dotAt > slashAt && dotAt + 2 + 4 > cacheKey.length()) {
      extension = cacheKey.substring(dotAt + 1, cacheKey.length());
    } else {
      extension = "";
    }

    return extension;
  }
}
