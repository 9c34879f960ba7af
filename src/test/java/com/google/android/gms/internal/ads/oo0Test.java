/*
 * Checks that each run of an oo0 hands its callback a new lo0, so two runs give two distinct
 * objects rather than one reused wrapper.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class oo0Test {
    @Test
    public void runHandsANewWrapperOfItsSourceToTheCallback() {
        List<Object> handed = new ArrayList<>();
        po0 source = new po0();
        // handed::add serves as the callback that collects each result.
        oo0 task = new oo0(source, handed::add);

        task.run();
        task.run();

        assertEquals(2, handed.size());
        assertTrue(handed.get(0) instanceof lo0);
        assertTrue(handed.get(1) instanceof lo0);
        assertNotSame(handed.get(0), handed.get(1));
    }
}
