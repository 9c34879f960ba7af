/*
 * Checks that a Continuation from ContinuationFactory.create passes each resume, whether success
 * or failure, to the consumer as a CallbackResult, in order.
 */
package app.continuation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public class ContinuationFactoryTest {
    @Test
    public void eachResultReachesTheConsumer() {
        List<CallbackResult<Boolean>> results = new ArrayList<>();
        Continuation continuation = ContinuationFactory.create((Consumer<CallbackResult<Boolean>>) results::add);
        Exception failure = new IllegalStateException("denied");

        // A plain value resumes as a success, while ResultKt.createFailure wraps the exception as
        // a Kotlin failure, which arrives with success false and a null value.
        continuation.resumeWith(true);
        continuation.resumeWith(ResultKt.createFailure(failure));

        assertEquals(2, results.size());
        assertTrue(results.get(0).getSuccess());
        assertEquals(Boolean.TRUE, results.get(0).getValue());
        assertFalse(results.get(1).getSuccess());
        assertNull(results.get(1).getValue());
    }
}
