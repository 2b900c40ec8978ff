/*
 * Copies a bundled video asset once into a download folder under the app's cache directory, so
 * that later code can use it as a file path. getVideoPath names that file and creates its folder,
 * and copyStream does the byte copy.
 */
package app.util;

import android.content.res.AssetManager;

import com.chat.base.tabi.TabiApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class VideoCacheHelper {

  public static void prepareVideo() {
    String outFilePath = getVideoPath();
    File videoFile = new File(outFilePath);
    // An existing file ends the work, so the copy runs only until it first succeeds.
    if (videoFile.exists()) {
      return;
    }

    AssetManager am = TabiApplication.taiContext.getAssets();
    try {
      String[] videoFiles = am.list("tabi_quick_recharge_video.mp4");
      // AssetManager.list returns the entries under a path, which is non-empty only when that name
      // is a folder; in that case nothing is opened.
      if (videoFiles.length > 0) {
        return;
      }
      InputStream inStream = am.open("tabi_quick_recharge_video.mp4");
      copyStream(outFilePath, inStream);
    } catch (Exception e) {
      e.printStackTrace();
      // A copy that failed midway leaves no truncated file for the exists check above.
      videoFile.delete();
    }
  }

  public static String getVideoPath() {
    File cacheDir = TabiApplication.taiContext.getCacheDir();
    if (cacheDir == null) {
      return "";
    }
    File downloadDir = new File(cacheDir, "download");
    if (!downloadDir.exists()) {
      downloadDir.mkdirs();
    }
    return downloadDir.getAbsolutePath() + File.separator + "tabi_quick_recharge_video.mp4";
  }

  /**
   * A FileNotFoundException from opening the output is printed here and not passed on, while other
   * IOExceptions reach the caller.
   */
  public static void copyStream(String outFilePath, InputStream inputStream) throws IOException {
    // Both streams are closed also when a read or write fails.
    try (InputStream input = inputStream; FileOutputStream outputStream = new FileOutputStream(outFilePath)) {
      int length;
      byte[] buffer = new byte[4 * 1024 + 16];
      while ((length = input.read(buffer)) != -1) {
        outputStream.write(buffer, 0, length);
      }
      outputStream.flush();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
  }

}
