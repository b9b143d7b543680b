/*
 * Maps Entity objects to SQLCipher tables by reflection. Each Property from getProperties() is
 * matched, ignoring case, to a declared field of the same name, and String, Long and Boolean
 * fields are bound to or read from that property's column. Static helpers build CREATE TABLE text
 * from a Property array and drop tables by name. The perform* methods write, remove or load a
 * parent row and then walk its fields for children, fetching each child's DAO from the dynamic DB
 * manager's session. Each child row is tied to its parent by a "__foreignId" attribute that holds
 * the parent key. Fields whose name contains "_sdk" hold lists of plain values, each stored as one
 * row of the child type.
 */
package com.cognizant.trumobi.appintegration.clientsdk.db;

import android.content.Context;
import android.database.Cursor;

import com.cognizant.trumobi.appintegration.clientsdk.core.ClientSDKHelper;
import com.cognizant.trumobi.appintegration.clientsdk.dao.AbstractDao;
import com.cognizant.trumobi.appintegration.clientsdk.dao.Property;
import com.cognizant.trumobi.appintegration.clientsdk.dao.internal.DaoConfig;
import com.cognizant.trumobi.appintegration.clientsdk.exception.DBException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.ExceptionConstants;
import com.cognizant.trumobi.appintegration.clientsdk.exception.SDKException;
import com.cognizant.trumobi.security.TruBoxDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sqlcipher.database.SQLiteStatement;

public class EntityDao extends AbstractDao<Entity, Long> {
	/**
	 * Maps simple Java type names to SQL column types; createEntityTable puts the same three pairs
	 * on each call before building its query.
	 */
	private static HashMap queryMap = new HashMap();
	private static String TAG = "EntityDao";
	private static ClientSDKHelper clientSDKHelper;
	private static Context context;
	private static Property[] prop;
	/**
	 * Static, so each construction replaces it and every instance sees the table name of the most
	 * recently built DAO.
	 */
	private static String TableNameEntityDao;

	/**
	 * Sets the static context and helper that the perform* methods use to reach the DAO session.
	 */
	public EntityDao(DaoConfig config, String TableName) {
		super(config);
		context = ClientSDKHelper.getContext();
		clientSDKHelper = ClientSDKHelper.getInstance(context);
		TableNameEntityDao = TableName;
	}

	/**
	 * Leaves context and clientSDKHelper as an earlier construction set them.
	 */
	public EntityDao(DaoConfig config, DaoSession daoSession, String TableName) {
		super(config, daoSession);
		TableNameEntityDao = TableName;
	}

