// Stand-in for the push-notification SDK's in-app message class.
package com.onesignal.inAppMessages.internal;

public class InAppMessage {
}
