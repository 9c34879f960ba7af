// Stand-in for the push-notification SDK's in-app message class (obfuscated a_2).
package com.onesignal.inAppMessages.internal;

public class a_2 {
}
