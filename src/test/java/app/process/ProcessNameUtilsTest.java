/*
 * Checks ProcessNameUtils.getProcessName against the manifest's process name and, with SDK_INT
 * forced to 27, against the test JVM's own /proc/<pid>/cmdline; the static processName field is
 * cleared before each test so each one starts from the unset state.
 */
package app.process;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProcessNameUtilsTest {
    @Before
    public void freshProcess() {
        ReflectionHelpers.setStaticField(ProcessNameUtils.class, "processName", null); // not looked up yet
    }

    @Test
    public void givesTheProcessName() {
        assertEquals(RuntimeEnvironment.getApplication().getApplicationInfo().processName,
                ProcessNameUtils.getProcessName());
    }

    @Test
    public void belowApi28ReadsItsCommandLine() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        int pid = (int) ProcessHandle.current().pid();
        ShadowProcess.setPid(pid);
        // The cmdline file ends in a NUL byte, and trim() drops it because it strips every leading
        // and trailing char at or below a space.
        String cmdline = new String(Files.readAllBytes(Paths.get("/proc/" + pid + "/cmdline"))).trim();
        assertEquals(cmdline, ProcessNameUtils.getProcessName());
    }
}
