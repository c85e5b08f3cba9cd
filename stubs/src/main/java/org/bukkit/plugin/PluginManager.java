// Stand-in for the Bukkit API's PluginManager: listeners' @EventHandler methods get every event that is an
// instance of their parameter's type; a handler that throws is logged and the others still run.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

public class PluginManager {
	private final List<Object[]> handlers = new ArrayList<Object[]>(); // plugin, listener, method
	private final Map<String, Permission> permissions = new HashMap<String, Permission>();

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1
					&& Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				handlers.add(new Object[] { plugin, listener, method });
			}
		}
	}

	public void callEvent(Event event) {
		for (Object[] handler : new ArrayList<Object[]>(handlers)) {
			Method method = (Method) handler[2];
			if (!method.getParameterTypes()[0].isInstance(event)) continue;
			try {
				method.invoke(handler[1], event);
			} catch (InvocationTargetException e) {
				Bukkit.getServer().getLogger().log(Level.SEVERE, "Could not pass event "
						+ event.getClass().getSimpleName() + " to " + ((Plugin) handler[0]).getDescription().getName(), e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public void addPermission(Permission permission) { permissions.put(permission.getName(), permission); }
	public Permission getPermission(String name) { return permissions.get(name); }

	//The host's part: a disabled plugin's listeners and permissions are gone.
	public void disablePlugin(Plugin plugin) {
		handlers.removeIf(handler -> handler[0] == plugin);
		permissions.clear();
	}
}
