package app.process;

import android.app.Application;
import android.os.Build;
import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import util.Preconditions;

public abstract class ProcessNameUtils {
    /**
     * Cached after the first successful lookup. If /proc cannot be read it stays null, and the
     * next call tries again.
     */
    private static String processName = null;
    private static int processId = 0;


    public static String getProcessName() {
        if (ProcessNameUtils.processName == null) {
            // Application.getProcessName() exists from API 28. Older releases read
            // /proc/<pid>/cmdline instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ProcessNameUtils.processName = Application.getProcessName();
            } else {
                int processId = ProcessNameUtils.processId;
                if (processId == 0) {
                    processId = android.os.Process.myPid();
                    ProcessNameUtils.processId = processId;
                }
                String cmdlineName = null;
                if (processId > 0) {
                    BufferedReader cmdlineReader = null;
                    try {
                        // Opening the file reads from disk, so allow it on the current thread.
                        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
                        try {
                            cmdlineReader = new BufferedReader(new FileReader("/proc/" + processId + "/cmdline"));
                        } finally {
                            // Restored in finally so the disk-read allowance ends even if opening
                            // the file throws.
                            StrictMode.setThreadPolicy(policy);
                        }
                        String line = cmdlineReader.readLine();
                        Preconditions.checkNotNull(line);
                        // cmdline separates arguments with NUL characters. trim() strips every
                        // character up to U+0020, which removes the trailing NULs.
                        cmdlineName = line.trim();
                    }
                    // This isn't an issue since, if we can't read the file, processName will remain null. It is ok for processName to be
                    // null.
                    catch (IOException ex) {
                    }
                    // Close the input stream if necessary.
                    finally {
                        IoUtils.closeQuietly(cmdlineReader);
                    }
                }
                ProcessNameUtils.processName = cmdlineName;
            }
        }
        return ProcessNameUtils.processName;
    }

}
