// Stand-in for the push-notification SDK's notification permission manager. A request resumes
// the continuation with whether POST_NOTIFICATIONS is granted to the context given to e_2.e.
package continuation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.continuation.e_2;
import uc.d_2;

public final class PermissionManager {
    private static final PermissionManager INSTANCE = new PermissionManager();

    private boolean shared;

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    /** The instance once the SDK has a context (e_2.e must have run). */
    public static PermissionManager getInstanceWithContext() {
        if (e_2.getContext() == null) {
            throw new IllegalStateException("e_2.e(context, appId) must be called first");
        }
        return INSTANCE;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void requestPermission(boolean fallbackToSettings, d_2 continuation) {
        requestPermission(continuation);
    }

    public void requestPermission(d_2 continuation) {
        Context context = e_2.getContext();
        boolean granted = context != null && ContextCompat.checkSelfPermission(
                context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        continuation.resumeWith(granted);
    }
}
