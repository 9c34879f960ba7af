// Stand-in for the push-notification SDK's notifications manager interface.
package com.onesignal.notifications;

public interface INotificationsManager {
}
