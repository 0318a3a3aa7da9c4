package com.midarix.optimum2.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.common.ModuleId;

/**
 * This is the Database Adapter class for the database handling
 * 
 */
public class DBAdapter {

	private static final String FROM_TAG = " from ";
	private static final String SELECT_TAG = "Select ";

	private Context mContext;
	private final String TAG = DBAdapter.class.getSimpleName();

	/**
	 * One helper per adapter. Every adapter opens the same "optimum.db" file whatever context is
	 * passed.
	 */
	private final DataBaseHelper DBHelper;
	private SQLiteDatabase db;
	/**
	 * Volatile so that a close on one thread is seen by the others. Only openDataBase and
	 * closeDataBase change it, and the guarded methods below do nothing while it is false.
	 */
	private volatile boolean isOpen = false;

	/**
	 * Constructor to create Sqlite DB
	 * 
	 * @param ctx
	 */
	public DBAdapter(Context ctx) {

		this.mContext = ctx;
		DBHelper = new DataBaseHelper(mContext, "com.zentano.unity");

	}

	/**
	 * method to open DB
	 * 
	 * @return
	 * @throws SQLException
	 */
	DBAdapter open() throws SQLException {
		// On first use this creates the tables, and after a DATABASE_VERSION increase it drops and
		// rebuilds them, so it can be slow.
		db = DBHelper.getWritableDatabase();
		return this;
	}

	/**
	 * method to close DB
	 */
	void close() {
		// Closing the helper also closes the database db points at, so no query may run until
		// open() is called again.
		DBHelper.close();
	}
	
	/**
	 * This method begins the DB transaction
	 */
	void beginTransaction() {
		db.beginTransaction();
	}
	
	/**
	 * This method ends the DB transaction
	 */
	void endTransaction() {
		db.endTransaction();
	}

	/**
	 * This method is used to set successful transaction
	 */
	void setTransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	/** This method has been added to open the DB **/
	public void openDataBase() {

		this.open();
		// Set only after open() returns, so if opening throws, the flag stays false and the
		// guarded methods become no-ops.
		isOpen = true;
	}

	/** This method has been added to close the DB **/
	public void closeDataBase() {

		// The guard makes repeated calls harmless.
		if (isOpen) {
			this.close();
			isOpen = false;
		}
	}

	/**
	 * This method has been added to fetch all rows of the current user details table.
	 * @return
	 */
	Cursor getUserCount() {
		// Returns every column so callers can read user_name by name. Needs openDataBase first,
		// since db is null until then, and the caller must close the cursor.
		StringBuilder SQL = new StringBuilder(128);
		SQL.append(SELECT_TAG);
		SQL.append("*");
		SQL.append(FROM_TAG);
		SQL.append(DataBase.CURRENT_USER_LOGIN_DETAILS_TABLE_NAME);
		return db.rawQuery(SQL.toString(), null);
	}

	/** This method is being used to retrieve all the user profile data **/
	public Cursor getSearchResults() {
		// SQLite matches column names without regard to case, so "serialNo" reads the serialno
		// column. The caller must close the cursor.
		StringBuilder SQL = new StringBuilder(256);
		SQL.append(SELECT_TAG);
		SQL.append(DataBase.CurrentUserLoginDetailsTable.KEY_USER_NAME);
		SQL.append(',');
		SQL.append("serialNo");
		SQL.append(',');
		SQL.append(DataBase.CurrentUserLoginDetailsTable.KEY_ALIAS);
		SQL.append(',');
		SQL.append("box_Type");
		SQL.append(',');
		SQL.append(DataBase.CurrentUserLoginDetailsTable.KEY_IS_DEFAULT);
		SQL.append(FROM_TAG);
		SQL.append(DataBase.CURRENT_USER_LOGIN_DETAILS_TABLE_NAME);

		return db.rawQuery(SQL.toString(), null);
	}

