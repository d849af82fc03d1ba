/* Stand-in for the Bukkit API, which no registry serves: only the members the plug-in calls. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
	// Set before the subclass's field initialisers run, as they may ask for it.
	private final Server server = Bukkit.getServer();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private URLClassLoader classLoader;
	private PluginDescriptionFile description;
	private File dataFolder;
	private boolean enabled;

	/** Reads plugin.yml from a jar or a class folder and constructs its main class, still disabled. */
	public static JavaPlugin load(File file, File pluginsFolder) throws Exception {
		URLClassLoader classLoader = new URLClassLoader(new URL[] { file.toURI().toURL() }, JavaPlugin.class.getClassLoader());
		Map<?, ?> pluginYml;
		try (InputStream in = classLoader.findResource("plugin.yml").openStream()) {
			pluginYml = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) classLoader.loadClass((String) pluginYml.get("main")).newInstance();
		plugin.classLoader = classLoader;
		plugin.description = new PluginDescriptionFile(pluginYml);
		plugin.dataFolder = new File(pluginsFolder, (String) pluginYml.get("name"));
		for (Map.Entry<?, ?> command : ((Map<?, ?>) pluginYml.get("commands")).entrySet()) {
			String usage = (String) ((Map<?, ?>) command.getValue()).get("usage");
			plugin.commands.put((String) command.getKey(), new PluginCommand((String) command.getKey(), usage));
		}
		return plugin;
	}

	public final Server getServer() {
		return server;
	}

	public final PluginDescriptionFile getDescription() {
		return description;
	}

	public final File getDataFolder() {
		return dataFolder;
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	/** Copies a file of the plug-in's jar into its data folder; an existing one is kept unless replace. */
	public void saveResource(String resourcePath, boolean replace) {
		URL resource = classLoader.findResource(resourcePath);
		if (resource == null) {
			throw new IllegalArgumentException("The plug-in holds no " + resourcePath);
		}
		File target = new File(dataFolder, resourcePath);
		if (replace || !target.exists()) {
			try (InputStream in = resource.openStream()) {
				target.getParentFile().mkdirs();
				Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/** Sets the flag first, then calls onEnable or onDisable; a plug-in already in that state is left. */
	public final void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
