/* Stand-in for the Bukkit API, which no registry serves: only the members the plug-in calls. */
package org.bukkit.plugin;

import java.util.Map;

public final class PluginDescriptionFile {
	private final Map<?, ?> pluginYml;

	public PluginDescriptionFile(Map<?, ?> pluginYml) {
		this.pluginYml = pluginYml;
	}

	public String getVersion() {
		return String.valueOf(pluginYml.get("version"));
	}
}