	/**
	 * @param user_name --------- user name
	 * @return list of channel_num associated with given username.
	 */
	public Cursor getFavoriteSearchResults(String user_name) {

		String temp = new String(new char[0]);
		String WHERE_CLAUSE = temp + " user_name = ?";
		StringBuilder SQL = new StringBuilder(256);
		SQL.append(SELECT_TAG);
		SQL.append(" distinct");
		SQL.append(" channel_num");
		SQL.append(FROM_TAG);
		SQL.append(DataBase.Favorite_TABLE_NAME);
		if (WHERE_CLAUSE.length() > 0) {
			SQL.append(" where ");
			SQL.append(WHERE_CLAUSE);
		}
		SQL.append(" order by channel_num asc");
		  // Returns this user's channel_num values in ascending order. A null user_name is bound
		  // as the text "null", not SQL NULL.
		  return db.query(DataBase.Favorite_TABLE_NAME,
	                new String[] {DataBase.FavoritesTable.KEY_CHANNEL_NUM },
	                WHERE_CLAUSE,
	                new String[] { String.valueOf(user_name) }, null, null,
	                DataBase.FavoritesTable.KEY_CHANNEL_NUM+" ASC");
	}

	/**
	 * This method being used to clean up or delete the rows from the table.
	 * 
	 * @param tableName
	 *            --- The table name from which we need to delete the rows.
	 * @param whereClause
	 *            --- The where clause portion of the SQL
	 * @param whereArgs
	 *            --- The arguments that goes as the dynamic values in where clause.
	 * @return No of rows deleted
	 */
	public int clearTable(String tableName, String whereClause, String[] whereArgs) {
		// With no clause every row is deleted. Passing "1" makes delete report the number of
		// removed rows, and whereArgs are dropped because "1" has no placeholders.
		if (whereClause == null) {
			whereArgs = null;
			whereClause = "1";
		}
		return db.delete(tableName, whereClause, whereArgs);
	}

	/**
	 * Purpose : To execute SQL using arguments provided
	 * 
	 * @param sql
	 *            --- Which has to be executed The Sql query
	 * @param selectionArgs
	 *            -------dynamic values to be replaced in where clause.
	 * @return The cursor object
	 */
	public Cursor executeSQL(String sql, String selectionArgs[]) {
		// selectionArgs bind in order to the '?' markers in sql. The caller must close the cursor.
		return db.rawQuery(sql, selectionArgs);
	}

	/**
	 * This method inserts a new record in CurrUserDetails Table.
	 * 
	 * @param user_name ------user_name,
	 * @param alias ---------user name alias
	 * @param box_type --------dvr box type
	 * @param serialNo -------serial no of dvr
	 * @param isdefault -------if dvr is set as default then isDefault=true otherwise isDefault=false
	 */
	public void insertUserDetails(String user_name, String alias, String box_type, String serialNo, String isdefault) {
		
		// Skipped silently when the database is not open. insert returns -1 instead of throwing on
		// a constraint failure, so a null name, serial or alias leaves no row and raises no error.
		if(isOpen){
			db.beginTransaction();
			try{
			ContentValues content = new ContentValues();
			content.put(DataBase.CurrentUserLoginDetailsTable.KEY_USER_NAME, user_name);
			content.put(DataBase.CurrentUserLoginDetailsTable.KEY_ALIAS, alias);
			content.put(DataBase.CurrentUserLoginDetailsTable.KEY_BOX_TYPE, box_type);
			content.put(DataBase.CurrentUserLoginDetailsTable.KEY_SERIAL_NO, serialNo);
			content.put(DataBase.CurrentUserLoginDetailsTable.KEY_IS_DEFAULT, isdefault);
			db.insert(DataBase.CURRENT_USER_LOGIN_DETAILS_TABLE_NAME, null, content);
			db.setTransactionSuccessful();
			}finally{
				db.endTransaction();
			}
		}
	}

