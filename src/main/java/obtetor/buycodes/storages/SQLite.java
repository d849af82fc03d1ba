/*
 * Opens a file-backed SQLite database in the plugin's data folder and offers the same update,
 * raw-query and single-value lookup helpers as the MySQL storage. createDatabase must run first,
 * because it fills con and the other methods use con without a null check. It also creates the two
 * tables the MySQL storage uses, buycodes_codes and buycodes_config.
 */
package obtetor.buycodes.storages;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import obtetor.buycodes.BuyCodes;

public class SQLite {
	
	private static BuyCodes buyCodesInstance = BuyCodes.buyCodesInstance;
	    
	    public static Connection con;
	    public static Statement st;  
	    public static ResultSet rs;
	 
	    public static void createDatabase() {
	        try {
	            // Loads the SQLite JDBC driver by class name and registers it. A failure here is
	            // only printed, and the connection attempt below still runs.
	            DriverManager.registerDriver((Driver) Class.forName("org.sqlite.JDBC").newInstance());
	        } catch (Exception e1) {
	              e1.printStackTrace();
	        }
	        try {
	            // The data lives in storage.db inside the plugin's data folder, so it persists
	            // across restarts.
	            con = DriverManager.getConnection("jdbc:sqlite:" + buyCodesInstance.getDataFolder() + "/storage.db");
	            st = con.createStatement();
	            update("CREATE TABLE IF NOT EXISTS buycodes_codes(code VARCHAR(255), action VARCHAR(255));");
	    		update("CREATE TABLE IF NOT EXISTS buycodes_config(setting VARCHAR(255), value VARCHAR(255));");
	            buyCodesInstance.log(" &cSQLite &6has been &aintialized&6!");
	        } catch (SQLException e) {
	            buyCodesInstance.log(" &4There was an error while creating SQLite:");
				e.printStackTrace();
				buyCodesInstance.log(" &4#######################################################");
				buyCodesInstance.log(" &4#                                                     &4#");
				buyCodesInstance.log(" &4#  &6Plugin &aBuyCodes &6could not intialize &aSQLite!        &4#");  
				buyCodesInstance.log(" &4#  &6Plugin is not gonna work without intialization     &4#");
				buyCodesInstance.log(" &4#  &6of &aSQLite&6!                                         &4#");
				buyCodesInstance.log(" &4#  &6Please check the error log!                        &4#");
				buyCodesInstance.log(" &4#                                                     &4#");
				buyCodesInstance.log(" &4#######################################################");
				// The plugin is disabled, and con stays null if the connection itself could not be
				// opened.
				buyCodesInstance.pm.disablePlugin(buyCodesInstance);
	        }
	    }
	 
	    /**
	     * Expects createDatabase to have set con.
	     */
	    public static void disconnectDatabase(){
	        try {
	        	con.close();
	        	buyCodesInstance.log(" &cSQLite &6has been &cdisconnected&6!");
			} catch (SQLException e) {
				e.printStackTrace(); 
			}
	    }
	 
	    public static void update(String qry){
			try (Statement statement = con.createStatement()) {
				statement.executeUpdate(qry);
			} catch (SQLException e) {
				e.printStackTrace();
			} 
	    } 
	    
	    /**
	     * Closing the returned ResultSet also closes its statement, because of closeOnCompletion.
	     * Null is returned on failure.
	     */
	    public static ResultSet getResult(String qry){ 
			try {
				Statement statement = con.createStatement();
				statement.closeOnCompletion();
				return statement.executeQuery(qry);
			} catch (SQLException e){
				e.printStackTrace();
			}
			return null; 
	    }
	 
	    /**
	     * Yields the select column of the first matching row, or the string "ERROR" when nothing
	     * matches or the query fails.
	     */
	    public static Object get(String whereresult, String where, String select, String table){
			// the looked-up value is bound as a parameter instead of being pasted into the query
			try (PreparedStatement ps = con.prepareStatement("SELECT "+select+" FROM "+table+" WHERE "+where+"=?")) {
				ps.setString(1, whereresult);
				ResultSet rs = ps.executeQuery();
				if(rs.next()){
				return rs.getObject(select);
				}
				return "ERROR";
			} catch (SQLException e) {  
				return "ERROR";
			} 
	    }
}
