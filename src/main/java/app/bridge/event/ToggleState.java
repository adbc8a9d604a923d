/*
 * Immutable holder for one boolean flag; the no-argument constructor sets it false.
 */
package app.bridge.event;

public final class ToggleState {
  public final boolean enabled;

  public ToggleState(boolean enabled) {
    this.enabled = enabled;
  }

   public ToggleState() {
      this(false);
   }
}
