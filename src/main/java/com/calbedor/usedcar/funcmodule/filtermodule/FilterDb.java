/*
 * Reads filter definitions from the filter database into Filter, FilterItem and FilterItemChild
 * beans, with each query opening the database through FilterDBManager and closing it again in a
 * finally block. Results form three levels: getFilters lists filters, getFilterItems lists the
 * options of one filter by its ID, and getFilterItemChilds lists the sub-options of one item. At
 * each level rows come grouped, with a header bean whose TypeId is -100 placed before its group's
 * rows. Every query method returns null rather than an empty collection when nothing is found, the
 * database can't be opened, or an exception is caught.
 */
package com.calbedor.usedcar.funcmodule.filtermodule;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.Filter;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.FilterItem;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.FilterItemChild;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterDb {

	/**
	 * Application context from UsedCarApplication, handed to FilterDBManager.getInstance on every
	 * query.
	 */
	private Context mContext;
	/**
	 * Shared handle reassigned by every query method; the methods are synchronized on this
	 * instance, so only one call uses it at a time.
	 */
	private SQLiteDatabase db;

	private static FilterDb mBrandDataDb;

	/**
	 * Lazily creates the single instance; synchronized so two concurrent first callers cannot
	 * create two.
	 */
	public static synchronized FilterDb getInstance() {
		if (mBrandDataDb == null) {
			mBrandDataDb = new FilterDb();
		}
		return mBrandDataDb;
	}

	private FilterDb() {
		mContext = UsedCarApplication.getContext();
	}
	
	/**
	 * Builds the sort filter: a fixed Filter (ID 99, TypeId 1, key orderby, group 1) whose options
	 * are the FILTER_ORDERBY rows sorted by their OrderBy column.
	 */
	public synchronized Filter getOrderBy() {
		Object object = new Object();
		synchronized(object) {
			Cursor cursor = null;
			try {
				// Opened per call and closed in finally, so no handle outlives the call.
				db = FilterDBManager.getInstance(mContext).openDatabase();
				if (db != null) {
					Filter orderBy = new Filter();
					orderBy.ID = 99;
					orderBy.TypeId = 1;
					orderBy.Key = FilterKey.KEY_ORDERBY;
					orderBy.Title = "排序";
					orderBy.GroupIndex = 1;

					String sql = "SELECT ID,Key,Title,Value FROM FILTER_ORDERBY ORDER BY OrderBy ASC;";
					cursor = db.rawQuery(sql, null);
					List<FilterItem> items = new ArrayList<FilterItem>();
					while (cursor.moveToNext()) {
						FilterItem item = new FilterItem();
						item.ID = cursor.getInt(0);
						item.TypeId = 1;
						item.Key = cursor.getString(1);
						item.Title = cursor.getString(2);
						item.Value = cursor.getString(3);
						item.GroupIndex = 1;
						items.add(item);
					}

					// An empty table gives null, not a Filter with no items.
					if (items.size() > 0) {
						orderBy.setItems(items);
						return orderBy;
					} else {
						return null;
					}
				} else {
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
				FilterDBManager.getInstance(mContext).closeDb();
			}
			return null;
		}
	}

	/**
	 * Flattens FILTER_GROUP and FILTER into one list: for each group in TGroupIndex order, a
	 * header Filter (TypeId -100, GroupIndex and GroupTitle set) followed by that group's filters
	 * in OrderBy order, each carrying the TypeId from its own row.
	 */
	public synchronized List<Filter> getFilters() {
		Object object = new Object();
		synchronized(object) {
			Cursor groupCursor = null;
			Cursor cursor = null;

			try {
				db = FilterDBManager.getInstance(mContext).openDatabase();

				if (db != null) {

					List<Filter> items = new ArrayList<Filter>();
					String sqlFilterGroup = "SELECT TGroupIndex,TGroupTitle FROM FILTER_GROUP ORDER BY TGroupIndex ASC;";

					groupCursor = db.rawQuery(sqlFilterGroup, null);

					int filterGroupCount = 0;
					while (groupCursor.moveToNext()) {
						Filter filterGroup = new Filter();
						filterGroup.GroupIndex = groupCursor.getInt(0);
						filterGroup.GroupTitle = groupCursor.getString(1);
						filterGroup.TypeId = -100;
						items.add(filterGroup);

						filterGroupCount++;

						String sql = "SELECT ID,TypeId,Key,Title,SubTitle FROM FILTER WHERE GroupIndex = ? ORDER BY OrderBy ASC;";
						// One cursor variable is reused across groups, so the previous group's
						// cursor is closed before the next query; the finally block closes the
						// last one.
						if (cursor != null)
							cursor.close();
						cursor = db.rawQuery(sql, new String[] { String
								.valueOf(filterGroup.GroupIndex) });

						while (cursor.moveToNext()) {
							Filter item = new Filter();
							item.ID = cursor.getInt(0);
							item.TypeId = cursor.getInt(1);
							item.Key = cursor.getString(2);
							item.Title = cursor.getString(3);
							item.SubTitle = cursor.getString(4);
							item.GroupIndex = filterGroup.GroupIndex;
							if (FilterKey.KEY_ISPIC.equals(item.Key)) {//是否要看图排序默认选中
								item.setSel(true);
							}

							items.add(item);
						}
					}

					// When at least one group was read, a trailing header-style Filter with no
					// title is appended, its GroupIndex one past the group count: three groups
					// read give GroupIndex 4.
					if (items.size() > 0) {
						Filter filterGroup = new Filter();
						filterGroup.GroupIndex = filterGroupCount + 1;
						filterGroup.TypeId = -100;
						items.add(filterGroup);

						return items;
					} else {
						return null;
					}
				} else {
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (groupCursor != null)
					groupCursor.close();
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();

				FilterDBManager.getInstance(mContext).closeDb();
			}
			return null;
		}
	}

	/**
	 * Lists the options of filter filterId from FILTER_ITEM_GROUP and FILTER_ITEM, grouped the
	 * same way as getFilters but without the trailing entry; typeId and filterId are copied onto
	 * every option row while headers keep -100, and each option's ChildTypeId comes from its row.
	 */
	public synchronized List<FilterItem> getFilterItems(int filterId, int typeId) {

		Object object = new Object();
		synchronized(object) {
			Cursor groupCursor = null;
			Cursor cursor = null;
			try {
				db = FilterDBManager.getInstance(mContext).openDatabase();

				if (db != null) {

					List<FilterItem> items = new ArrayList<FilterItem>();
					String sqlFilterGroup = "SELECT TGroupIndex,TGroupTitle FROM FILTER_ITEM_GROUP WHERE FilterId = ? ORDER BY TGroupIndex ASC;";

					groupCursor = db.rawQuery(sqlFilterGroup, new String[] { String
							.valueOf(filterId) });

					int filterGroupCount = 0;
					while (groupCursor.moveToNext()) {
						FilterItem filterGroup = new FilterItem();
						filterGroup.GroupIndex = groupCursor.getInt(0);
						filterGroup.GroupTitle = groupCursor.getString(1);
						filterGroup.TypeId = -100;
						items.add(filterGroup);

						filterGroupCount++;

						String sql = "SELECT ID,ChildTypeId,Key,Value,Title,SubTitle FROM FILTER_ITEM WHERE FilterId = ? AND GroupIndex = ? ORDER BY OrderBy ASC;";
						if (cursor != null)
							cursor.close();
						cursor = db.rawQuery(
								sql,
								new String[] { String.valueOf(filterId),
										String.valueOf(filterGroup.GroupIndex) });

						while (cursor.moveToNext()) {
							FilterItem item = new FilterItem();
							item.ID = cursor.getInt(0);
							item.ChildTypeId = cursor.getInt(1);
							item.Key = cursor.getString(2);
							item.Value = cursor.getString(3);
							item.Title = cursor.getString(4);
							item.SubTitle = cursor.getString(5);
							item.TypeId = typeId;
							item.FilterId = filterId;
							item.GroupIndex = filterGroup.GroupIndex;
							items.add(item);
						}
					}

					if (items.size() > 0) {
						return items;
					}
					return null;
				} else {
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (groupCursor != null)
					groupCursor.close();
				if (cursor != null)
					cursor.close();

				if (db != null)
					db.close();

				FilterDBManager.getInstance(mContext).closeDb();
			}
			return null;
		}
	}

	/**
	 * Same grouping for the sub-options of item filterItemId, read from FILTER_ITEM_CHILD_GROUP
	 * and FILTER_ITEM_CHILD; each sub-option gets typeId and filterItemId from the arguments, and
	 * headers keep TypeId -100.
	 */
	public synchronized List<FilterItemChild> getFilterItemChilds(int filterItemId, int typeId) {
		Object object = new Object();
		synchronized(object) {
			Cursor groupCursor = null;
			Cursor cursor = null;

			try {
				db = FilterDBManager.getInstance(mContext).openDatabase();

				if (db != null) {

					List<FilterItemChild> items = new ArrayList<FilterItemChild>();
					String sqlFilterGroup = "SELECT TGroupIndex,TGroupTitle FROM FILTER_ITEM_CHILD_GROUP WHERE FilterItemId = ? ORDER BY TGroupIndex ASC;";

					groupCursor = db.rawQuery(sqlFilterGroup, new String[] { String
							.valueOf(filterItemId) });

					while (groupCursor.moveToNext()) {
						FilterItemChild filterGroup = new FilterItemChild();
						filterGroup.GroupIndex = groupCursor.getInt(0);
						filterGroup.GroupTitle = groupCursor.getString(1);
						filterGroup.TypeId = -100;
						items.add(filterGroup);

						String sql = "SELECT ID,Key,Value,Title,SubTitle FROM FILTER_ITEM_CHILD WHERE FilterItemId = ? AND GroupIndex = ? ORDER BY OrderBy ASC;";
						if (cursor != null)
							cursor.close();
						cursor = db.rawQuery(
								sql,
								new String[] { String.valueOf(filterItemId),
										String.valueOf(filterGroup.GroupIndex) });

						while (cursor.moveToNext()) {
							FilterItemChild item = new FilterItemChild();
							item.ID = cursor.getInt(0);
							item.Key = cursor.getString(1);
							item.Value = cursor.getString(2);
							item.Title = cursor.getString(3);
							item.SubTitle = cursor.getString(4);
							item.TypeId = typeId;
							item.FilterItemId = filterItemId;
							item.GroupIndex = filterGroup.GroupIndex;
							items.add(item);
						}
					}

					if (items.size() > 0) {
						return items;
					}
					return null;
				} else {
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (groupCursor != null)
					groupCursor.close();
				if (cursor != null)
					cursor.close();

				if (db != null)
					db.close();

				FilterDBManager.getInstance(mContext).closeDb();
			}
			return null;
		}
	}

	/**
	 * 获取开关对应的Value
	 * 
	 * @param filterId
	 * @return
	 */
	public synchronized String getFilterSwitchValue(int filterId) {
		Object obj = new Object();
		synchronized (obj) {
			Cursor cursor = null;
			try {
				db = FilterDBManager.getInstance(mContext).openDatabase();

				if (db != null) {
					// Takes only the first row the query returns for filterId; any other rows for
					// the same filter are ignored.
					String sql = "SELECT Value FROM FILTER_ITEM WHERE FilterId = ?;";
					cursor = db.rawQuery(sql,
							new String[] { String.valueOf(filterId) });
					String value = null;
					if (cursor.moveToFirst()) {
						value = cursor.getString(0);
					}
					// A null or empty Value column gives null, the same result as no row at all.
					if (!TextUtils.isEmpty(value)) {
						return value;
					}
					return null;
				} else {
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();

				if (db != null)
					db.close();

				FilterDBManager.getInstance(mContext).closeDb();
			}
			return null;
		}
	}

	/**
	 * 获取所有键和值对应的标题
	 * 
	 * @return Map<String, String>
	 */
	public synchronized Map<String, String> getAllTitles() {
		Object obj = new Object();
		synchronized (obj) {
			Cursor cursor = null;
			try {
				db = FilterDBManager.getInstance(mContext).openDatabase();

				if (db != null) {
					// Builds the lookup key by appending Value directly to Key with no separator,
					// so Key "color" and Value "3" give "color3"; rows whose Value is 'no_value'
					// are left out of both tables.
					String sql = "SELECT KEY ||value, title FROM FILTER_ITEM WHERE Value != 'no_value'"
							+ "\n\tUNION ALL"
							+ "\n  SELECT KEY || value, title FROM FILTER_ITEM_CHILD WHERE Value != 'no_value';";
					cursor = db.rawQuery(sql, null);
					String key = null;
					String value = null;
					Map<String, String> map = new HashMap<String, String>();
					while (cursor.moveToNext()) {
						key = cursor.getString(0);
						value = cursor.getString(1);
						// In SQLite concatenating NULL yields NULL, so a row with a null Key or
						// Value produces a null key and is skipped here along with empty titles; a
						// key seen again overwrites the earlier title.
						if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
							map.put(key, value);
						}
					}
					// An empty map is reported as null.
					if (map.size() > 0) {
						return map;
					}
					return null;
				} else {
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
				FilterDBManager.getInstance(mContext).closeDb();
			}
			return null;
		}
	}
}
