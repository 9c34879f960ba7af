// Stand-in for the Kotlin runtime's CoroutineContext (obfuscated uc.g_2).
package uc;

public interface g_2 {
}
