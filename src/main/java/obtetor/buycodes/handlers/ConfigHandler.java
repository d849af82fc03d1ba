/*
 * Holds the plugin's config.yml as one static FileConfiguration that the other handlers read
 * through getConfig. createConfig must run first: it sets both the file and the configuration,
 * copies the bundled default if the file is missing, and disables the plugin if the file cannot be
 * loaded. saveConfig and loadConfig write and reread through the same object, while reloadConfig
 * swaps in a new object.
 */
package obtetor.buycodes.handlers;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import obtetor.buycodes.BuyCodes;

public class ConfigHandler {
	/**
	 * Captured once when the class is first loaded, so BuyCodes.buyCodesInstance must already be
	 * set by then or every method here sees null.
	 */
	private static BuyCodes buyCodesInstance = BuyCodes.buyCodesInstance;
	private static File file; public static File getFile() { return file; }
	private static FileConfiguration config; public static FileConfiguration getConfig() { return config; }

	/*
	 * 
	 * CREATION AND INITIALIZATION
	 * 
	 */
	public static void createConfig() {
		file = new File(buyCodesInstance.getDataFolder() + "/config.yml");
		config = new YamlConfiguration();

		// mkdirs creates the data folder first. saveResource with false does not overwrite, and it
		// runs only when the file is missing, so an edited config is kept.
		if (!file.exists()) { file.getParentFile().mkdirs(); buyCodesInstance.saveResource("config.yml", false); }

		try {
			config.load(file);
			buyCodesInstance.log(" &cConfiguration file &6has been &aintialized&6!");
		} catch (IOException | InvalidConfigurationException ex) {
			buyCodesInstance.log(" &4There was an error while creating Configuration file:");
			ex.printStackTrace();
			buyCodesInstance.log(" &4#######################################################");
			buyCodesInstance.log(" &4#                                                     &4#");
			buyCodesInstance.log(" &4#  &6Plugin &aBuyCodes &6could not intialize &aConfiguration  &4#");
			buyCodesInstance.log(" &4#  &6Plugin is not gonna work without intialization     &4#");
			buyCodesInstance.log(" &4#  &6of &aConfiguration&6!                                  &4#");
			buyCodesInstance.log(" &4#  &6Please check the error log!                        &4#");
			buyCodesInstance.log(" &4#                                                     &4#");
			buyCodesInstance.log(" &4#######################################################");
			// Disabling the plugin stops it from running with a configuration that failed to load.
			buyCodesInstance.pm.disablePlugin(buyCodesInstance);
		}
	}

	/*
	 * 
	 * DATA SAVING AND RELOADING
	 * 
	 */
	public static void saveConfig() {
		try {
			config.save(file);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public static void loadConfig() {
		try {
			// Loads into the existing object, so references obtained earlier from getConfig see
			// the new values; a read failure is only printed.
			getConfig().load(file);
		} catch (IOException | InvalidConfigurationException ex) {
			ex.printStackTrace();
		}
	}

	public static void reloadConfig() {
		// Replaces the object, so a reference taken from getConfig before this call keeps the old
		// values.
		config = YamlConfiguration.loadConfiguration(file);
	}
}
