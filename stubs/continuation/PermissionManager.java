// Stand-in for the push-notification SDK's notification permission manager. A request resumes
// the continuation with whether POST_NOTIFICATIONS is granted to the context given to
// OneSignal.initWithContext.
package continuation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.onesignal.OneSignal;

import kotlin.coroutines.Continuation;

public final class PermissionManager {
    private static final PermissionManager INSTANCE = new PermissionManager();

    private boolean shared;

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    /** The instance once the SDK has a context (OneSignal.initWithContext must have run). */
    public static PermissionManager getInstanceWithContext() {
        if (OneSignal.getContext() == null) {
            throw new IllegalStateException("OneSignal.initWithContext(context, appId) must be called first");
        }
        return INSTANCE;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void requestPermission(boolean fallbackToSettings, Continuation continuation) {
        requestPermission(continuation);
    }

    public void requestPermission(Continuation continuation) {
        Context context = OneSignal.getContext();
        boolean granted = context != null && ContextCompat.checkSelfPermission(
                context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        continuation.resumeWith(granted);
    }
}
