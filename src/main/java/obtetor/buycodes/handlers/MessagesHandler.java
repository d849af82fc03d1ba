/*
 * Provides the plugin's player-facing messages in the language chosen by options.language in
 * config.yml, read from YAML files in the languages folder of the data folder. copyLanguages
 * writes the bundled language files there. setLanguages then reads the chosen file, falling back
 * to en_US, color-formats each entry, and stores it in public static fields that other code reads
 * directly. ConfigHandler must be initialized first, because the language name comes from its
 * configuration. loadLanguage and reloadLanguage read the same chosen file into languageConfig
 * instead of into the message fields.
 */
package obtetor.buycodes.handlers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import obtetor.buycodes.BuyCodes;

public class MessagesHandler {
	/**
	 * Captured when the class is first loaded, so BuyCodes.buyCodesInstance must already be set by
	 * then.
	 */
	private static BuyCodes buyCodesInstance = BuyCodes.buyCodesInstance;

	/**
	 * Filled only by loadLanguage or reloadLanguage. loadLanguage calls load on this object, so
	 * reloadLanguage must have set it first.
	 */
	private static FileConfiguration languageConfig;

	/*
	 * 
	 * LANGUAGE METHODS
	 * 
	 */
	public static boolean isValidLanguage(String language) {
		// Compares against file names with .yml removed, e.g. en_US.yml matches en_US. Any file in
		// the folder counts, not only the bundled ones.
		for(String fileName : new File(buyCodesInstance.getDataFolder() + "/languages/").list()) {
			if(language.equals(fileName.replace(".yml", ""))) {
				return true;
			}
		}
		return false;
	}

	/*
	 * 
	 * LANGUAGE CODES
	 * 
	 */
	public static String NO_PERMISSIONS = "";
	/**
	 * Cleared and refilled by setLanguages; each entry is one colored help line.
	 */
	public static ArrayList<String> HELP_MESSAGE = new ArrayList<String>();
	
	/**
	 * Every message field starts as an empty string and keeps it until setLanguages assigns the
	 * translated text.
	 */
	public static String CODE_CREATE_USAGE = "";
	public static String CODE_REMOVE_USAGE = "";
	public static String CODE_EDIT_USAGE = "";
	public static String CODE_USAGE = "";
	public static String CODE_CREATED = "";
	public static String CODE_REMOVED = "";
	public static String CODE_DOESNT_EXIST = "";
	public static String CODE_ACTIONS_SETTED = "";
	public static String CODE_ACTIONS_RESETTED = "";
	public static String CODE_ACTIVATION_USAGE = "";
	public static String CODE_ACTIVATION_ACTIVATED = "";
	public static String CODE_ACTIVATION_NO_VALID = "";
	
	/*
	 * 
	 * CREATION AND INITIALIZATION
	 * 
	 */
	public static void copyLanguages() {
		// mkdir creates only the languages folder itself, so the data folder must already exist.
		new File(buyCodesInstance.getDataFolder() + "/languages").mkdir();
		// The bundled files are copied only when none of the five exists. If even one is present,
		// none are copied, so a deleted file is not restored while another remains.
		if(!new File(buyCodesInstance.getDataFolder() + "/languages/en_US.yml").exists()
				&& !new File(buyCodesInstance.getDataFolder() + "/languages/cs_CZ.yml").exists()
				&& !new File(buyCodesInstance.getDataFolder() + "/languages/fr_FR.yml").exists()
				&& !new File(buyCodesInstance.getDataFolder() + "/languages/de_DE.yml").exists()
				&& !new File(buyCodesInstance.getDataFolder() + "/languages/sk_SK.yml").exists()) {
			// saveResource with false leaves any existing file untouched; the log line below is
			// written whether or not anything was copied.
			buyCodesInstance.saveResource("languages/en_US.yml", false);
			buyCodesInstance.saveResource("languages/cs_CZ.yml", false);
			buyCodesInstance.saveResource("languages/fr_FR.yml", false);
			buyCodesInstance.saveResource("languages/de_DE.yml", false);
			buyCodesInstance.saveResource("languages/sk_SK.yml", false);
		}
		buyCodesInstance.log(" &cLanguages &6has been &aintialized&6!");
	}

	public static void loadLanguage() {
		try {
			// Uses the configured name as given, without the en_US fallback that setLanguages
			// applies.
			languageConfig.load(new File(buyCodesInstance.getDataFolder() + "/languages/"+ ConfigHandler.getConfig().getString("options.language") + ".yml"));
		} catch (IOException | InvalidConfigurationException ex) {
			ex.printStackTrace();
		}
	}

	public static void reloadLanguage() {
		languageConfig = YamlConfiguration.loadConfiguration(new File(buyCodesInstance.getDataFolder() + "/languages/"+ ConfigHandler.getConfig().getString("options.language") + ".yml"));
	}

	public static void setLanguages() {
		// Fallback for when the configured name has no matching file; e.g. options.language xx_XX
		// loads en_US.yml.
		String currentLanguage = "en_US";
		if(isValidLanguage(ConfigHandler.getConfig().getString("options.language"))) {
			currentLanguage = ConfigHandler.getConfig().getString("options.language");
		}

		File file = new File(buyCodesInstance.getDataFolder() + "/languages/"+ currentLanguage+ ".yml");
		// A fresh local configuration is read here, separate from languageConfig.
		FileConfiguration config = YamlConfiguration.loadConfiguration(file);

		NO_PERMISSIONS = buyCodesInstance.color(config.getString("no_permissions"));
		// Clearing first keeps repeated calls, such as after a reload, from appending duplicate
		// help lines.
		HELP_MESSAGE.clear();
		for(String helpMessage : config.getStringList("commands.help_message")) {
			HELP_MESSAGE.add(buyCodesInstance.color(helpMessage));
		}
		CODE_CREATE_USAGE = buyCodesInstance.color(config.getString("commands.usage.code_create"));
		CODE_REMOVE_USAGE = buyCodesInstance.color(config.getString("commands.usage.code_remove"));
		CODE_EDIT_USAGE = buyCodesInstance.color(config.getString("commands.usage.code_edit"));
		CODE_ACTIVATION_USAGE = buyCodesInstance.color(config.getString("commands.usage.code_activation"));
		CODE_USAGE = buyCodesInstance.color(config.getString("commands.usage.code_activation"));
		CODE_CREATED = buyCodesInstance.color(config.getString("commands.code_created"));
		CODE_REMOVED = buyCodesInstance.color(config.getString("commands.code_removed"));
		CODE_DOESNT_EXIST = buyCodesInstance.color(config.getString("commands.code_doesnt_exist"));
		CODE_ACTIONS_RESETTED = buyCodesInstance.color(config.getString("commands.code_actions_resetted"));
		CODE_ACTIONS_SETTED = buyCodesInstance.color(config.getString("commands.code_actions_setted"));
		CODE_ACTIVATION_ACTIVATED = buyCodesInstance.color(config.getString("commands.code_activation_activated"));
		CODE_ACTIVATION_NO_VALID = buyCodesInstance.color(config.getString("commands.code_activation_no_valid"));
	}
}
