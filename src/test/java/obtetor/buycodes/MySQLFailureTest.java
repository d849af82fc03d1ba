package obtetor.buycodes;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The MySQL storage's failed connection, in a JVM of its own: MySQL reads its settings once. */
class MySQLFailureTest extends PluginTestBase {
	@Test
	void wrongPasswordLogsErrorAndDisablesPlugin() throws Exception {
		start(MySQLTest.mysqlConfig("wrong"));
		assertTrue(startLog.contains("There was an error while connecting to MySQL:"));
		assertTrue(startLog.contains("Plugin BuyCodes could not intialize MySQL!"));
		assertTrue(startLog.contains("BuyCodes has been disabled!"));
	}
}
