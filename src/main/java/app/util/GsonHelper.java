/*
 * Holds one Gson with default settings in a lazily created singleton and routes JSON conversion
 * through it; the static getGson and the instance methods use the same object.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class GsonHelper {

  public static class InstanceHolder {
    public static final GsonHelper instance = new GsonHelper();

    public static GsonHelper getInstance() {
      return InstanceHolder.instance;
    }
  }

  public static GsonHelper getInstance() {
    return InstanceHolder.getInstance();
  }

  public Gson gson;

  public GsonHelper() {
    this.gson = new GsonBuilder().create();
  }

  public static Gson getGson() {
    return InstanceHolder.getInstance().gson;
  }

  /**
   * @param json
   * @param classOfT
   * @return
   */
  public <T> T fromJson(String json, java.lang.Class<T> classOfT) {
    // Gson returns null when the json argument is null.
    return gson.fromJson(json, classOfT);
  }

  /**
   * @param object
   * @return
   */
  public <T> String toJson(T object) {
    return gson.toJson(object);
  }

}
