// Stand-in for the push-notification SDK's notifications manager interface (obfuscated n_2).
package com.onesignal.notifications;

public interface n_2 {
}
