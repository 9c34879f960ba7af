package app.inappmessage;

import com.onesignal.inAppMessages.internal.InAppMessage;

import kotlin.coroutines.Continuation;

public interface InAppMessageDisplayer {
    void dismissCurrentInAppMessage();

    /**
     * Display calls take a continuation alongside the message or preview id.
     */
    Object displayMessage(InAppMessage message, Continuation continuation);

    Object displayPreviewMessage(String previewId, Continuation continuation);
}
