package app.inappmessage;

import uc.d_2;

public interface InAppMessageDisplayer {
    void dismissCurrentInAppMessage();

    /**
     * Display calls take a d_2 continuation alongside the message or preview id.
     */
    Object displayMessage(com.onesignal.inAppMessages.internal.a_2 message, d_2 continuation);

    Object displayPreviewMessage(String previewId, d_2 continuation);
}
