/*
 * Enumerates two permission kinds as constants: camera and location.
 */
package app.dialog;

public enum PermissionType {
   CAMERA,
   LOCATION;
}
