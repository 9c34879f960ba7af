// Stand-in for the push-notification SDK's location manager interface.
package com.onesignal.location;

public interface ILocationManager {
}
