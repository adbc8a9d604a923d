package app.util;

/**
 * The window's top inset, kept process-wide in a static field; it is not synchronized.
 */
public final class Counter {
  public static int topInset;
}
