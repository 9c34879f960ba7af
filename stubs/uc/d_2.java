// Stand-in for the Kotlin runtime's Continuation (obfuscated uc.d_2).
package uc;

public interface d_2 {
    g_2 getContext();

    void resumeWith(Object result);
}
