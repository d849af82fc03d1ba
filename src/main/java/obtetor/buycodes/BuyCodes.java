/*
 * Starts and stops the plugin. On enable it sets a static instance that other classes read,
 * prepares the data folder and config, and opens the storage named by connection.driver. It then
 * loads messages and binds the buycodes and code commands to their executors. The config must be
 * loaded before the driver checks, and the instance must be set before CodesCommand is first
 * loaded. On disable it closes the storage the driver value names.
 */
package obtetor.buycodes;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import obtetor.buycodes.commands.BuyCodesCommand;
import obtetor.buycodes.commands.CodesCommand;
import obtetor.buycodes.handlers.ConfigHandler;
import obtetor.buycodes.handlers.MessagesHandler;
import obtetor.buycodes.storages.MySQL;
import obtetor.buycodes.storages.SQLite;
import obtetor.buycodes.utils.UpdateChecker;

public class BuyCodes extends JavaPlugin {
	/**
	 * Set first in onEnable; CodesCommand copies it into its own static field when that class
	 * loads at command binding, so it must already be set then.
	 */
	public static BuyCodes buyCodesInstance;
	
	public PluginManager pm = getServer().getPluginManager();
	public String pluginName;
	public String pluginVersion;
	public String pluginAuthor;
	public String pluginSpigotURL;

	@Override
	public void onEnable() {
		buyCodesInstance = this;
		pluginName = "BuyCodes";
		pluginVersion = this.getDescription().getVersion();
		pluginAuthor = "Frostfield";
		pluginSpigotURL = "https://resources.example/buycodes/";
		
		// Appending "/" names the same folder; mkdir creates only that last directory and just
		// returns false if it already exists.
		new File(this.getDataFolder() + "/").mkdir();
		
		this.log(" &c############################################");
		this.log("");
		this.log("    &cBuyCodes &6has been &aenabled&6!");
		this.log("    &6Version: &c" + buyCodesInstance.pluginVersion);
		this.log("    &6Author: &c" + buyCodesInstance.pluginAuthor);
		// The answer arrives through the callback, and the notice is logged only when the fetched
		// version differs from the plugin.yml version, ignoring case.
		new UpdateChecker(this, 84346).getVersion(version -> {
			if (!this.getDescription().getVersion().equalsIgnoreCase(version)) {
				this.log(" &6There's an new update of BuyCodes! Please UPDATE it on &a" + buyCodesInstance.pluginSpigotURL);
			}
		});
		this.log("");
		this.log(" &c############################################");
		this.log("");
		
		ConfigHandler.createConfig();
		// The driver checks below read connection.driver, so the config has to be loaded first.
		ConfigHandler.loadConfig();
		
		// Unknown driver: fall back to SQLite and restart the plugin
		if (!ConfigHandler.getConfig().getString("connection.driver").equals("MYSQL") && !ConfigHandler.getConfig().getString("connection.driver").equals("SQLITE")) {
			ConfigHandler.getConfig().set("connection.driver", "SQLITE");
			ConfigHandler.saveConfig();
			// The driver value is saved first so that the re-enable reads SQLITE and takes the
			// else branch. The re-enable has done the rest of the start.
			getServer().getPluginManager().disablePlugin(this);
			getServer().getPluginManager().enablePlugin(this);
			return;
		} else {
			// Values match case-sensitively, so "mysql" counts as unknown above and is rewritten
			// to SQLITE.
			if (ConfigHandler.getConfig().getString("connection.driver").equals("MYSQL")) {
				MySQL.connect();
				MySQL.createTables();
			} else {
				if (ConfigHandler.getConfig().getString("connection.driver").equals("SQLITE")) {
					SQLite.createDatabase();
				}
			}
		}
		
		MessagesHandler.copyLanguages();
		MessagesHandler.setLanguages();
		
		// Binding CodesCommand here is what loads that class, after buyCodesInstance is set.
		getCommand("buycodes").setExecutor(new BuyCodesCommand());
		getCommand("code").setExecutor(new CodesCommand());
		buyCodesInstance.log(" &cCommands &6has been &aintialized&6!");
	}
	
	@Override
	public void onDisable() {
		this.log(" &c############################################");
		this.log("");
		this.log("    &cBuyCodes &6has been &cdisabled&6!");
		this.log("    &6Version: &c" + pluginVersion);
		this.log("    &6Author: &c" + pluginAuthor);
		this.log("");
		this.log(" &c############################################");
		if (ConfigHandler.getConfig().getString("connection.driver").equals("MYSQL")) {
			MySQL.disconnect();
		}
		if (ConfigHandler.getConfig().getString("connection.driver").equals("SQLITE")) {
			SQLite.disconnectDatabase();
		}
	}
	
	/**
	 * Turns '&' codes into chat colors, e.g. "&cHi" becomes "Hi" in red; text without '&' is
	 * unchanged.
	 */
	public String color(String msg)
	{
		return ChatColor.translateAlternateColorCodes('&', msg);
	}
	
	/**
	 * No space follows the bracketed name, so callers start msg with one; " &aok" prints
	 * "[BuyCodes] ok" with "ok" in green.
	 */
	public void log(String msg)
	{
		Bukkit.getConsoleSender().sendMessage(color("[" + pluginName + "]" + msg));
	}

}
