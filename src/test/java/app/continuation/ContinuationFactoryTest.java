package app.continuation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;

import pc.m_2;
import uc.d_2;

public class ContinuationFactoryTest {
    @Test
    public void eachResultReachesTheConsumer() {
        List<CallbackResult<Boolean>> results = new ArrayList<>();
        d_2 continuation = ContinuationFactory.create((Consumer<CallbackResult<Boolean>>) results::add);
        Exception failure = new IllegalStateException("denied");

        continuation.resumeWith(true);
        continuation.resumeWith(new m_2.Failure(failure));

        assertEquals(2, results.size());
        assertTrue(results.get(0).getSuccess());
        assertEquals(Boolean.TRUE, results.get(0).getValue());
        assertFalse(results.get(1).getSuccess());
        assertNull(results.get(1).getValue());
    }
}
