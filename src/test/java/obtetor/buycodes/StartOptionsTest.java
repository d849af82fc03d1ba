/*
 * Starts one server with a local update site, the unknown driver POSTGRES and the Czech language.
 * The tests are ordered because the later ones rewrite the published version or config.yml and
 * restart the same plug-in.
 */
package obtetor.buycodes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The update notice, the driver fallback and the language. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartOptionsTest extends PluginTestBase {
	static Path publishedVersion;

	@BeforeAll
	static void startServer() throws Exception {
		Path updateSite = Files.createDirectories(folder.resolve("update-site"));
		// Named after resource id 84346, because the checker appends the id to the base address.
		// The file URI of a folder ends in a slash, so base plus id points at this file.
		publishedVersion = Files.writeString(updateSite.resolve("84346"), "9.9\n");
		// Set before start, because the checker reads the property on each check.
		System.setProperty("buycodes.updateUrl", updateSite.toUri().toString());
		start("connection:\n  driver: POSTGRES\noptions:\n  language: cs_CZ\n");
	}

	@Test
	@Order(1)
	void unknownDriverFallsBackToSqliteOnce() throws Exception {
		// The unknown driver was replaced by SQLITE in config.yml itself.
		assertTrue(Files.readString(dataFolder.resolve("config.yml")).contains("driver: SQLITE"));
		assertTrue(startLog.contains("SQLite has been intialized!"));
		String help = run("buycodes");
		assertEquals(6, help.lines().count());
		assertTrue(help.startsWith("BuyCodes - nápověda\n"));
	}

	@Test
	@Order(1)
	void languagePicksReplies() {
		assertEquals("Kód NONE-NONE neexistuje!\n", run("buycodes remove NONE-NONE"));
	}

	@Test
	@Order(2)
	void updateNoticeOnlyForAnotherVersion() throws Exception {
		// Published 9.9 differs from the plug-in's version, so the notice appears.
		assertTrue(startLog.contains("There's an new update of BuyCodes! Please UPDATE it on https://resources.example/buycodes/"));
		// Publishing the plug-in's own version makes the versions equal, and the restart runs the
		// check again.
		Files.writeString(publishedVersion, plugin.getDescription().getVersion());
		String log = restart();
		assertTrue(log.contains("BuyCodes has been enabled!"));
		assertFalse(log.contains("new update"));
	}

	@Test
	@Order(3)
	void unknownLanguageGivesEnglish() throws Exception {
		// xx_XX has no language file, so replies fall back to English.
		Files.writeString(dataFolder.resolve("config.yml"), "connection:\n  driver: SQLITE\noptions:\n  language: xx_XX\n");
		restart();
		assertEquals("Code NONE-NONE doesn't exist!\n", run("buycodes remove NONE-NONE"));
	}
}
