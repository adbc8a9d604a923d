/*
 * Four verification states as enum constants; declaration order fixes their ordinal values.
 */
package app.model;

public enum VerificationStatus {
  VERIFIED,
  DISABLED,
  NOT_APPROVED,
  PENDING_VERIFICATION
}
