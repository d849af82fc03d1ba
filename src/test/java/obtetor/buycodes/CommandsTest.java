/*
 * Drives the plug-in through console and player lines on one server, which startServer starts once
 * for the whole class. Replies are checked against rows of the SQLite file, read through a
 * separate JDBC connection. Each test creates its own codes, so their order does not matter. The
 * exception is the stop test: it carries the highest order, so it runs after the unannotated
 * tests, which JUnit gives a lower default order.
 */
package obtetor.buycodes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import obtetor.buycodes.storages.SQLite;

/** Start, help, create, remove, edit, redeem and stop on the default SQLite storage. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CommandsTest extends PluginTestBase {
	/**
	 * Opened after start, so the plug-in has already created storage.db and its table; action
	 * reads rows through it.
	 */
	static Connection storage;

	@BeforeAll
	static void startServer() throws Exception {
		// With no config.yml given, the plug-in writes its own, which picks the SQLite driver, as
		// the first test checks.
		start(null);
		run("op Admin");
		storage = DriverManager.getConnection("jdbc:sqlite:" + dataFolder.resolve("storage.db"));
	}

	@Test
	void startWritesItsFilesAndLogsBanner() throws Exception {
		assertTrue(Files.readString(dataFolder.resolve("config.yml")).contains("driver: SQLITE"));
		for (String language : new String[] { "en_US", "cs_CZ", "fr_FR", "de_DE", "sk_SK" }) {
			assertTrue(Files.exists(dataFolder.resolve("languages/" + language + ".yml")), language);
		}
		assertTrue(startLog.contains("BuyCodes has been enabled!"));
		assertTrue(startLog.contains("SQLite has been intialized!"));
		assertTrue(startLog.contains("Commands has been intialized!"));
		// The update site can't be reached: one line, and no notice.
		assertTrue(startLog.contains("Cannot look for updates"));
		assertFalse(startLog.contains("new update"));
	}

	@Test
	void helpForConsoleAndOperatorsOnly() {
		String help = run("buycodes");
		assertEquals(6, help.lines().count());
		assertTrue(help.contains("/buycodes create <actions...> - creates a code"));
		assertEquals(help, run("buycodes what"));
		// Player replies carry a "name> " prefix on each line; "(?m)^" adds it at each of the six
		// line starts but not after the final newline.
		assertEquals(help.replaceAll("(?m)^", "Admin> "), run("Admin: /buycodes"));
		assertEquals("Steve> You don't have permission to use this command!\n", run("Steve: /buycodes"));
	}

	@Test
	void createStoresCodeWithItsActions() throws Exception {
		assertEquals("Usage: /buycodes create <actions...>\n", run("buycodes create"));
		String reply = run("buycodes create say hi");
		String code = code(reply);
		assertEquals("Code " + code + " has been created!\n", reply);
		// The stored actions end with a space after the last word, so "say hi" is kept as "say hi
		// ".
		assertEquals("say hi ", action(storage, code));
		reply = run("Admin: /buycodes create give %player% diamond 1");
		assertEquals("Admin> Code " + code(reply) + " has been created!\n", reply);
	}

	@Test
	void removeDeletesCode() throws Exception {
		String code = code(run("buycodes create say hi"));
		assertEquals("Code " + code + " has been removed!\n", run("buycodes remove " + code));
		assertNull(action(storage, code));
		assertEquals("Code " + code + " doesn't exist!\n", run("buycodes remove " + code));
	}

	@Test
	void editSetsAndResetsActions() throws Exception {
		String code = code(run("buycodes create say hi"));
		assertEquals("Actions of code " + code + " have been set!\n", run("buycodes edit " + code + " set give %player% diamond 1"));
		assertEquals("give %player% diamond 1 ", action(storage, code));
		assertEquals("Actions of code " + code + " have been reset!\n", run("buycodes edit " + code + " reset"));
		// Reset stores the text "null" in the row, unlike remove, which deletes the row so that
		// action returns Java null.
		assertEquals("null", action(storage, code));
		assertEquals("Code NONE-NONE doesn't exist!\n", run("buycodes edit NONE-NONE reset"));
		String usage = "Usage: /buycodes edit <code> set <actions...> | /buycodes edit <code> reset\n";
		// A missing operation and an unknown one such as rename both get the usage line.
		assertEquals(usage, run("buycodes edit " + code));
		assertEquals(usage, run("buycodes edit " + code + " rename it"));
	}

	@Test
	void playerRedeemsCodeOnce() throws Exception {
		String code = code(run("buycodes create give %player% diamond 1,say thanks %player%"));
		assertEquals("Ran /give Steve diamond 1\nRan /say thanks Steve \nSteve> Your code has been activated!\n", run("Steve: /code " + code));
		// Redeeming deletes the row, so the second try below is refused.
		assertNull(action(storage, code));
		assertEquals("Steve> This code is not valid!\n", run("Steve: /code " + code));
		assertEquals("Steve> Usage: /code <code>\n", run("Steve: /code"));
		// The console is no player, so it is refused, and the reply comes through the console
		// without a "name> " prefix.
		assertEquals("[BuyCodes] Only players can use this command!\n", run("code " + code));
	}

	@Test
	@Order(Integer.MAX_VALUE)
	void stopLogsBannerAndClosesStorage() throws Exception {
		String log = run(server::stop);
		assertTrue(log.contains("BuyCodes has been disabled!"));
		assertTrue(log.contains("SQLite has been disconnected!"));
		// SQLite.con is the plug-in's static connection, closed when it is disabled.
		assertTrue(SQLite.con.isClosed());
	}
}
