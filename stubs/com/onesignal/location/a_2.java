// Stand-in for the push-notification SDK's location manager interface (obfuscated a_2).
package com.onesignal.location;

public interface a_2 {
}
