// Stand-in for the Kotlin runtime's Intrinsics (obfuscated cd.l_2; e = checkNotNullParameter).
package cd;

public final class l_2 {
    private l_2() {
    }

    public static void e(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + paramName);
        }
    }
}
