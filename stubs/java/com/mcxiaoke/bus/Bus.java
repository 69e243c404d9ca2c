/*
 * Stand-in for the xBus library's Bus (com.mcxiaoke.xbus), which no registry here serves.
 * A posted object goes, on the main thread, to each @BusReceiver method of every registered
 * object whose parameter type accepts it.
 */
package com.mcxiaoke.bus;

import android.os.Handler;
import android.os.Looper;

import com.mcxiaoke.bus.annotation.BusReceiver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Bus {
    private static Bus defaultBus;

    private final List<Object> receivers = new ArrayList<>();

    public static synchronized Bus getDefault() {
        if (defaultBus == null) {
            defaultBus = new Bus();
        }
        return defaultBus;
    }

    public synchronized void register(Object target) {
        if (!receivers.contains(target)) {
            receivers.add(target);
        }
    }

    public synchronized void unregister(Object target) {
        receivers.remove(target);
    }

    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private void deliver(Object event) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(receivers);
        }
        for (Object target : targets) {
            for (Method method : target.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (method.isAnnotationPresent(BusReceiver.class) && types.length == 1 && types[0].isInstance(event)) {
                    try {
                        method.invoke(target, event);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    }
                }
            }
        }
    }
}
