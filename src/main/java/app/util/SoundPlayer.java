/*
 * Plays one short sound through a SoundPool that the singleton's constructor builds. load decodes
 * a resource and keeps its id, play sounds it at the device's music volume, and release frees the
 * pool. Only the most recently loaded id is kept, so play and release act on that sound alone.
 * After release, initPool must run again before load, while play and release simply return.
 */
package app.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

public final class SoundPlayer {

  public SoundPool soundPool;

  public int soundId = 0;

  public static class InstanceHolder {
    public static final SoundPlayer instance = new SoundPlayer();

    public static SoundPlayer getInstance() {
      return InstanceHolder.instance;
    }
  }

  public static SoundPlayer getInstance() {
    return InstanceHolder.getInstance();
  }

  public SoundPlayer() {
    initPool();
  }

  public void initPool() {
    AudioAttributes attrs = new AudioAttributes.Builder()
          // 设置音频流的合适属性
          .setUsage(AudioAttributes.USAGE_GAME)
          .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
          .build();

    soundPool = new SoundPool.Builder()
        // 传入音频流对象
        .setAudioAttributes(attrs)
          // 设置允许同时播放的流的最大值
        .setMaxStreams(5)
        .build();
  }

  /**
   * @param context
   * @param resId sound resource to load
   */
  public void load(Context context, int resId) {
    // Priority 1. Loading finishes asynchronously, so a play call right after it may be silent.
    soundId = soundPool.load(context, resId, 1);
  }

  /**
   * plays the loaded sound at the current music stream volume
   */
  public void play(Context context) {
    if (soundPool == null) {
      return;
    }
    AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
    // The volume is the music stream level as a fraction of its maximum; for example, level 6 of
    // 15 plays at 0.4 on both channels.
    int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    // 音量，可在0.0到1.0之间
    float volume = (float) currentVolume / maxVolume;
    // 第一个参数指定用哪个音频文件；
    // 第二个第三个参数分别是左右声道的音量；
    // 第四个参数代表此音频流的优先级
    // 第五个参数代表循环模式 (0则是顺序播放，-1代表无限循环，其他代表要重复的次数)
    // 第六个参数调节播放速率
    // 返回值代表此正在播放的音频流的ID
    soundPool.play(soundId, volume, volume, 1, 0, 1.0f);
  }

  /**
   * releases the sound pool
   */
  public void release() {
    if (soundPool == null) {
      return;
    }
    soundPool.autoPause();
    soundPool.unload(soundId);
    soundPool.release();
    soundPool = null;
  }

  public boolean isInitialized() {
    return soundPool != null;
  }
}
