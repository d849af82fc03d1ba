/*
 * Holds one shared MySQL connection in static state, with helpers to open and close it, run update
 * statements, run raw queries and look up one column value. Connection settings are read from the
 * plugin configuration when the class is first initialized, so the configuration must already be
 * loaded by then. connect must run before the other helpers: update and getResult do nothing or
 * return null without it.
 */
package obtetor.buycodes.storages;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import obtetor.buycodes.BuyCodes;
import obtetor.buycodes.handlers.ConfigHandler;

public class MySQL {
	
	/**
	 * Captured at class initialization, so BuyCodes.buyCodesInstance must already be set when this
	 * class is first used.
	 */
	private static BuyCodes buyCodesInstance = BuyCodes.buyCodesInstance;
		
	private static Connection con;
	private static String host = ConfigHandler.getConfig().getString("connection.mysql.hostname");
	private static int port = ConfigHandler.getConfig().getInt("connection.mysql.port"); 
	private static String database = ConfigHandler.getConfig().getString("connection.mysql.database");
	private static String username = ConfigHandler.getConfig().getString("connection.mysql.username");
	private static String password = ConfigHandler.getConfig().getString("connection.mysql.password");
	
	public static void connect(){
		if(!isConnected()){
			try{
				con = DriverManager.getConnection("jdbc:mysql://"+host+":"+port+"/"+database+"?autoReconnect=true", username,password);
				buyCodesInstance.log(" &cMySQL &6has been &aintialized&6!"); 
			}catch (SQLException ex){
				buyCodesInstance.log(" &4There was an error while connecting to MySQL:"); 
				ex.printStackTrace();
				buyCodesInstance.log(" &4#######################################################");
				buyCodesInstance.log(" &4#                                                     &4#");
				buyCodesInstance.log(" &4#  &6Plugin &aBuyCodes &6could not intialize &aMySQL!         &4#");  
				buyCodesInstance.log(" &4#  &6Plugin is not gonna work without intialization     &4#");
				buyCodesInstance.log(" &4#  &6of &aMySQL&6!                                          &4#");
				buyCodesInstance.log(" &4#  &6Please check the error log!                        &4#");
				buyCodesInstance.log(" &4#                                                     &4#");
				buyCodesInstance.log(" &4#######################################################");
				// A failed attempt leaves con null, so later calls see isConnected as false.
				buyCodesInstance.pm.disablePlugin(buyCodesInstance);
			}
		}  
	}
 
	public static void disconnect(){
		if(isConnected()){
			try {
					con.close();
					buyCodesInstance.log(" &cMySQL &6has been &cdisconnected&6!");
			} catch (SQLException e) {
				e.printStackTrace(); 
			}
		}
	}
	
	/**
	 * Only tests whether con was assigned, and this check is what guards connect, disconnect,
	 * update and getResult.
	 */
	public static boolean isConnected(){    
		if(con == null){
			return false;
		} 
		return true; 
	}
	
	public static Connection getConnection(){  
		return con;
	} 
	 
	public static void update(String qry){ 
		if(isConnected()){
			try (Statement statement = con.createStatement()) {
				statement.executeUpdate(qry);
			} catch (SQLException e) {
				e.printStackTrace();
			} 
		} 
	} 
	
	/**
	 * closeOnCompletion ties the statement to the returned ResultSet, so the caller must close the
	 * ResultSet to release both. Null comes back when not connected or when the query fails.
	 */
	public static ResultSet getResult(String qry){ 
		if(isConnected()){
			try {
				Statement statement = con.createStatement();
				statement.closeOnCompletion();
				return statement.executeQuery(qry);
			} catch (SQLException e){
				e.printStackTrace();
			}
		} 
		return null;  
	}
	
	/**
	 * Returns the select column of the first row whose where column equals whereresult. When no
	 * row matches or the query throws, it returns the string "ERROR", which callers must check
	 * for.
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
	
	/**
	 * IF NOT EXISTS lets this run on every start without touching existing data.
	 */
	public static void createTables() {
		update("CREATE TABLE IF NOT EXISTS buycodes_codes(code VARCHAR(255), action VARCHAR(255));");
		update("CREATE TABLE IF NOT EXISTS buycodes_config(setting VARCHAR(255), value VARCHAR(255));");
	}
}
