/*
 * Holds one reflected field's value together with the SQLite column type text built for it.
 * setVariable reads the field from the given object, matches its type name against six Java types,
 * stores the value in the matching typed slot and appends the SQL type word. DatabaseManager later
 * reads variable_type to choose a bind call and database_type to write the column definition.
 */
package com.framework.utilityframe.database;

import com.framework.utilityframe.log.log;
import com.framework.utilityframe.utility.utility;

import java.lang.reflect.Field;

public class BasicVariables {

	/**
	 * Stays null until setVariable runs; after that it holds the type string from
	 * Field.getType().toString(), such as "int" or "class java.lang.String".
	 */
	public String variable_type = null;
	/**
	 * Built by appending, so each setVariable call on the same instance adds to whatever earlier
	 * calls left here.
	 */
	public String database_type = "";

	/**
	 * These -1 and false defaults remain when the field was null or its type matched none of the
	 * six branches.
	 */
	public String _String = "-1";
	public int _int = -1;
	public float _float = -1;
	public double _double = -1;
	public boolean _boolean = false;
	public long _long = -1;

	public void setVariable(Object obj, Field field, String primary_key) {

		// Primitive types print as their bare name, while classes print with a "class " prefix,
		// which is why String is matched as "class java.lang.String".
		String type = field.getType().toString();

		try {

			// For a primitive field this returns a boxed value that is never null, so only
			// reference-typed fields can reach the else branch below.
			Object buffer = field.get(obj);

			if (buffer != null) {
				if (utility.stringCompareIgnoreCase(type, "class java.lang.String")) {

					_String = buffer.toString();
					database_type = database_type + " TEXT ";
				} else if (utility.stringCompareIgnoreCase(type, "int")) {
					_int = Integer.parseInt(buffer.toString());
					database_type = database_type + " INTEGER ";
				} else if (utility.stringCompareIgnoreCase(type, "float")) {
					_float = Float.parseFloat(buffer.toString());
					database_type = database_type + " REAL ";
				} else if (utility.stringCompareIgnoreCase(type, "double")) {
					_double = Double.parseDouble(buffer.toString());
					database_type = database_type + " REAL ";
				} else if (utility.stringCompareIgnoreCase(type, "boolean")) {
					// A boolean goes into an INTEGER column; insertRecord binds it as 1 or 0.
					_boolean = Boolean.parseBoolean(buffer.toString());
					database_type = database_type + " INTEGER ";
				} else if (utility.stringCompareIgnoreCase(type, "long")) {
					_long = Long.parseLong(buffer.toString());
					database_type = database_type + " INTEGER ";
				}
				variable_type = type;
			} else {

				// A null field still gets a column type, so the table schema keeps the column even
				// though no value is stored.
				log.w(field.getName() + " Field not initialized....");
				if (utility.stringCompareIgnoreCase(type, "class java.lang.String")) {

					database_type = database_type + " TEXT ";
				} else if (utility.stringCompareIgnoreCase(type, "int")) {
					database_type = database_type + " INTEGER ";
				} else if (utility.stringCompareIgnoreCase(type, "float")) {
					database_type = database_type + " REAL ";
				} else if (utility.stringCompareIgnoreCase(type, "double")) {
					database_type = database_type + " REAL ";
				} else if (utility.stringCompareIgnoreCase(type, "boolean")) {
					database_type = database_type + " INTEGER ";
				} else if (utility.stringCompareIgnoreCase(type, "long")) {
					database_type = database_type + " INTEGER ";
				}
				variable_type = type;
			}
			// Checked after the type word is added, so a key column reads like " INTEGER  PRIMARY
			// KEY ".
			if (utility.stringCompareIgnoreCase(field.getName(), primary_key)) {
				database_type = database_type + " PRIMARY KEY ";
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
}
