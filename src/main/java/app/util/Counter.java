package app.util;

/**
 * Process-wide counter kept in a static field; it is not synchronized.
 */
public final class Counter {
  public static int count;
}
