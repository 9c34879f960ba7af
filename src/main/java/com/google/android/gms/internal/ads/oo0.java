package com.google.android.gms.internal.ads;

/**
 * Runnable that, on each run, wraps the stored po0 in a new lo0 and passes it to f of the stored
 * d62.
 */
public final class oo0 implements Runnable {
    public final po0 n;
    public final d62 o;

    public oo0(po0 source, d62 callback) {
        this.n = source;
        this.o = callback;
    }

    @Override
    public final void run() {
        lo0 wrapper = new lo0(n);
        o.f(wrapper);
    }
}
