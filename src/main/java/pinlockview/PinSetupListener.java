package pinlockview;

/**
 * Callbacks of a PIN view in "setup" mode. Each screen overrides the ones it needs.
 */
public interface PinSetupListener {

    /** The new PIN was typed once; it is asked for again. */
    default void onPinSetupStart(String pin) {
    }

    /** The new PIN was typed twice alike and is stored. */
    default void onPinSet(String pin) {
    }

    default void onPinSetupShowQuestion(String pin) {
    }

    /** The second PIN differs from the first; setup starts over. */
    default void onPinMismatch(String pin) {
    }

    default void onPinSetupError(String pin) {
    }

    /** Setup is over. */
    default void onPinSetupDone() {
    }
}
