/*
 * Stores and looks up redeemable codes in a buycodes_codes table that has a code column and an
 * action column. Each query goes to MySQL or SQLite depending on the connection.driver config
 * value. Every database method checks that value on each call, handles only "MYSQL" and "SQLITE",
 * and does nothing for any other value. Queries are built as strings, and caller-supplied text is
 * passed through the matching escape helper before it is placed inside single quotes. generateCode
 * makes a code, createCode stores it with its comma-separated actions, getActions reads them back,
 * and the set, reset and delete methods replace or remove the row.
 */
package obtetor.buycodes.handlers;

import java.security.SecureRandom;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.RandomStringUtils;

import obtetor.buycodes.storages.MySQL;
import obtetor.buycodes.storages.SQLite;

public class CodeHandler {
	
	/**
	 * Shared source of randomness for generateCode, so the characters of each code come from a
	 * SecureRandom rather than a plain Random.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();
	
	/*
	 * 
	 * SYSTEM
	 * 
	 */
	public static String generateCode() {
		// Builds two groups of four random letters and digits, upper-cases them and joins them
		// with a dash, giving nine characters in the shape XXXX-XXXX. Start and end of 0 with
		// letters and numbers set lets RandomStringUtils draw only letters and digits.
		return RandomStringUtils.random(4, 0, 0, true, true, null, RANDOM).toUpperCase() +"-" + RandomStringUtils.random(4, 0, 0, true, true, null, RANDOM).toUpperCase();
	}
	
	// Escapes a value for use inside a single-quoted SQLite string literal
	private static String escapeSQLite(String value) {
		// Doubling each quote keeps it inside the literal, e.g. it's becomes it''s; a null value
		// is returned as null.
		return value == null ? null : value.replace("'", "''");
	}
	
	// Escapes a value for use inside a single-quoted MySQL string literal
	private static String escapeMySQL(String value) {
		// Backslashes are doubled as well as quotes because MySQL treats a backslash as an escape
		// character in string literals by default; e.g. a\'b becomes a\\''b.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/*
	 * 
	 * DATABASE
	 * 
	 */
	public static List<String> getActions(String code) {
		// Stays null when no row matches, when the driver is neither value, or when the query
		// fails, so callers must treat null as an unknown code rather than an empty list.
		List<String> actionsList = null;
		String actions = null;
		if(ConfigHandler.getConfig().getString("connection.driver").equals("MYSQL")) {
			try (ResultSet rs = MySQL.getResult("SELECT action FROM buycodes_codes WHERE code='"+escapeMySQL(code)+"'")) {
				// Guarding against a null result set keeps a missing result from throwing here;
				// only the first matching row is read.
				if(rs != null && rs.next()){
					actions = rs.getString("action");
					// Splits the stored text on commas into a new mutable list, e.g. "give
					// diamond,msg hi" becomes two entries.
					actionsList = new ArrayList<String>(Arrays.asList(actions.split(",")));
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else if(ConfigHandler.getConfig().getString("connection.driver").equals("SQLITE")) {
			try (ResultSet rs = SQLite.getResult("SELECT action FROM buycodes_codes WHERE code='"+escapeSQLite(code)+"'")) {
				if(rs != null && rs.next()){
					actions = rs.getString("action");
					actionsList = new ArrayList<String>(Arrays.asList(actions.split(",")));
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return actionsList;
	}
	
	/**
	 * Returns true only when the lookup returns at least one row. SQL errors and an unrecognized
	 * driver both yield false, so a failed query looks the same as a missing code.
	 */
	public static boolean codeExists(String code) {
		if(ConfigHandler.getConfig().getString("connection.driver").equals("MYSQL")) {
			try (ResultSet rs = MySQL.getResult("SELECT code FROM buycodes_codes WHERE code='"+escapeMySQL(code)+"'")) {
				if(rs != null && rs.next()) { 
					return true;
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
			return false;
		} else if(ConfigHandler.getConfig().getString("connection.driver").equals("SQLITE")) {
			try (ResultSet rs = SQLite.getResult("SELECT code FROM buycodes_codes WHERE code='"+escapeSQLite(code)+"'")) {
				if(rs != null && rs.next()) { 
					return true;
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
			return false;
		}
		return false;
	}
	
	/**
	 * Returns the new code, or the text "ERROR" when actions is null or the driver is neither
	 * value. The return value does not reflect whether the insert succeeded.
	 */
	public static String createCode(String actions) {
		String code = generateCode();
		if(actions != null) {
			if(ConfigHandler.getConfig().getString("connection.driver").equals("SQLITE")) {
				// The generated code is inserted without escaping because it holds only letters,
				// digits and a dash. Values go in table column order: code, then action.
				SQLite.update("INSERT INTO buycodes_codes VALUES ('" + code + "', '" + escapeSQLite(actions) + "');");
				return code;
			} else if(ConfigHandler.getConfig().getString("connection.driver").equals("MYSQL")) {
				MySQL.update("INSERT INTO buycodes_codes VALUES ('" + code + "', '" + escapeMySQL(actions) + "');");
				return code;
			}
		}
		return "ERROR";
	}
	
	public static void deleteCode(String code) {
		if(ConfigHandler.getConfig().getString("connection.driver").equals("SQLITE")) {
			SQLite.update("DELETE FROM buycodes_codes WHERE code='" + escapeSQLite(code) + "';");
		} else if(ConfigHandler.getConfig().getString("connection.driver").equals("MYSQL")) {
			MySQL.update("DELETE FROM buycodes_codes WHERE code='" + escapeMySQL(code) + "';");
		}
	}
	
	/**
	 * Replaces the code's row with one whose action column holds the four letters null, because
	 * null is concatenated into the text. getActions would then return that as a one-entry list.
	 */
	public static void resetActionsCode(String code) {
		if(ConfigHandler.getConfig().getString("connection.driver").equals("SQLITE")) {
			// The delete runs before the insert, so the code ends up with a single row even if
			// duplicates existed. The two statements run separately, so a failure between them can
			// leave the code removed.
			SQLite.update("DELETE FROM buycodes_codes WHERE code='" + escapeSQLite(code) + "';");
			SQLite.update("INSERT INTO buycodes_codes VALUES ('" + escapeSQLite(code) + "', '" + null + "');");
		} else if(ConfigHandler.getConfig().getString("connection.driver").equals("MYSQL")) {
			MySQL.update("DELETE FROM buycodes_codes WHERE code='" + escapeMySQL(code) + "';");
			MySQL.update("INSERT INTO buycodes_codes VALUES ('" + escapeMySQL(code) + "', '" + null + "');");
		}
	}
	
	/**
	 * Overwrites a code's actions by deleting and reinserting its row. It also creates the code if
	 * it did not exist, since the insert does not depend on the delete finding a row.
	 */
	public static void setActionsCode(String code, String actions) {
		if(ConfigHandler.getConfig().getString("connection.driver").equals("SQLITE")) {
			SQLite.update("DELETE FROM buycodes_codes WHERE code='" + escapeSQLite(code) + "';");
			SQLite.update("INSERT INTO buycodes_codes VALUES ('" + escapeSQLite(code) + "', '" + escapeSQLite(actions) + "');");
		} else if(ConfigHandler.getConfig().getString("connection.driver").equals("MYSQL")) {
			MySQL.update("DELETE FROM buycodes_codes WHERE code='" + escapeMySQL(code) + "';");
			MySQL.update("INSERT INTO buycodes_codes VALUES ('" + escapeMySQL(code) + "', '" + escapeMySQL(actions) + "');");
		}
	}
	
}
