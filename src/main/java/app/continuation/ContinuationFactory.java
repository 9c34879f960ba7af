package app.continuation;

import cd.l_2;

import java.util.function.Consumer;

import nd.x0_2;

import pc.m_2;

import uc.d_2;
import uc.g_2;

/**
 * Static factory for d_2 continuations that turn each result into a CallbackResult for a Consumer.
 */
public final class ContinuationFactory {
    private ContinuationFactory() {
    }

    public static final d_2 create(Consumer onFinished) {
        l_2.e(onFinished, "onFinished");
        // Mask 2 makes createWithDefaults swap this null context for x0_2.c() before
        // createWithContext sees it.
        return createWithDefaults(onFinished, null, 2, null);
    }

    public static final d_2 createWithContext(Consumer onFinished, g_2 context) {
        l_2.e(onFinished, "onFinished");
        l_2.e(context, "context");
        return new d_2() {
            @Override
            public g_2 getContext() {
                return context;
            }

            @Override
            public void resumeWith(Object result) {
                // Each resumeWith call reaches onFinished once; value is left null whenever
                // m_2.c(result) is true.
                CallbackResult callbackResult = new CallbackResult(
                        m_2.d(result),
                        m_2.c(result) ? null : result,
                        m_2.b(result)
                );
                onFinished.accept(callbackResult);
            }
        };
    }

    // Bit 2 of the mask selects the default context
    public static d_2 createWithDefaults(
            Consumer onFinished,
            g_2 context,
            int mask,
            Object ignored) {
        // Mask 2 or 3 takes the default context; mask 0 or 1 keeps the one passed in.
        if ((mask & 2) != 0) {
            context = x0_2.c();
        }
        return createWithContext(onFinished, context);
    }

    public static final ContinuationFactory instance = new ContinuationFactory();
}
