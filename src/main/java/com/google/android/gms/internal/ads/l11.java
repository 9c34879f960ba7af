package com.google.android.gms.internal.ads;

/**
 * Implements w91, but both overridden methods are empty and the constructor ignores its argument.
 */
final class l11 implements w91 {
    @Override
    public final void Z(de0 value) {
    }

    l11(m11 parent) {
    }

    @Override
    public final void y(cy2 value) {
    }
}
