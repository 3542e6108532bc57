/*
 * Marker event with no fields. Its type alone carries the signal, so all instances are
 * interchangeable.
 */
package us.calravo.android.services.bus;

public class ClientIsInvalidEvent {
}
