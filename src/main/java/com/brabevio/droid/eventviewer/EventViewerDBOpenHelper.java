package com.brabevio.droid.eventviewer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * <code>EventViewerDBOpenHelper</code> overrides necessary functions of 
 * <code>SQLiteOpenHelper</code> and provides other Helper functions for 
 * use by the <code>EventViewer</code> class.
 * 
 * @see EventViewer
 */
public class EventViewerDBOpenHelper 
	extends SQLiteOpenHelper 
{
	/**
	 * Database name.
	 */
	public static final String DB_NAME = "EventLogData";
	
	/**
	 * DB version.
	 */
	protected static final int VERSION = 1;

	/**
	 * Table columns.
	 */
	static final String COL_EVENT_ID = "id";
	static final String COL_SEVERITY = "severity";
	static final String COL_COMPONENT = "component";
	static final String COL_LOG = "details";
	static final String COL_TIMESTAMP = "logDate";

	/**
	 * The possible values for the <code>COL_SEVERITY</code> column of 
	 * each record.
	 * 
	 * @see		#COL_SEVERITY
	 */
	static final String SEVERITY_DEBUG = "debug";
	/**
	 * Severity is stored as these short strings rather than as EventViewer's int constants; each
	 * fits the VARCHAR(8) column.
	 */
	static final String SEVERITY_INFO = "info";
	static final String SEVERITY_WARNING = "warn";
	static final String SEVERITY_ERROR = "error";

	/**
	 * <code>SQLiteOpenHelper</code> query strings.
	 *
	 */
	protected static final String DB_CREATE_QUERY = "CREATE TABLE " + DB_NAME
		+ "(" + COL_EVENT_ID + " INTEGER AUTO_INCREMENT" 
		+ "," + COL_SEVERITY + " VARCHAR(8)" 
		+ "," + COL_COMPONENT + " VARCHAR(16)" 
		+ "," + COL_LOG + " TEXT" 
		+ "," + COL_TIMESTAMP + " DATETIME);";

	/**
	 * Plain DROP TABLE fails in SQLite when the table does not exist, so clearDatabase relies on
	 * the table being present.
	 */
	protected static final String DB_DROP_QUERY = "DROP TABLE " + DB_NAME;

	/** 
	 * Initializing constructor.
	 * 
	 * @param 	aContext	The application's context.
	 */
	public EventViewerDBOpenHelper(Context aContext)
	{
		// Raising VERSION makes SQLiteOpenHelper call onUpgrade on existing databases; the table
		// itself is created only once, in onCreate.
		super(aContext, DB_NAME, null, VERSION);
	}
	
	/**
	 * Creates the event table.
	 * 
	 * @param 	aDB 	The instance of the database to be accessed for querying 
	 * 					or storing data.
	 */
	@Override
	public void onCreate(SQLiteDatabase aDB)
	{
		aDB.execSQL(DB_CREATE_QUERY);
	}
	
	/**
	 * Called when the database version changes; currently does nothing.
	 * 
	 * @param 	aDB 			The instance of the database to be accessed 
	 * 							for querying or storing data.
	 * @param 	anOldVersion	The version of the old database.
	 * @param 	aNewVersion		The version of the updated database.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase aDB, int anOldVersion, int aNewVersion) 
	{
		// No schema update is necessary thus far.
	}
	
	/**
	 * Drops and recreates the event table, removing all events.
	 * 
	 * @param 	aDB 	The instance of the database to be accessed for 
	 * 					querying or storing data.
	 */
	public void clearDatabase(SQLiteDatabase aDB) {
		// The table is named after the database (DB_NAME), so both statements act on that one
		// table.
		aDB.execSQL(DB_DROP_QUERY);
		aDB.execSQL(DB_CREATE_QUERY);
	}
	
	/**
	 * To get the number of rows in the table using the SQLite count(*) 
	 * function.
	 * 
	 * @param 	aDB 			The instance of the database to be accessed 
	 * 							for querying or storing data.
	 * @param 	aTableName  	The name of the table whose rows are counted.
	 * @return 					Returns the number of rows in the table specified, 
	 * 							or 0 if the database is null.
	 */
	protected static int getRowCount(
			SQLiteDatabase aDB, String aTableName) 
	{
		// Returns the number of rows in the table named by aTableName, or 0 when aDB is null.
		int count=0;

		if(aDB!=null){

			// COUNT(*) always yields exactly one row, so moveToFirst always finds a row to read.
			Cursor aTableRows = aDB.query(aTableName, new String[]{"COUNT(*)"}, null, null, null, null, null );

			aTableRows.moveToFirst();
			if(aTableRows.getInt(0)==0){
				aTableRows.close();
				return count; 
			}
			else{
				count=aTableRows.getInt(0);
				aTableRows.close();
				return count;
			}
		}
		return 0;
	}
	
	/**
	 * SQLite doesn't support OFFSET on a DELETE, so we get a bit creative. First we get 
	 * the date of the first row beyond those we intend to keep in a subquery. Then we DELETE all the 
	 * events whose date is less than or equal (<=) to that row's date.
	 * 
	 * @param aDB			Opened database to write to.
	 * @param aMaxEventCount	Maximum number of events to keep in the database.
	 */
	public void trimDatabase(SQLiteDatabase aDB, int aMaxEventCount)
	{
		// With aMaxEventCount 1000, the subquery picks the 1001st newest timestamp, and every row
		// at or before it is deleted. Rows whose timestamp ties with a kept row are removed as
		// well. With 1000 rows or fewer, the subquery yields NULL and the comparison matches
		// nothing.
		aDB.execSQL("DELETE FROM " + DB_NAME +
				" WHERE " + COL_TIMESTAMP + " <=" +
				" (SELECT " + COL_TIMESTAMP +
				" FROM " + DB_NAME +
				" ORDER BY " + COL_TIMESTAMP + " DESC" +
				" LIMIT 1" +
				" OFFSET " + aMaxEventCount + ")");
	}
	
}
