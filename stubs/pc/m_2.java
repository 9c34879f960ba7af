// Stand-in for the Kotlin runtime's Result (obfuscated pc.m_2). A result is the value itself on
// success, or a Failure wrapping the Throwable.
package pc;

public final class m_2 {
    private m_2() {
    }

    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    /** isSuccess */
    public static boolean d(Object result) {
        return !(result instanceof Failure);
    }

    /** isFailure */
    public static boolean c(Object result) {
        return result instanceof Failure;
    }

    /** exceptionOrNull */
    public static Throwable b(Object result) {
        return result instanceof Failure ? ((Failure) result).exception : null;
    }
}
