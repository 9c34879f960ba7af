/*
 * Immutable outcome holder with a success flag, a value and an error, all fixed by the
 * constructor; getters exist only for the value and the flag.
 */
package app.continuation;

public final class CallbackResult<T> {
    private final T value;
    private final boolean success;
    private final Throwable error;

    public CallbackResult(boolean success, T value, Throwable error) {
        this.success = success;
        this.value = value;
        this.error = error;
    }

    public final T getValue() {
        return value;
    }

    public final boolean getSuccess() {
        return success;
    }
}
