/*
 * Runs create, redeem and remove against a live MariaDB and checks each result through a separate
 * JDBC connection with the plug-in's credentials.
 */
package obtetor.buycodes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.Test;

/** The MySQL storage against the MariaDB that .ci/run starts: database, user and password buycodes. */
class MySQLTest extends PluginTestBase {
	/**
	 * Shared with MySQLFailureTest, which passes a wrong password to make the connection fail.
	 */
	static String mysqlConfig(String password) {
		return "connection:\n  driver: MYSQL\n  mysql:\n    hostname: localhost\n    port: 3306\n    database: buycodes\n"
				+ "    username: buycodes\n    password: " + password + "\noptions:\n  language: en_US\n";
	}

	@Test
	void codesLiveOnTheServer() throws Exception {
		try (Connection mariaDB = DriverManager.getConnection("jdbc:mysql://localhost:3306/buycodes", "buycodes", "buycodes")) {
			// Dropped before start, so the plug-in creates the table afresh and no codes from
			// earlier runs remain.
			mariaDB.createStatement().execute("DROP TABLE IF EXISTS buycodes_codes");
			start(mysqlConfig("buycodes"));
			assertTrue(startLog.contains("MySQL has been intialized!"));
			String code = code(run("buycodes create give %player% diamond 1"));
			String other = code(run("buycodes create say hi"));
			assertEquals("give %player% diamond 1 ", action(mariaDB, code));
			// A single action keeps its trailing space, so the echoed command ends with one too.
			assertEquals("Ran /give Steve diamond 1 \nSteve> Your code has been activated!\n", run("Steve: /code " + code));
			assertNull(action(mariaDB, code));
			assertEquals("Code " + other + " has been removed!\n", run("buycodes remove " + other));
			assertNull(action(mariaDB, other));
			assertTrue(run(server::stop).contains("MySQL has been disconnected!"));
		}
	}
}
