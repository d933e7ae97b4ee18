package com.framework.utilityframe.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.framework.utilityframe.log.log;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Creates the tables of the given create statements (DatabaseManager.addTable builds them) when
 * the database file is new. A change of version drops every table and creates them anew, so the
 * cached rows are fetched again from the server.
 */
public class OpenHelper extends SQLiteOpenHelper {

	private ArrayList<String> create_statements;

	public OpenHelper(Context context, String name, int version, ArrayList<String> create_statements) {
		super(context, name, null, version);
		this.create_statements = create_statements;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// addTable may have run more than once for a class: each statement runs once
		for (String statement : new LinkedHashSet<String>(create_statements)) {
			log.i("OpenHelper", statement);
			db.execSQL(statement);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		dropTables(db);
		onCreate(db);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onUpgrade(db, oldVersion, newVersion);
	}

	private void dropTables(SQLiteDatabase db) {
		ArrayList<String> tables = new ArrayList<String>();
		Cursor cursor = db.rawQuery("select name from sqlite_master where type = 'table' and name not like 'android_%' and name not like 'sqlite_%'", null);
		try {
			while (cursor.moveToNext())
				tables.add(cursor.getString(0));
		} finally {
			cursor.close();
		}
		for (String table : tables)
			db.execSQL("DROP TABLE IF EXISTS " + table);
	}
}
