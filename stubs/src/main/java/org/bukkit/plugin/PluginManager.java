// Stand-in for Bukkit's PluginManager: the loaded plugins and the @EventHandler methods of their listeners.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    public final List<Plugin> plugins = new ArrayList<Plugin>();
    private final List<Listener> listeners = new ArrayList<Listener>();

    public Plugin getPlugin(String name) {
        for (Plugin p : plugins) {
            if (p.getDescription().getName().equals(name)) {
                return p;
            }
        }
        return null;
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    /**
     * A handler's exception propagates to the caller, where Bukkit logs it and goes on to the
     * other listeners.
     */
    public void callEvent(Event event) throws Exception {
        for (Listener l : listeners) {
            for (Method m : l.getClass().getMethods()) {
                if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) {
                    m.invoke(l, event);
                }
            }
        }
    }
}
