package obtetor.buycodes;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Loads the plug-in of target/classes into the stand-in server, in a temporary server folder. */
abstract class PluginTestBase {
	@TempDir
	static Path folder;
	static Path dataFolder;
	static StandInServer server;
	static JavaPlugin plugin;
	static String startLog;

	/** Starts the server; a given config.yml is written into the data folder first. */
	static void start(String config) throws IOException {
		dataFolder = folder.resolve("plugins/BuyCodes");
		if (config != null) {
			Files.createDirectories(dataFolder);
			Files.writeString(dataFolder.resolve("config.yml"), config);
		}
		server = new StandInServer(folder.toFile());
		startLog = run(() -> plugin = server.load(new File("target/classes")));
	}

	/** Runs a step and returns what the server printed meanwhile. */
	static String run(Runnable step) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			step.run();
		} finally {
			System.setOut(out);
		}
		String text = printed.toString(StandardCharsets.UTF_8);
		out.print(text);
		return text;
	}

	/** A console line as the stand-in server reads it. */
	static String run(String line) {
		return run(() -> server.line(line));
	}

	static String restart() {
		return run(() -> {
			server.disablePlugin(plugin);
			server.enablePlugin(plugin);
		});
	}

	static String code(String reply) {
		Matcher code = Pattern.compile("[A-Z0-9]{4}-[A-Z0-9]{4}").matcher(reply);
		assertTrue(code.find(), reply);
		return code.group();
	}

	/** The stored actions of a code, or null when no row holds it. */
	static String action(Connection storage, String code) throws SQLException {
		try (PreparedStatement select = storage.prepareStatement("SELECT action FROM buycodes_codes WHERE code = ?")) {
			select.setString(1, code);
			ResultSet row = select.executeQuery();
			return row.next() ? row.getString(1) : null;
		}
	}
}