	/**
	 * This method is used to check whether currUserDetails table is having data or not
	 * @return 1 if a row with a user name exists, otherwise 0
	 */
	public int getCount() {
		int isUserExist = 0;
		if (isOpen) {
			Cursor cursor = getUserCount();
			if (cursor != null) {
				try {
					// Any row with a non-null user_name sets the result to 1. An empty table
					// leaves it at 0.
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						String user = cursor.getString(cursor.getColumnIndex(DataBase.CurrentUserLoginDetailsTable.KEY_USER_NAME));
						if (user != null) {
							isUserExist = 1;
							cursor.moveToNext();
						}
					}
				} catch (Exception ex) {
					Logging.e(TAG, "getCount", ex);
					Logging.exceptionLogger("getCount", ex, OptimumConstants.LOGGING_LEVEL.ERROR,
							OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.LIVE_TV);
				} finally {
					// Closed in finally so that a failure in getColumnIndex or getString cannot
					// leak the cursor.
					cursor.close();
				}
			}
		}
		return isUserExist;
	}

	
	/**
	 * @param user_name --------- user name
	 * @param channelId --------- channel id to compare with
	 * @return If channel Id is available for given username then returns true otherwise false
	 */
	public boolean isFavorites(String user_name, int channelId) {
		boolean flag = false;
		int length = 0;
		if (isOpen) {
			
			db.beginTransaction();
			try {
				// channelId is an int, so concatenating it can only add digits. user_name goes in
				// as a bound argument.
				Cursor cursor = db.rawQuery("Select " + " distinct" + " channel_num" + FROM_TAG + DataBase.Favorite_TABLE_NAME
						+ " where " + " " + DataBase.FavoritesTable.KEY_USER_NAME + " = ?" + " and "
						+ DataBase.FavoritesTable.KEY_CHANNEL_NUM + "=" + channelId, new String[] { String.valueOf(user_name) });
				db.setTransactionSuccessful();
				length = cursor.getCount();
				cursor.close();
			} finally {
				db.endTransaction();
			}
			// Any match means favorite. The (channel_num,user_name) primary key allows at most one
			// such row.
			if (length > 0) {
				flag = true;
			}
		}

		return flag;
	}

	/**
	 * This method is used to set the dvr as default by updating the isDefault column.
	 * This method sets the isDefault column of all dvrs to "false" and of the selected dvr to "true"
	 * @param serialNo
	 */
	public void setDefaultDvr(String serialNo) {
		if (isOpen) {
			// Both updates share one transaction, so if the second throws, the first is rolled
			// back. A serialNo that matches no row leaves every row "false".
			db.beginTransaction();
			try {
				ContentValues content = new ContentValues();
				content.put(DataBase.CurrentUserLoginDetailsTable.KEY_IS_DEFAULT, "false");
				db.update(DataBase.CURRENT_USER_LOGIN_DETAILS_TABLE_NAME, content, null, null);
				
				
				Cursor cursor = db.rawQuery("select "+ DataBase.CurrentUserLoginDetailsTable.KEY_SERIAL_NO
						+ " from "+DataBase.CURRENT_USER_LOGIN_DETAILS_TABLE_NAME+" where "+
						"isdefault" + "='"+"true"+"'", null);
				
				cursor.moveToFirst();
				
				ContentValues content1 = new ContentValues();
				content1.put(DataBase.CurrentUserLoginDetailsTable.KEY_IS_DEFAULT, "true");
				
				// The values are the text "true" and "false", matching the VARCHAR column, not
				// SQLite integers.
				db.update(DataBase.CURRENT_USER_LOGIN_DETAILS_TABLE_NAME, content1,DataBase.CurrentUserLoginDetailsTable.KEY_SERIAL_NO
						+ " =?" , new String[] { String.valueOf(serialNo) });
				
				db.setTransactionSuccessful();
				
				cursor.close();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * This method is used to change the DVR name in CurrUserDetails table
	 * @param serialNo
	 * @param alias - name which user has selected for the DVR
	 */
	public void ChangeDvrName(String serialNo, String alias) {
		if (isOpen) {
			db.beginTransaction();
			try {
				ContentValues content = new ContentValues();
				content.put(DataBase.CurrentUserLoginDetailsTable.KEY_ALIAS, alias);
				// Renames every row with this serial number. No match updates nothing and raises
				// no error.
				db.update(DataBase.CURRENT_USER_LOGIN_DETAILS_TABLE_NAME, content, DataBase.CurrentUserLoginDetailsTable.KEY_SERIAL_NO
						+ " =?" , new String[] { String.valueOf(serialNo) });
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}
	
	/**
	 * This method is used to fetch the URL information of a particular module from database
	 * @param URLName - Name of the module whose URL information to be fetched from database
	 * @return
	 */
	public Cursor getURLInformation(String URLName){
		// Returns null if the query throws; otherwise the cursor belongs to the caller. Needs
		// openDataBase first.
		Cursor cursor = null;
		try{
			StringBuilder SQL = new StringBuilder();
			SQL.append("SELECT ").append(DataBase.AccessURLDetailsTable.KEY_URL)
			.append(" from ").append(DataBase.URL_DETAILS_TABLE_NAME)
			.append(" WHERE ").append(DataBase.AccessURLDetailsTable.KEY_URL_NAME).append("=?");
			cursor = db.rawQuery(SQL.toString(), new String[] { String.valueOf(URLName) });
		}catch(Exception ex){
			Logging.e(TAG, "getURLInformation", ex);
			Logging.exceptionLogger("getURLInformation", ex, OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.LIVE_TV);
		}
		return cursor;
	}
	
	/**
	 * This method is used to return String representation of URL based on provided module name
	 * @param URLName
	 * @return
	 */
	public String getURL(String URLName){
		String strUrl = null;
		if(isOpen){
			Cursor cursor = this.getURLInformation(URLName);
			if(cursor != null){
				try{
					// If no row matches, moveToNext leaves the cursor past the end, getString
					// throws, and the catch makes the result null.
					cursor.moveToNext();
					strUrl = cursor.getString(0);
				}catch(Exception ex){
					Logging.e(TAG, "getURL", ex);
					Logging.exceptionLogger("getURL", ex, OptimumConstants.LOGGING_LEVEL.ERROR,
							OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.LIVE_TV);
				}finally{
					cursor.close();
				}
			}
		}
		return strUrl;
	}
	
	private static class DataBaseHelper extends SQLiteOpenHelper {

		private static final String DATABASE_NAME = "optimum.db";
		/**
		 * Raising this runs onUpgrade on existing installs, which drops the user, program and
		 * favorite tables together with their rows.
		 */
		private static final int DATABASE_VERSION = 2;

		/**
		 * Constructor for the sqlite
		 * 
		 * @param context
		 * @param schemaAlias
		 */
		DataBaseHelper(Context context, String schemaAlias) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Drops all tables and recreates them.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// The drops run in one transaction, then onCreate rebuilds the tables. The URL details
			// table is not touched here.
			db.beginTransaction();
			try {
				db.execSQL(DataBase.DDL.dropTableQuery(DataBase.CURRENT_USER_LOGIN_DETAILS_TABLE_NAME));
				db.execSQL(DataBase.DDL.dropTableQuery(DataBase.PROGRAM_DETAILS_TABLE_NAME));
				db.execSQL(DataBase.DDL.dropTableQuery(DataBase.Favorite_TABLE_NAME));
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			onCreate(db);
		}

		/**
		 * Creates the user details, program times and favorite tables.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {

			// All three tables are created together or not at all.
			db.beginTransaction();
			try {
				db.execSQL(DataBase.DDL.getTableCreationQuery(DataBase.CURRENT_USER_LOGIN_DETAILS_TABLE_NAME));
				db.execSQL(DataBase.DDL.getTableCreationQuery(DataBase.PROGRAM_DETAILS_TABLE_NAME));
				db.execSQL(DataBase.DDL.getTableCreationQuery(DataBase.Favorite_TABLE_NAME));
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

}
