package app.process;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProcessNameUtilsTest {
    @Test
    public void givesTheProcessName() {
        assertEquals(RuntimeEnvironment.getApplication().getApplicationInfo().processName,
                ProcessNameUtils.getProcessName());
    }
}
