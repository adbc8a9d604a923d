package app.bridge.event;

public final class ToggleState {
  public final boolean enabled;

  public ToggleState(boolean enabled) {
    this.enabled = enabled;
  }

   // Bit 0 of mask set means the default value (false) is used.
   public ToggleState(boolean enabled, int mask) {
      // When bit 0 of mask is set, enabled is ignored and false is stored, so new
      // ToggleState(true, 1) gives false.
      this((mask & 1) != 0 ? false : enabled);
   }

   public ToggleState() {
      // Bit 0 set forces the default, so the result is always disabled.
      this(false, 1);
   }
}
