/* Stand-in for a Minecraft server, which no registry serves: it loads plug-ins and hands them commands. */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server, PluginManager {
	private final File pluginsFolder;
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final Map<String, OnlinePlayer> players = new HashMap<String, OnlinePlayer>();
	private final ConsoleCommandSender console = message -> System.out.println(message.replaceAll("\u00A7.", ""));

	public StandInServer(File folder) {
		pluginsFolder = new File(folder, "plugins");
		pluginsFolder.mkdirs();
		Bukkit.setServer(this);
	}

	/** Run in a server folder: loads plugins/*.jar, then takes console lines until stop. */
	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer(new File("."));
		for (File jar : server.pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"))) {
			server.load(jar);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			server.line(line);
		}
		server.stop();
	}

	/** Loads and enables the plug-in in a jar or a class folder, with plugins/<name> as its data folder. */
	public JavaPlugin load(File file) {
		try {
			JavaPlugin plugin = JavaPlugin.load(file, pluginsFolder);
			plugins.add(plugin);
			enablePlugin(plugin);
			return plugin;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/** "op <name>" makes an operator, "<name>: /<command line>" runs as that player, any other line as the console. */
	public void line(String line) {
		if (line.startsWith("op ")) {
			players.computeIfAbsent(line.substring(3), OnlinePlayer::new).op = true;
			console.sendMessage("Made " + line.substring(3) + " a server operator");
		} else if (line.matches("\\w+: /.*")) {
			int colon = line.indexOf(": /");
			dispatchCommand(players.computeIfAbsent(line.substring(0, colon), OnlinePlayer::new), line.substring(colon + 3));
		} else {
			dispatchCommand(console, line);
		}
	}

	public void stop() {
		for (JavaPlugin plugin : plugins) {
			disablePlugin(plugin);
		}
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	/** Hands a command that a plug-in declares to its executor; any other stands for the game's own. */
	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		for (JavaPlugin plugin : plugins) {
			PluginCommand command = plugin.getCommand(words[0]);
			if (command != null) {
				try {
					return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
				} catch (Throwable ex) {
					ex.printStackTrace();
					return false;
				}
			}
		}
		console.sendMessage("Ran /" + commandLine);
		return true;
	}

	@Override
	public void enablePlugin(Plugin plugin) {
		setEnabled(plugin, true);
	}

	@Override
	public void disablePlugin(Plugin plugin) {
		setEnabled(plugin, false);
	}

	private void setEnabled(Plugin plugin, boolean enabled) {
		try {
			((JavaPlugin) plugin).setEnabled(enabled);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	private class OnlinePlayer implements Player {
		private final String name;
		private boolean op;

		OnlinePlayer(String name) {
			this.name = name;
		}

		@Override
		public String getName() {
			return name;
		}

		/** Permissions default to operators. */
		@Override
		public boolean hasPermission(String permission) {
			return op;
		}

		@Override
		public void sendMessage(String message) {
			console.sendMessage(name + "> " + message);
		}
	}
}
