/*
 * Holds the table and column names that DBAdapter's queries use, and builds the SQL its open
 * helper runs: CREATE TABLE text in onCreate and DROP TABLE text in onUpgrade. Column keys sit in
 * one nested class per table. DDL assembles each CREATE statement from those keys once, in a
 * static block, so renaming a key changes both the schema and every query built from it.
 * getTableCreationQuery knows three table names and returns an empty string for any other.
 */
package com.midarix.optimum2.database;

/**
 * This class contains the table creation queries and constant definitions of all table columns
 * 
 */
public final class DataBase {

	public static final String CURRENT_USER_LOGIN_DETAILS_TABLE_NAME = "CurrUserDetails";
	public static final String PROGRAM_DETAILS_TABLE_NAME = "ProgramTimes";
	public static final String Favorite_TABLE_NAME = "Favorite";
	/**
	 * getTableCreationQuery has no branch for this name, so no CREATE statement here produces the
	 * table that DBAdapter.getURLInformation reads.
	 */
	public static final String URL_DETAILS_TABLE_NAME = "AccessURLDetails";

	
	
	
	public static final class CurrentUserLoginDetailsTable {
		public static final String KEY_USER_NAME = "user_name";
		/**
		 * SQLite matches column names without regard to case, so DBAdapter's literals 'serialNo'
		 * and 'isdefault' still reach the columns named here.
		 */
		public static final String KEY_SERIAL_NO = "serialno";
		public static final String KEY_BOX_TYPE = "box_type";
		public static final String KEY_ALIAS = "alias";
		/**
		 * DBAdapter.setDefaultDvr writes the text 'true' or 'false' into this column, not a
		 * boolean.
		 */
		public static final String KEY_IS_DEFAULT = "isDefault";

	}

	public static final class ProgramTimesTable {
		public static final String KEY_CHANNEL_NUM ="channel_num";
		public static final String KEY_USER_NAME = "user_name";
		public static final String KEY_SHOW_NAME = "show_name";
		public static final String KEY_START_TIME = "start_time";
		public static final String KEY_END_TIME = "end_time";
	}

	public static final class FavoritesTable {
		public static final String KEY_CHANNEL_NUM ="channel_num";
		public static final String KEY_USER_NAME = "user_name";
		
	}
	
	public static final class AccessURLDetailsTable{
		public static final String KEY_URL = "url";
		public static final String KEY_URL_NAME = "url_name";
	}
	
	public static final class DDL {
		private static final String DROP_TABLE = "DROP TABLE IF EXISTS ";
		/**
		 * Filled only in the static block below and never appended to after class load; each
		 * getTableCreationQuery call returns a fresh String from toString.
		 */
		private static final StringBuilder CURRENT_USER_DETAILS = new StringBuilder(256);
		private static final StringBuilder PROGRAM_DETAILS = new StringBuilder(256);
		private static final StringBuilder Favorite = new StringBuilder(256);
		static {
			CURRENT_USER_DETAILS.append("CREATE  TABLE ");
			CURRENT_USER_DETAILS.append(DataBase.CURRENT_USER_LOGIN_DETAILS_TABLE_NAME);
			CURRENT_USER_DETAILS.append(" (");
			CURRENT_USER_DETAILS.append(CurrentUserLoginDetailsTable.KEY_USER_NAME).append(" VARCHAR(32) NOT NULL,");
			CURRENT_USER_DETAILS.append(" ");
			CURRENT_USER_DETAILS.append(CurrentUserLoginDetailsTable.KEY_SERIAL_NO).append(" VARCHAR(50) NOT NULL,");
			CURRENT_USER_DETAILS.append(CurrentUserLoginDetailsTable.KEY_ALIAS).append(" VARCHAR(50) NOT NULL,");
			CURRENT_USER_DETAILS.append(CurrentUserLoginDetailsTable.KEY_BOX_TYPE).append(" VARCHAR(50),");
			CURRENT_USER_DETAILS.append(CurrentUserLoginDetailsTable.KEY_IS_DEFAULT).append(" VARCHAR(32));");

			PROGRAM_DETAILS.append("CREATE TABLE ");
			PROGRAM_DETAILS.append(DataBase.PROGRAM_DETAILS_TABLE_NAME);
			PROGRAM_DETAILS.append(" (");
			PROGRAM_DETAILS.append(ProgramTimesTable.KEY_CHANNEL_NUM).append(" integer NOT NULL,");
			PROGRAM_DETAILS.append(" ");
			PROGRAM_DETAILS.append(ProgramTimesTable.KEY_USER_NAME).append(" VARCHAR(256) NOT NULL,");
			PROGRAM_DETAILS.append(" ");
			PROGRAM_DETAILS.append(ProgramTimesTable.KEY_SHOW_NAME).append(" VARCHAR(256) NOT NULL,");
			PROGRAM_DETAILS.append(" ");
			PROGRAM_DETAILS.append(ProgramTimesTable.KEY_START_TIME).append(" Date NOT NULL,");
			PROGRAM_DETAILS.append(ProgramTimesTable.KEY_END_TIME).append(" Date NOT NULL);");
			

			Favorite.append("CREATE TABLE ");
			Favorite.append(DataBase.Favorite_TABLE_NAME);
			Favorite.append(" (");
			Favorite.append(FavoritesTable.KEY_CHANNEL_NUM).append(" integer NOT NULL,");
			Favorite.append(" ");
			Favorite.append(FavoritesTable.KEY_USER_NAME).append(" VARCHAR(256) NOT NULL,");
			// Composite primary key: one row per channel_num and user_name pair, so a duplicate
			// insert fails and the lookup in DBAdapter.isFavorites finds zero or one row.
			Favorite.append("CONSTRAINT" + " pk_fav PRIMARY KEY (channel_num,user_name) )");
			Favorite.append(";");
		}

		public static String dropTableQuery(String tableName) {
			// IF EXISTS lets onUpgrade drop a table that was never created without an error; the
			// table name is appended unquoted.
			return DROP_TABLE + tableName;
		}
		public static final String getTableCreationQuery(String tableName) {
			// Matching ignores case, so 'favorite' and 'FAVORITE' both return the Favorite
			// statement.
			if (tableName.equalsIgnoreCase(DataBase.CURRENT_USER_LOGIN_DETAILS_TABLE_NAME)) {
				return CURRENT_USER_DETAILS.toString();
			} else if (tableName.equalsIgnoreCase(DataBase.PROGRAM_DETAILS_TABLE_NAME)) {
				return PROGRAM_DETAILS.toString();
			
			} else if (tableName.equalsIgnoreCase(DataBase.Favorite_TABLE_NAME)) {
				return Favorite.toString();
			
			}
			return new String(new char[0]);
		}
	}
}
