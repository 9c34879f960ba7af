/*
 * Adapts Kotlin coroutine completion to a java.util.function.Consumer. create passes through
 * createWithDefaults, which picks Dispatchers.getDefault() when bit 2 of the mask is set, then
 * hands off to createWithContext. createWithContext returns an anonymous Continuation whose
 * resumeWith packs each raw result into a CallbackResult and passes it to the consumer.
 */
package app.continuation;

import java.util.function.Consumer;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Dispatchers;

import pc.m_2;

/**
 * Static factory for continuations that turn each result into a CallbackResult for a Consumer.
 */
public final class ContinuationFactory {
    private ContinuationFactory() {
    }

    public static final Continuation create(Consumer onFinished) {
        Intrinsics.checkNotNullParameter(onFinished, "onFinished");
        // Mask 2 makes createWithDefaults swap this null context for Dispatchers.getDefault()
        // before createWithContext sees it.
        return createWithDefaults(onFinished, null, 2, null);
    }

    public static final Continuation createWithContext(Consumer onFinished, CoroutineContext context) {
        Intrinsics.checkNotNullParameter(onFinished, "onFinished");
        Intrinsics.checkNotNullParameter(context, "context");
        // getContext returns the given context unchanged, and resumeWith calls the consumer
        // directly on whichever thread resumes the continuation.
        return new Continuation() {
            @Override
            public CoroutineContext getContext() {
                return context;
            }

            @Override
            public void resumeWith(Object result) {
                // The value slot holds null whenever m_2.c(result) is true; otherwise it holds the
                // raw result object itself.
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
    public static Continuation createWithDefaults(
            Consumer onFinished,
            CoroutineContext context,
            int mask,
            Object ignored) {
        // For example, mask 2 or 3 replaces the context, while mask 0 or 1 keeps the caller's
        // context, and createWithContext then rejects it if it is null.
        if ((mask & 2) != 0) {
            context = Dispatchers.getDefault();
        }
        return createWithContext(onFinished, context);
    }

    public static final ContinuationFactory instance = new ContinuationFactory();
}
