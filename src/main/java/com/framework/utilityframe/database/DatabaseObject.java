package com.framework.utilityframe.database;

import com.framework.utilityframe.log.log;
import com.framework.utilityframe.utility.utility;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Base of every table class: the table is the class's simple name and its columns are the
 * instance fields the class itself declares, in declaration order. String, int, float, double,
 * boolean and long fields get a column type (see BasicVariables); fields of other types (lists)
 * get a column without type and are stored as NULL. The field named like primary_key (case
 * ignored) becomes the primary key; a name that matches no field gives a table without one.
 * Table classes must extend this class directly: DatabaseManager finds toDatabase() on the
 * direct superclass.
 */
public class DatabaseObject {

	// transient: Gson neither writes nor reads these when it maps the subclasses
	private transient Class object_class;
	private transient String primary_key;

	public DatabaseObject(Class object_class, String primary_key) {
		this.object_class = object_class;
		this.primary_key = primary_key;
	}

	private ArrayList<Field> fields() {
		ArrayList<Field> fields = new ArrayList<Field>();
		for (Field field : object_class.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic())
				continue;
			field.setAccessible(true);
			fields.add(field);
		}
		return fields;
	}

	/**
	 * The column names, e.g. for DatabaseManager.select.
	 */
	public ArrayList<String> fieldsToArrayList() {
		ArrayList<String> names = new ArrayList<String>();
		for (Field field : fields())
			names.add(field.getName());
		return names;
	}

	/**
	 * Column name to value and column type. The map keeps the field order, so the create, insert
	 * and bind steps of DatabaseManager all see the columns in one order.
	 */
	public HashMap<String, BasicVariables> toDatabase() {
		HashMap<String, BasicVariables> data = new LinkedHashMap<String, BasicVariables>();
		for (Field field : fields()) {
			BasicVariables variable = new BasicVariables();
			variable.setVariable(this, field, primary_key);
			data.put(field.getName(), variable);
		}
		return data;
	}

	/**
	 * Sets the fields from one row of DatabaseManager.select. Columns missing from the row, NULL
	 * values and values that do not parse leave the field as it is. Booleans are stored as 1/0.
	 */
	public void importData(HashMap<String, String> data) {
		for (Field field : fields()) {
			String value = data.get(field.getName());
			if (value == null)
				continue;
			String type = field.getType().toString();
			try {
				if (utility.stringCompareIgnoreCase(type, "class java.lang.String"))
					field.set(this, value);
				else if (utility.stringCompareIgnoreCase(type, "int"))
					field.setInt(this, Integer.parseInt(value));
				else if (utility.stringCompareIgnoreCase(type, "float"))
					field.setFloat(this, Float.parseFloat(value));
				else if (utility.stringCompareIgnoreCase(type, "double"))
					field.setDouble(this, Double.parseDouble(value));
				else if (utility.stringCompareIgnoreCase(type, "boolean"))
					field.setBoolean(this, value.equals("1") || utility.stringCompareIgnoreCase(value, "true"));
				else if (utility.stringCompareIgnoreCase(type, "long"))
					field.setLong(this, Long.parseLong(value));
			} catch (NumberFormatException e) {
				log.w(field.getName() + " cannot take " + value);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
}
