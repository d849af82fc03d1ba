/* Stand-in for the Bukkit API, which no registry serves: only the members the plug-in calls. */
package org.bukkit.plugin;

public interface PluginManager {
	void enablePlugin(Plugin plugin);

	void disablePlugin(Plugin plugin);
}
