// Stand-in for the Kotlin coroutines' Dispatchers (obfuscated nd.x0_2; c() gives the default
// context).
package nd;

import uc.g_2;

public final class x0_2 {
    private static final g_2 DEFAULT = new g_2() {
    };

    private x0_2() {
    }

    public static g_2 c() {
        return DEFAULT;
    }
}
