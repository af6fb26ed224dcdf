package com.gallevo.sdk.internal;

/**
 * Creates objects of classes named at run time.
 */
public final class ReflectionUtils {
  private ReflectionUtils() {
  }

  /**
   * Returns null when the class has no accessible no-argument constructor or it throws.
   */
  public static Object newInstance(Class<?> clazz) {
    try {
      return clazz.getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException | RuntimeException e) {
      Logger.error("ReflectionUtils", "newInstance", "Cannot instantiate %s: %s", clazz.getName(), e);
      return null;
    }
  }
}
