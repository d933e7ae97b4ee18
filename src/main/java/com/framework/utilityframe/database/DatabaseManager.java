/*
 * Builds SQLite tables from plain objects by reflection and inserts those objects as rows. Each
 * object shape is registered with addTable before createDatabase, which builds a CREATE TABLE text
 * and an INSERT text per class, keyed by the class's simple name. createDatabase then gives the
 * CREATE texts to OpenHelper, opens a writable database and compiles each INSERT into a reusable
 * statement that insertRecord looks up and binds. The query, transaction and delete methods all go
 * through the shared database field, so they depend on createDatabase having succeeded.
 */
package com.framework.utilityframe.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteStatement;

import com.framework.utilityframe.utility.utility;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DatabaseManager {

	private Context context;
	private SQLiteDatabase database;
	/**
	 * Filled by addTable and handed to OpenHelper when createDatabase runs.
	 */
	private ArrayList<String> create_statement;
	private HashMap<String, String> insert_statement;
	private HashMap<String, SQLiteStatement> insert_table_map;

	public DatabaseManager(Context context) {

		try {
			this.context = context;
			create_statement = new ArrayList<String>();
			insert_statement = new HashMap<String, String>();
			insert_table_map = new HashMap<String, SQLiteStatement>();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean createDatabase(String name, int version) {

		try {

			// Every addTable call belongs before this, because the loop below compiles only the
			// INSERT texts registered so far.
			OpenHelper db = new OpenHelper(context, name, version, create_statement);
			database = db.getWritableDatabase();

			for (Map.Entry<String, String> entry : insert_statement.entrySet()) {
				SQLiteStatement statement = database.compileStatement(entry.getValue());
				insert_table_map.put(entry.getKey(), statement);
			}
		} catch (SQLiteDatabaseLockedException D) {
			D.printStackTrace();
			return false;
		} catch (SQLiteCantOpenDatabaseException S) {
			S.printStackTrace();
			return false;
		}
		return true;
	}

	public long insertRecord(Object obj) {

		long position = 0;
		// Tables are keyed by simple name, so two classes with the same simple name in different
		// packages share one entry.
		String object_name = obj.getClass().getSimpleName();

		HashMap<String, BasicVariables> data = toDatabase(obj);

		// Requires that addTable and createDatabase have run for this class; otherwise this gives
		// null and the first bind throws NullPointerException.
		SQLiteStatement satement = insert_table_map.get(object_name);

		// SQLite parameters start at 1. The index pairs with the column order of the INSERT text,
		// which was built by iterating a map from toDatabase on the same class, so both walks must
		// see the keys in the same order.
		int index = 1;

		for (Map.Entry<String, BasicVariables> entry : data.entrySet()) {

			if (utility.stringCompareIgnoreCase(entry.getValue().variable_type, "class java.lang.String")) {
				satement.bindString(index, entry.getValue()._String);
			} else if (utility.stringCompareIgnoreCase(entry.getValue().variable_type, "int")) {
				satement.bindLong(index, entry.getValue()._int);
			} else if (utility.stringCompareIgnoreCase(entry.getValue().variable_type, "float")) {
				satement.bindDouble(index, entry.getValue()._float);
			} else if (utility.stringCompareIgnoreCase(entry.getValue().variable_type, "double")) {
				satement.bindDouble(index, entry.getValue()._double);
			} else if (utility.stringCompareIgnoreCase(entry.getValue().variable_type, "boolean")) {
				if (entry.getValue()._boolean)
					satement.bindLong(index, 1);
				else
					satement.bindLong(index, 0);
			} else if (utility.stringCompareIgnoreCase(entry.getValue().variable_type, "long")) {
				satement.bindLong(index, entry.getValue()._long);
			}
			index++;
		}
		// executeInsert returns the new row id, or -1 when the insert fails.
		position = satement.executeInsert();

		return position;
	}

	public void addTable(Object obj) {

		// toDatabase runs once for each statement; both calls use the same object, so they yield
		// the same keys.
		create_statement.add(createStatement(toDatabase(obj), obj.getClass().getSimpleName()));
		String insert = insert_statement(toDatabase(obj), obj.getClass().getSimpleName());
		insert_statement.put(obj.getClass().getSimpleName(), insert);
	}

	// Calls the superclass's toDatabase() reflectively to get the field map.
	private HashMap<String, BasicVariables> toDatabase(Object obj) {
		Method method = null;
		try {
			// Only the direct superclass is searched, so the object's class must extend the type
			// that declares toDatabase.
			method = obj.getClass().getSuperclass().getDeclaredMethod("toDatabase");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		// Returned unchanged when invoke throws one of the caught exceptions, which gives a table
		// with no columns.
		HashMap<String, BasicVariables> data = new HashMap<String, BasicVariables>();
		try {
			data = (HashMap<String, BasicVariables>) method.invoke(obj);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return data;
	}

	private String insert_statement(HashMap<String, BasicVariables> data, String table_name) {

		String buffer_one = "INSERT INTO " + table_name + " ( ";
		String buffer_two = "";
		String buffer_three = "";

		int counter = 0;

		for (Map.Entry<String, BasicVariables> field : data.entrySet()) {

			// The last entry closes both lists: keys id and name give "INSERT INTO T ( id , name )
			// values (  ? ,  ? )".
			if (counter == data.entrySet().size() - 1) {
				buffer_two = buffer_two + field.getKey() + " ) ";
				buffer_three = buffer_three + " ? )";

			} else {
				buffer_two = buffer_two + field.getKey() + " , ";
				buffer_three = buffer_three + " ? , ";

			}

			counter++;
		}

		return buffer_one + buffer_two + " values ( " + buffer_three;
	}

	private String createStatement(HashMap<String, BasicVariables> data, String name) {

		String buffer_one = "CREATE TABLE " + name + " ( ";
		String buffer_two = "";
		int counter = 0;

		for (Map.Entry<String, BasicVariables> field : data.entrySet()) {

			if (counter == data.entrySet().size() - 1) {
				// With id typed INTEGER PRIMARY KEY and name typed TEXT this builds "CREATE TABLE
				// T ( id  INTEGER  PRIMARY KEY  , name  TEXT  ) "; SQLite ignores the extra
				// spaces.
				buffer_two = buffer_two + field.getKey() + " " + field.getValue().database_type + " ) ";
			} else {
				buffer_two = buffer_two + field.getKey() + " " + field.getValue().database_type + " , ";
			}

			counter++;
		}

		return buffer_one + buffer_two;
	}

	/**
	 * database stays null until createDatabase succeeds, so this must come after it.
	 */
	public void startTransaction() {

		database.beginTransaction();

	}

	public ArrayList<String> selectChannelNumbers(String query) {
		Cursor cursor = null;
		ArrayList<String> channels = null;
		try {
			cursor = database.rawQuery(query, null);
			channels = new ArrayList<String>();

			if (cursor.moveToFirst()) {
				do {
					// The query must return a column named channel_number, or getColumnIndex gives
					// -1.
					String buffer = cursor.getString(cursor.getColumnIndex("channel_number"));
					channels.add(buffer);
				} while (cursor.moveToNext());
			}
		} catch (SQLiteCantOpenDatabaseException db) {
			db.printStackTrace();
			channels = new ArrayList<String>();
		} catch (NullPointerException np) {
			np.printStackTrace();
			channels = new ArrayList<String>();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return channels;
	}

	public void endTransaction() {

		// Marks success before ending the transaction, so everything since startTransaction is
		// committed.
		database.setTransactionSuccessful();
		database.endTransaction();

	}

	public SQLiteDatabase getDatabase() {

		return database;
	}

	public ArrayList<HashMap<String, String>> select(String query, ArrayList<String> columns) {

		ArrayList<HashMap<String, String>> array = null;

		Cursor c = null;

		try {

			c = database.rawQuery(query, null);

			array = new ArrayList<HashMap<String, String>>();

			if (c.moveToFirst()) {

				do {

					HashMap<String, String> buffer = new HashMap<String, String>();

					for (String row : columns) {
						// Each requested column becomes a map key holding its value as a string.
						buffer.put(row, c.getString(c.getColumnIndex(row)));
					}
					array.add(buffer);

				} while (c.moveToNext());
			}

		} catch (SQLiteCantOpenDatabaseException D) {
			D.printStackTrace();
			array = new ArrayList<HashMap<String, String>>();
		} catch (NullPointerException N) {
			N.printStackTrace();
			array = new ArrayList<HashMap<String, String>>();
		} finally {
			if (c != null)
				c.close();
		}
		return array;
	}

	public boolean deleteEntity(String column) {

		try {
			// The argument is used as a table name; a null where clause deletes every row in that
			// table.
			database.delete(column, null, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