	@Override
	public void bindValues(SQLiteStatement stmt, Entity entity) {
		// Drops values from any earlier bind, so fields that are null this time stay unbound and
		// go in as NULL.
		stmt.clearBindings();
		Field[] attributes = entity.getClass().getDeclaredFields();
		try {
			Property[] properties = getProperties();
			// For each property, every declared field is scanned. A matching non-null field is
			// bound at ordinal + 1 because SQLite parameters count from 1. For example, a property
			// with ordinal 0 named "name" and field value "abc" gives bindString(1, "abc").
			// Booleans are stored as the text "true" or "false", and other field types are not
			// bound.
			for (int i = 0; i < properties.length; i++) {
				for (Field field : attributes) {
					String dataType = field.getType().getSimpleName();
					// Lets the loop read private fields of the entity.
					field.setAccessible(true);
					if (field.getName().equalsIgnoreCase(properties[i].name) && field.get(entity) != null) {
						if (dataType.equalsIgnoreCase("String")) {
							stmt.bindString(properties[i].ordinal + 1, (String) field.get(entity));
						} else if (dataType.equalsIgnoreCase("Long")) {
							stmt.bindLong(properties[i].ordinal + 1, (Long) field.get(entity));
						} else if (dataType.equalsIgnoreCase("Boolean")) {
							stmt.bindString(properties[i].ordinal + 1, Boolean.toString((Boolean) field.get(entity)));
						}
					}
				}

			}

		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Long getKey(Entity entity) {
		// Stays null when no primary-key property matches a non-null field; if several primary-key
		// properties match, the last one read wins. The cast requires the field to hold a Long.
		Long keyId = null;

		try {
			if (entity != null) {
				Field[] attributes = entity.getClass().getDeclaredFields();
				Property[] properties = getProperties();
				for (int i = 0; i < properties.length; i++) {
					if (properties[i].primaryKey) {
						for (Field field : attributes) {
							field.setAccessible(true);
							if (field.getName().equalsIgnoreCase(properties[i].name) && field.get(entity) != null) {
								keyId = (Long) field.get(entity);
							}
						}
					}
				}

				return keyId;
			} else {
				return null;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		// Reached only after a caught reflection error, returning whatever key had been read
		// before it.
		return keyId;
	}

	@Override
	public boolean isEntityUpdateable() {
		return true;
	}

	@Override
	public Entity readEntity(Cursor cursor, int offset) {

		// Derives the model class from the DAO class: "dao" becomes "model" in the package and
		// "Dao" is dropped from the simple name. For this class, "...clientsdk.db" has no "dao"
		// and "EntityDao" gives "Entity", so ...clientsdk.db.Entity is loaded.
		String Pack = this.getClass().getPackage().getName();
		Pack = Pack.replace("dao", "model");
		String classname = this.getClass().getSimpleName();
		classname = classname.replace("Dao", "");
		Entity entity = null;

		try {
			Class c = Class.forName(Pack + "." + classname);

			entity = (Entity) c.newInstance();

			Field[] attributes = entity.getClass().getDeclaredFields();

			Property[] properties = getProperties();
			// Column offset + i is read for the property at index i, so the cursor's columns must
			// follow the order of the property array.
			for (int i = 0; i < properties.length; i++) {
				for (Field field : attributes) {

					String dataType = field.getType().getSimpleName();
					field.setAccessible(true);
					if (field.getName().equalsIgnoreCase(properties[i].name)) {
						if (dataType.equalsIgnoreCase("String")) {
							field.set(entity, cursor.getString(offset + i));
						} else if (dataType.equalsIgnoreCase("Long")) {

							field.set(entity, cursor.getLong(offset + i));
						} else if (dataType.equalsIgnoreCase("Boolean")) {

							// Only a stored value equal to "true", ignoring case, gives true; any
							// other text or NULL gives false.
							if (cursor.getString(offset + i) != null && cursor.getString(offset + i).equalsIgnoreCase("true")) {
								field.set(entity, true);
							} else {
								field.set(entity, false);
							}

						}
					}
				}
			}

		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}

		// Null when the class cannot be found or built; after an access error the entity may be
		// partly filled.
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, Entity entity, int offset) {

		try {
			Field[] attributes = entity.getClass().getDeclaredFields();

			Property[] properties = getProperties();
			for (int i = 0; i < properties.length; i++) {
				for (Field field : attributes) {

					String dataType = field.getType().getSimpleName();
					field.setAccessible(true);
					// Unlike the other overload, only fields that are already non-null on the
					// passed entity are overwritten; null fields stay null.
					if (field.getName().equalsIgnoreCase(properties[i].name) && field.get(entity) != null) {
						if (dataType.equalsIgnoreCase("String")) {
							field.set(entity, cursor.getString(offset + i));
						} else if (dataType.equalsIgnoreCase("Long")) {

							field.set(entity, cursor.getLong(offset + i));
						} else if (dataType.equalsIgnoreCase("Boolean")) {

							if (cursor.getString(offset + i) != null && cursor.getString(offset + i).equalsIgnoreCase("true")) {
								field.set(entity, true);
							} else {
								field.set(entity, false);
							}
						}

					}
				}

			}

		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {

		// Reads column offset + 1 as an int and widens it to Long; a NULL column gives a null key.
		return cursor.isNull(offset + 1) ? null : (long) cursor.getInt(offset + 1);
	}

	@Override
	public Long updateKeyAfterInsert(Entity entity, long rowId) {

		try {

			if (entity == null) {
				return null;
			}

			// Writes rowId into every field matching a primary-key property, boxed as a Long, so
			// such fields must accept a Long.
			Field[] attributes = entity.getClass().getDeclaredFields();

			Property[] properties = getProperties();
			for (int i = 0; i < properties.length; i++) {
				if (properties[i].primaryKey) {
					for (Field field : attributes) {
						field.setAccessible(true);
						if (field.getName().equalsIgnoreCase(properties[i].name)) {
							field.set(entity, rowId);
						}
					}
				}
			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		// Returned even when a reflection error was printed and the field was not set.
		return rowId;
	}

	public static void createEntityTable(TruBoxDatabase db, boolean ifNotExists, String query) {
		// Executes the given statement text directly.
		db.execSQL(query);
	}

	public static void createEntityTable(TruBoxDatabase db, boolean ifNotExists, String tableName, Property[] properties) {

		prop = properties;

		queryMap.put("String", "TEXT");
		queryMap.put("Long", "INTEGER");
		queryMap.put("Boolean", "BOOLEAN");

		StringBuffer query = new StringBuffer();
		String primary = null;
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";

		// For properties [__Id Long key, name String] and table "T" with ifNotExists, the result
		// is "CREATE TABLE IF NOT EXISTS  T (__Id INTEGER PRIMARY KEY AUTOINCREMENT ,name TEXT);".
		query.append("CREATE TABLE " + constraint + " " + tableName + " (");
		for (int i = 0; i < properties.length; i++) {
			primary = "";
			if (properties[i].primaryKey) {
				// An ORCHESTRATION_ID key gets no AUTOINCREMENT, so its values come from the
				// caller, while other keys are assigned by SQLite.
				if (properties[i].columnName.equalsIgnoreCase("ORCHESTRATION_ID")) {
					primary = " PRIMARY KEY ";
				} else {
					primary = " PRIMARY KEY AUTOINCREMENT ";
				}
			}

			query.append(properties[i].columnName);
			query.append(" ");
			query.append(queryMap.get(properties[i].type.getSimpleName()));
			query.append(primary);

			if (i == properties.length - 1) {
				query.append(");");
			} else {
				query.append(",");
			}
		}
		db.execSQL(query.toString());
	}

	public static void dropEntityTable(TruBoxDatabase db, boolean ifExists, String tableName) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + tableName + "'";
		db.execSQL(sql);
	}

	/*
	 * Function Name - performInsert
	 * 
	 * Function Description - This function inserts the given entity object to
	 * SQLite Database having given attributes.
	 * 
	 * Function Parameters - Entity entity Return Type- void
	 */

	public void performInsert(Entity entity) throws SDKException {

		performInsertOrUpdate(entity, "insert");
	}

	/*
	 * Function Name - performUpdate
	 * 
	 * Function Description - This function updates the SQLite Database with the
	 * given entity object values.
	 * 
	 * Function Parameters - Entity entity Return Type- void
	 */
	public void performUpdate(Entity entity) throws SDKException {

		performInsertOrUpdate(entity, "update");
	}

	/**
	 * Writes the parent row, then walks its declared fields and inserts children through
	 * performInsert, which recurses so grandchildren are stored too.
	 */
	private void performInsertOrUpdate(Entity entity, String action) throws SDKException {
		try {

			// The DAO is looked up before the null check, so a null entity fails here and surfaces
			// as a DBException with the general DB code.
			EntityDao dao = clientSDKHelper.getDynamicDBManager().getDaoSession(context)
					.getDao(entity.getClass());
			Long __id = null;

			if (entity != null) {
				// Insert uses insertOrReplace, so a row with the same key is replaced rather than
				// rejected. Children below are inserted for an update too; an update first removes
				// the value rows of the "_sdk" lists.
				if (action.equalsIgnoreCase("insert"))
					dao.insertOrReplace(entity);
				else
					dao.update(entity);

				// Read after the write, so children carry the key value held by the stored parent.
				__id = dao.getKey(entity);
				for (Field field : entity.getClass().getDeclaredFields()) {
					String dataType = field.getType().getSimpleName();
					field.setAccessible(true);
					if (field.getName().contains("_sdk")) {
						// For a field "tags_sdk" declared as List<TagsChild>, listField is "tags".
						// Each value in the entity's "tags" attribute becomes a new TagsChild
						// whose "__foreignId" is the parent key and whose "tags" is that value.
						String listField = field.getName().replace("_sdk", "");
						// The cast needs the "_sdk" field declared with a type argument; otherwise
						// the ClassCastException is wrapped as a DBException.
						ParameterizedType listType = (ParameterizedType) field
								.getGenericType();
						Class<?> childClass = (Class<?>) listType
								.getActualTypeArguments()[0];
						List values = (List) entity.getAttribute(listField);

						// An update stores the list anew, so the rows of the values stored before go.
						if (action.equalsIgnoreCase("update")) {
							EntityDao childDao = clientSDKHelper.getDynamicDBManager()
									.getDaoSession(context).getDao(childClass);
							for (Entity oldChild : childDao.queryRaw("where __foreignId=?", String.valueOf(__id))) {
								childDao.delete(oldChild);
							}
						}

						// A null or empty list adds no child rows.
						if (values != null && values.size() > 0) {
							for (int si = 0; si < values.size(); si++) {
								Entity childEntity = (Entity) childClass
										.newInstance(); // instantiate the type

								childEntity.setAttribute("__foreignId", __id);
								childEntity.setAttribute(listField, values.get(si));
								performInsert(childEntity);

							}
						}
					} else {
						// Null fields are skipped. List items that are not Entity objects are
						// ignored, and a non-Entity field's own column was already written with
						// the parent row.
						if (field.get(entity) != null) {
							if (dataType.equalsIgnoreCase("List")) {
								List children = (List) field.get(entity);
								for (Object item : children) {
									if (item instanceof Entity) {
										Entity childEntity = (Entity) item;
										childEntity.setAttribute("__foreignId", __id);
										performInsert(childEntity);
									}

								}
							} else if (field.get(entity) instanceof Entity) {
								Entity childEntity = (Entity) field.get(entity);
								childEntity.setAttribute("__foreignId", __id);
								performInsert(childEntity);
							}
						}
					}
				}
			}
		} catch (IllegalAccessException e) {
			// Reflection errors get their own codes, an SDKException from a nested call passes up
			// unchanged, and anything else is wrapped with the general DB code.
			throw new DBException(ExceptionConstants.ILLEGALACCESS_ERRORCODE, e.getMessage(), e);
		} catch (IllegalArgumentException e) {
			throw new DBException(ExceptionConstants.ILLEGALARG_ERRORCODE, e.getMessage(), e);
		} catch (SDKException e) {
			e.printStackTrace();
			throw e;

		} catch (Exception e) {
			throw new DBException(ExceptionConstants.DB_ERRORCODE, e.getMessage(), e);
		}

	}

	/*
	 * Function Name - performDelete
	 * 
	 * Function Description - This function deletes the given entity object from
	 * SQLite Database having given attributes.
	 * 
	 * Function Parameters - Entity entity Return Type- void
	 */

	public void performDelete(Entity entity) throws SDKException {
		// Deletes depth first: children and their descendants go through recursive performDelete
		// before the parent row. Children are found by querying each child table for "__foreignId"
		// equal to the entity's "__Id" attribute, not by the objects held in its fields. A null
		// entity does nothing.
		try {

			if (entity != null) {
				String where = "where __foreignId=?";
				boolean delFlag = true;
				for (Field field : entity.getClass().getDeclaredFields()) {
					String dataType = field.getType().getSimpleName();
					field.setAccessible(true);
					if (field.getName().contains("_sdk")) {
						ParameterizedType listType = (ParameterizedType) field
								.getGenericType();
						Class<?> childClass = (Class<?>) listType
								.getActualTypeArguments()[0];
						Entity childEntity = (Entity) childClass.newInstance();
						EntityDao childDao = clientSDKHelper.getDynamicDBManager()
								.getDaoSession(context).getDao(childEntity.getClass());
						List<Entity> childList = childDao.queryRaw(where,
								String.valueOf(entity.getAttribute("__Id")));
						if (childList.size() > 0) {

							for (Entity delEntity : childList) {
								performDelete(delEntity);
							}
						}
					} else {
						if (field.get(entity) != null) {
							if (dataType.equalsIgnoreCase("List")) {
								List children = (List) field.get(entity);
								// The child table is queried once for each Entity item, so a list
								// of n items of one class runs the same query n times. Rows
								// already deleted by an earlier pass are not returned again.
								for (Object item : children) {
									if (item instanceof Entity) {
										Entity childEntity = (Entity) item;

										EntityDao childDao = clientSDKHelper
												.getDynamicDBManager()
												.getDaoSession(context).getDao(
														childEntity.getClass());
										List<Entity> childList = childDao
												.queryRaw(where, String.valueOf(entity
														.getAttribute("__Id")));

										for (Entity delEntity : childList) {
											performDelete(delEntity);
										}

									}

								}
							} else if (field.get(entity) instanceof Entity) {

								Entity childEntity = (Entity) field.get(entity);
								EntityDao childDao = clientSDKHelper.getDynamicDBManager()
										.getDaoSession(context).getDao(childEntity.getClass());

								// Only this single-child branch checks for a missing "__Id" before
								// querying.
								if (entity.getAttribute("__Id") != null) {
									List<Entity> childList = childDao.queryRaw(where,
											String.valueOf(entity.getAttribute("__Id")));
									for (Entity delEntity : childList) {
										performDelete(delEntity);
									}
								}

							}
						}
					}
				}
				// Removed last, after every child row has gone.
				EntityDao dao = clientSDKHelper.getDynamicDBManager()
						.getDaoSession(context).getDao(entity.getClass());
				dao.delete(entity);

			}

		} catch (IllegalAccessException e) {
			throw new DBException(ExceptionConstants.ILLEGALACCESS_ERRORCODE, e.getMessage(), e);

		} catch (SDKException e) {

			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			throw new DBException(ExceptionConstants.DB_ERRORCODE, e.getMessage(), e);

		}
	}

	/*
	 * Function Name - performRead
	 * 
	 * Function Description - This function reads one record from SQLite
	 * Database off the given model or it's children if any.
	 * 
	 * Function Parameters - Entity entity Return Type- Entity
	 */
	public Entity performRead(Entity entity) throws SDKException {

		List<Entity> singleEntity = performSelect(entity, "read");

		// Returns the first row found, or null when nothing matches.
		if (singleEntity != null && singleEntity.size() > 0) {
			return singleEntity.get(0);
		} else {
			return null;
		}
	}

	/*
	 * Function Name - performReadAll
	 * 
	 * Function Description - This function reads all the records from SQLite
	 * Database off the given model's table or it's child tables if any.
	 * 
	 * Function Parameters - Entity entity Return Type- List<Entity>
	 */
	public List<Entity> performReadAll(Entity entity) throws SDKException {

		List<Entity> multipleEntity = performSelect(entity, "readAll");

		// An empty result becomes null, so callers must test for null rather than for an empty
		// list.
		if (multipleEntity != null && multipleEntity.size() > 0) {
			return multipleEntity;
		} else {
			return null;
		}

	}

	private List<Entity> performSelect(Entity entity, String readType) throws SDKException {

		List<Entity> parentList = null;

		try {
			// The key is read with this DAO's properties, using the field that matches the
			// primary-key property.
			Long __Id = getKey(entity);

			EntityDao parentDao = clientSDKHelper.getDynamicDBManager().getDaoSession(context)
					.getDao(entity.getClass());
			String parentWhere = "where __Id=?";
			// A "read" on an entity without a key falls through to loadAll, so performRead then
			// returns the first stored row.
			if (readType.equalsIgnoreCase("read") && __Id != null) {
				parentList = parentDao.queryRaw(parentWhere, String.valueOf(__Id));
			} else {
				parentList = parentDao.loadAll();
			}

			for (Entity parentEntity : parentList) {

				if (parentEntity != null) {
					List<Entity> childList = null;
					String where = "where __foreignId=?";

					for (Field field : parentEntity.getClass().getDeclaredFields()) {
						// Uses the full class name, unlike the simple names elsewhere, so the
						// checks below compare against "java.lang.String" and similar names.
						String dataType = field.getType()
								.getName();
						field.setAccessible(true);

						if (field.getName().contains("_sdk")) {
							ParameterizedType listType = (ParameterizedType) field
									.getGenericType();
							Class<?> childClass = (Class<?>) listType
									.getActualTypeArguments()[0];

							Entity childEntity = (Entity) childClass.newInstance(); // instantiate the type

							EntityDao childDao = clientSDKHelper.getDynamicDBManager()
									.getDaoSession(context).getDao(childEntity.getClass());
							childList = childDao.queryRaw(where,
									String.valueOf(parentEntity.getAttribute("__Id")));
							List valList = new ArrayList();

							// For "tags_sdk" this gives "tags". The stored values of that
							// attribute are collected from the child rows and set on the parent as
							// one list.
							String valFieldName = field.getName().replaceAll("_sdk", "").trim();
							for (Entity selEntity : childList) {
								valList.add(selEntity.getAttribute(valFieldName));
							}
							parentEntity.setAttribute(valFieldName, valList);
						} else {
							if (dataType.equalsIgnoreCase("java.util.List")) {

								ParameterizedType listType = (ParameterizedType) field
										.getGenericType();
								Class<?> childClass = (Class<?>) listType
										.getActualTypeArguments()[0];

								// Only lists of entities are loaded from child tables. The type's text
								// carries a "class " prefix, as in "class java.lang.Long".
								if (!(listType.getActualTypeArguments()[0].toString()
										.contains("java.lang.String")
										|| listType.getActualTypeArguments()[0].toString()
												.contains("java.lang.Long")
										|| listType.getActualTypeArguments()[0].toString()
												.contains("java.lang.Boolean") || listType
										.getActualTypeArguments()[0].toString().contains(
												"java.lang.Double") || listType
										.getActualTypeArguments()[0].toString().contains(
												"java.lang.Float"))) {
									Entity childEntity = (Entity) childClass.newInstance(); // instantiate
									// the type

									EntityDao childDao = clientSDKHelper
											.getDynamicDBManager().getDaoSession(context).getDao(
													childEntity.getClass());

									List<Entity> childList1 = childDao.queryRaw(where,
											String.valueOf(parentEntity.getAttribute("__Id")));

									List<Entity> innerList = new ArrayList();
									// Each child is read again through performSelect by its own
									// key, so its nested children are filled too. get(0) takes the
									// single row that this read returns.
									for (Entity entityList : childList1) {
										innerList.add(performSelect(entityList, "read")
												.get(0));
									}
									parentEntity.setAttribute(field.getName(), innerList);
								}

							} else {
								// Fields of any other type are treated as one child entity, and
								// its DAO is looked up by the class name.
								if (!(dataType.equalsIgnoreCase("java.lang.String")
										|| dataType.equalsIgnoreCase("java.lang.Long")
										|| dataType.equalsIgnoreCase("java.lang.Boolean")
										|| dataType.equalsIgnoreCase("java.util.List") || dataType
										.equalsIgnoreCase("java.lang.Double")
										|| dataType.equalsIgnoreCase("java.lang.Float"))) {
									EntityDao childDao = clientSDKHelper.getDynamicDBManager()
											.getDaoSession(context).getDao(dataType);

									List<Entity> childList1 = childDao.queryRaw(where,
											String.valueOf(parentEntity.getAttribute("__Id")));

									// When several child rows match, each one overwrites the
									// field, so the last row read stays.
									for (Entity singleEntity : childList1) {
										parentEntity.setAttribute(field.getName(),
												performSelect(singleEntity, "read").get(0));
									}
								}
							}
						}
					}
				}

			}

		} catch (IllegalAccessException e) {
			// Every failure, including an SDKException from a nested read, is wrapped as a
			// DBException with the matching code.
			throw new DBException(ExceptionConstants.ILLEGALACCESS_ERRORCODE, e.getMessage(), e);

		} catch (Exception e) {
			throw new DBException(ExceptionConstants.DB_ERRORCODE, e.getMessage(), e);

		}
		return parentList;
	}

}
