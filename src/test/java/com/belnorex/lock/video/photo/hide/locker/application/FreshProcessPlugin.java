package com.belnorex.lock.video.photo.hide.locker.application;

import androidx.lifecycle.LifecycleDispatcher;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric keeps library statics from test to test. Before each test's application is made,
 * this puts back what a fresh process has: androidx.startup runs ProcessLifecycleInitializer again
 * (so ProcessLifecycleOwner follows the new application's activities), and ProcessLifecycleOwner
 * forgets the activities and observers an earlier test left behind.
 */
public class FreshProcessPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            set(AppInitializer.class, null, "sInstance", null);
            ((AtomicBoolean) field(LifecycleDispatcher.class, "initialized").get(null)).set(false);
            Object owner = ProcessLifecycleOwner.get();
            set(ProcessLifecycleOwner.class, owner, "startedCounter", 0);
            set(ProcessLifecycleOwner.class, owner, "resumedCounter", 0);
            set(ProcessLifecycleOwner.class, owner, "pauseSent", true);
            set(ProcessLifecycleOwner.class, owner, "stopSent", true);
            set(ProcessLifecycleOwner.class, owner, "registry", new LifecycleRegistry((ProcessLifecycleOwner) owner));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws ReflectiveOperationException {
        field(type, name).set(target, value);
    }
}
