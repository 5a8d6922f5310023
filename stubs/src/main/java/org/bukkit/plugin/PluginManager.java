// Bukkit API stand-in (stubs/): not the real Bukkit class.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Map<String, Permission> permissions = new HashMap<String, Permission>();
	private final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();
	private final Map<Listener, JavaPlugin> owners = new HashMap<Listener, JavaPlugin>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		owners.put(listener, plugin);
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.put(method, listener);
			}
		}
	}

	public void callEvent(Object event) throws ReflectiveOperationException {
		for (Map.Entry<Method, Listener> handler : new ArrayList<Map.Entry<Method, Listener>>(handlers.entrySet())) {
			if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
				handler.getKey().invoke(handler.getValue(), event);
			}
		}
	}

	public void addPermission(Permission permission) {
		if (permissions.putIfAbsent(permission.getName(), permission) != null) {
			throw new IllegalArgumentException("The permission " + permission.getName() + " is already defined!");
		}
	}

	public void removePermission(Permission permission) {
		permissions.remove(permission.getName());
	}

	public Permission getPermission(String name) {
		return permissions.get(name);
	}

	public void enablePlugin(JavaPlugin plugin) {
		// Calls onEnable on every call, even for a plugin already enabled; Bukkit's manager skips
		// a plugin that is already enabled.
		plugin.onEnable();
	}

	// Like a server, drops the plugin's listeners so that enabling it again registers them once.
	public void disablePlugin(JavaPlugin plugin) {
		plugin.onDisable();
		handlers.values().removeIf(listener -> owners.get(listener) == plugin);
	}
}
