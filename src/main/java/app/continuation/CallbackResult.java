package app.continuation;

/**
 * Immutable record of one resumeWith outcome, handed to the onFinished consumer.
 */
public final class CallbackResult {
    private final Object value;
    private final boolean success;
    private final Throwable error;

    public CallbackResult(boolean success, Object value, Throwable error) {
        this.success = success;
        this.value = value;
        this.error = error;
    }

    public final Object getValue() {
        return value;
    }

    public final boolean getSuccess() {
        return success;
    }
}
