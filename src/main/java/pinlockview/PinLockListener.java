package pinlockview;

/**
 * Callbacks of a PIN view in "Authentication" mode. Each screen overrides the ones it needs.
 */
public interface PinLockListener {

    /** A full PIN was typed, before it is checked. */
    default void onPinEntered(String pin) {
    }

    /** The typed PIN matches the stored one. */
    default void onPinAuthenticated() {
    }

    default void onAuthenticated() {
    }

    /** The typed PIN does not match the stored one. */
    default void onPinWrong() {
    }

    default void onAuthenticationFailed() {
    }

    /** The entry was cleared before a PIN was checked. */
    default void onCancelled() {
    }
}
