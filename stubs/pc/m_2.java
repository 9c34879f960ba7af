// Stand-in for the Kotlin runtime's Result under its obfuscated name pc.m_2: Result's own
// isSuccess, isFailure and exceptionOrNull cannot be called from Java. A result is the value
// itself on success, or Kotlin's Result.Failure wrapping the Throwable.
package pc;

import kotlin.Result;

public final class m_2 {
    private m_2() {
    }

    /** isSuccess */
    public static boolean d(Object result) {
        return !(result instanceof Result.Failure);
    }

    /** isFailure */
    public static boolean c(Object result) {
        return result instanceof Result.Failure;
    }

    /** exceptionOrNull */
    public static Throwable b(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
