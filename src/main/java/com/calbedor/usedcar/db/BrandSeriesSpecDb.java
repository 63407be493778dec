/*
 * Keeps a local SQLite catalogue of car brands, series and specs in the tables CarBrand, CarSeries
 * and CarSpec, where a spec's FatherId is its series id and a series' FatherId is its brand id.
 * updateCarsDb writes a nested JSON tree into these tables in one transaction, and the readers
 * turn rows back into MBrands, MSeries and MSpec objects, often grouped in insertion-ordered maps
 * with optional placeholder entries under "*". Each call opens a handle through CarDBManager, then
 * closes the cursor and the handle and calls closeDb in finally. The shared db and cursor fields
 * are reassigned by most calls, which is why most public methods are synchronized on the single
 * instance.
 */
package com.calbedor.usedcar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.calbedor.usedcar.bean.MBrands;
import com.calbedor.usedcar.bean.MSeries;
import com.calbedor.usedcar.bean.MSpec;
import com.calbedor.usedcar.constants.UsedCarConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * brand,series,spec 汽车封装
 */
public class BrandSeriesSpecDb extends BaseDb {
	public static final String VALUE_ALL = "全部";
	/**
	 * Map key for the placeholder group; it is put into each LinkedHashMap before any data rows,
	 * so it always comes first when iterating.
	 */
	public static final String KEY_ALL = "*";
	public static final String HOT_BRAND = "热门品牌";
	public static final String ALL_SERIES = "全部车系";
	public static final String ALL_SPEC = "全部车型";
	/**
	 * Reassigned by most calls and closed in their finally blocks, so these fields hold nothing
	 * useful between calls.
	 */
	private SQLiteDatabase db;
	private Cursor cursor;
	private final Context mContext;
	private static BrandSeriesSpecDb mBrandDataDb;

	/**
	 * Lazy singleton; the static lock stops two first callers from each building an instance, and
	 * the Context from the first call is the one kept.
	 */
	public synchronized static BrandSeriesSpecDb getInstance(Context context) {
		if (mBrandDataDb == null) {
			mBrandDataDb = new BrandSeriesSpecDb(context);
		}
		return mBrandDataDb;
	}

	private BrandSeriesSpecDb(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * 获取DB的最大CarId
	 * 
	 */
	public int querryMaxCarId() {
		// Stays 0 when CarDBManager cannot open the database.
		int max = 0;
		SQLiteDatabase mSqLiteDatabase = CarDBManager.getInstance(mContext)
				.openDatabase();
		if (mSqLiteDatabase != null) {
			Cursor mCursor = mSqLiteDatabase.rawQuery(
					"select MAX(SpecId) from CarSpec", null);
			// An aggregate without GROUP BY always yields exactly one row, so the first moveToNext
			// lands on the result.
			mCursor.moveToNext();
			max = mCursor.getInt(0);
			if (mCursor != null) {
				mCursor.close();
			}
			if (mSqLiteDatabase != null) {
				mSqLiteDatabase.close();
			}
			CarDBManager.getInstance(mContext).closeDb();
		}
		return max;
	}

	/**
	 * 此处update不是真正意义的update，直接用insert写入数据
	 */

	public synchronized void updateCarsDb(JSONObject jsonObj) {

		// Nothing is written when the database cannot be opened.
		db = CarDBManager.getInstance(mContext).openDatabase();
		if (db == null) {
			return;
		}
		// All inserts share one transaction, so they are committed together. If any id or year
		// fails Integer.parseInt (for example "12a"), the NumberFormatException skips
		// setTransactionSuccessful, and endTransaction rolls back every row written so far.
		db.beginTransaction();
		try {
			// Expected shape is result.brandidlist[].serieslist[].productlist[]. For each brand,
			// each series' specs are written before that series' row, and the brand row is written
			// after all of its series.
			if (!jsonObj.isNull("result")) {
				JSONObject result = jsonObj.optJSONObject("result");
				JSONArray brandArr = result.optJSONArray("brandidlist");
				for (int i = 0; i < brandArr.length(); i++) {

					JSONObject brandTemp = brandArr.optJSONObject(i);
					String brandid = brandTemp.optString("brandid");
					String brandname = brandTemp.optString("brandname");
					String firstletter = brandTemp.optString("firstletter");
					String logourl = brandTemp.optString("logourl");
					String orderby = brandTemp.optString("orderby");
					// A blank id skips only this brand; a non-blank, non-numeric id throws and
					// ends the whole update without a commit.
					if (TextUtils.isEmpty(brandid.trim())) {
						continue;
					}
					int brandId = Integer.parseInt(brandid);
					// A brand with no serieslist, a non-positive id, an empty name or an empty
					// first letter is skipped along with all of its series and specs.
					if (!brandTemp.isNull("serieslist") && brandId > 0
							&& brandname.length() > 0
							&& firstletter.length() > 0) {
						JSONArray series = brandTemp.optJSONArray("serieslist");

						for (int j = 0; j < series.length(); j++) {
							JSONObject seriesTemp = series.optJSONObject(j);
							String seriesid = seriesTemp.optString("seriesid");
							String seriesname = seriesTemp
									.optString("seriesname");
							String fatoryid = seriesTemp
									.optString("factoryid");
							String fatoryName = seriesTemp
									.optString("factoryname");
							if (TextUtils.isEmpty(seriesid.trim())) {
								continue;
							}
							int seriId = Integer.parseInt(seriesid);

							if (!seriesTemp.isNull("productlist") && seriId > 0
									&& seriesname.length() > 0) {
								JSONArray product = seriesTemp
										.optJSONArray("productlist");
								for (int k = 0; k < product.length(); k++) {

									JSONObject currentProduct = product
											.optJSONObject(k);
									String productid = currentProduct
											.optString("productid");
									String productname = currentProduct
											.optString("productname");
									// -1 marks a missing year; a non-numeric year throws like a
									// bad id.
									int productyear = -1;
									if (!TextUtils.isEmpty(currentProduct
											.optString("productyear"))) {
										productyear = Integer
												.parseInt(currentProduct
														.optString("productyear"));
									}
									if (TextUtils.isEmpty(productid.trim())) {
										continue;
									}
									int pid = Integer.parseInt(productid);
									// SQLiteDatabase.insert reports a rejected row, such as a key
									// conflict, by returning -1 rather than throwing, so one bad
									// spec does not stop the loop.
									if (pid > 0 && productname.length() > 0) {
										ContentValues cv = new ContentValues();
										try {

											cv.put("SpecId", pid);
											cv.put("Name", productname);
											cv.put("Year", productyear);
											cv.put("FatherId", seriId);
											db.insert("CarSpec", null, cv);
										} catch (SQLException e) {
											e.printStackTrace();
										}
									}
								}
							}
							// The series row is written even when productlist is missing or empty.
							// Its Orderby column gets the enclosing brand's orderby value, because
							// the series JSON is never read for one.
							try {
								if (!TextUtils.isEmpty(seriesid)
										&& !TextUtils.isEmpty(seriesname)
										&& !TextUtils.isEmpty(brandid)) {
									db.execSQL(
											"insert into CarSeries(SeriesId, Name, FatherId,FactoryId,FactoryName,Orderby) values(?, ?, ?,?,?,? )",
											new Object[] { seriesid,
													seriesname, brandid,
													fatoryid, fatoryName,
													orderby });
								}
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}

						// Requires only that serieslist had entries, not that any series row was
						// actually inserted.
						if (brandId > 0 && series.length() > 0
								&& brandname.length() > 0) {
							try {
								db.execSQL(
										"insert into CarBrand(BrandId, Name,FirstLetter,LogoUrl) values(?, ?, ? ,?)",
										new Object[] { brandid, brandname,
												firstletter, logourl });
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}

					}
				}
			}

			db.setTransactionSuccessful();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} finally {
			// Commits only if setTransactionSuccessful was reached; otherwise the batch is
			// discarded. The handle is then closed and the manager told to close.
			db.endTransaction();
			if (db != null) {
				db.close();
			}
			CarDBManager.getInstance(mContext).closeDb();
		}
	}

	/**
	 * Reads every row into a map from column name to string value. The caller's handle is left
	 * open; only the cursor is closed here.
	 */
	private List<HashMap<String, String>> querryTable(SQLiteDatabase dbs,
			String SQL) {
		List<HashMap<String, String>> results = new ArrayList<HashMap<String, String>>();
		Cursor cur = dbs.rawQuery(SQL, null);
		while (cur.moveToNext()) {
			HashMap<String, String> rowMap = new HashMap<String, String>();
			String[] names = cur.getColumnNames();
			for (String name : names) {
				rowMap.put(name, cur.getString(cur.getColumnIndex(name)));
			}
			if (rowMap.size() > 0) {
				results.add(rowMap);
			}
		}
		cur.close();
		return results;
	}

	/**
	 * 按名称匹配品牌，无结果时再匹配车系
	 */
	public synchronized HashMap<String, String> fuzzyBrand(String value) {
		// Matches Name by equality, not by pattern. Returns the first brand by BrandId, else the
		// first series by Orderby, else null. The map keys are the table's column names, so a
		// brand hit carries BrandId and a series hit carries SeriesId.
		if (TextUtils.isEmpty(value)) {
			return null;
		}
		HashMap<String, String> mapResults = null;
		SQLiteDatabase dbs = CarDBManager.getInstance(mContext).openDatabase();
		if (null == dbs) {
			return mapResults;
		}
		try {
			if (value.trim().length() > 0) {
				// 去掉单引号，避免破坏拼接的SQL语句
				if (value.indexOf("'") >= 0) {
					value = value.replace("'", "");
				}
				String strSql = "SELECT * FROM CarBrand WHERE Name = '" + value
						+ "' order by BrandId";
				List<HashMap<String, String>> brandResults = querryTable(dbs,
						strSql);
				if (brandResults.size() > 0) {

					mapResults = brandResults.get(0);
				} else {
					String sql2 = "SELECT * FROM CarSeries WHERE Name = '"
							+ value + "' order by Orderby";
					List<HashMap<String, String>> seriesResults = querryTable(
							dbs, sql2);
					if (seriesResults.size() > 0) {
						mapResults = seriesResults.get(0);
					}
				}
			}
		} catch (NumberFormatException e) {
		} finally {
			if (null != dbs) {
				dbs.close();
			}
		}
		return mapResults;
	}

	/**
	 * 从数据库中取出所有汽车品牌,
	 * 
	 */
	public synchronized Map<String, ArrayList<MBrands>> getBrandsEx(
			boolean isNeedUnlimited) {
		// The lock object is new on each call, so only the method-level lock keeps callers apart.
		synchronized (new Object()) {
			Map<String, ArrayList<MBrands>> brandMap = null;
			try {
				db = CarDBManager.getInstance(mContext).openDatabase();
				if (db == null) {
					return null;
				}
				// Insertion order is kept: the "*" placeholder first, then the first letters in
				// the ascending order returned by the query. For example, rows with letters A, A
				// and B give the keys "*", "A" (two brands) and "B".
				brandMap = new LinkedHashMap<String, ArrayList<MBrands>>();

				ArrayList<MBrands> brandList = new ArrayList<MBrands>();
				if (isNeedUnlimited) {
					brandList.add(new MBrands(
							UsedCarConstants.UNRESTRICT_BRAND, "不限品牌", ""));
					brandMap.put(KEY_ALL, brandList);
				}

				cursor = db.rawQuery(
						"select BrandId,Name,FirstLetter,LogoUrl from CarBrand order by FirstLetter asc",
						null);
				while (cursor.moveToNext()) {
					// Column indexes follow the select list: 0 BrandId, 1 Name, 2 FirstLetter, 3
					// LogoUrl.
					String initial = cursor.getString(2);
					if (!brandMap.containsKey(initial)) {
						ArrayList<MBrands> templist = new ArrayList<MBrands>();

						MBrands brands = new MBrands(cursor.getInt(0),
								cursor.getString(1), cursor.getString(3));
						templist.add(brands);
						brandMap.put(initial, templist);
					} else {

						ArrayList<MBrands> templist = brandMap.get(initial);
						MBrands brands = new MBrands(cursor.getInt(0),
								cursor.getString(1), cursor.getString(3));
						templist.add(brands);
					}
				}
			} catch (Exception e) {
				// Any failure returns null instead of a partial map; the finally block still
				// releases the cursor and the handle.
				e.printStackTrace();
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
				CarDBManager.getInstance(mContext).closeDb();
			}
			return brandMap;
		}
	}

	/**
	 * 从数据库中取出所有汽车品牌,
	 * 
	 */
	public synchronized Map<String, ArrayList<MBrands>> getBrandsEx(
			boolean isNeedUnlimited, boolean isNeedHotBrand) {

		synchronized (new Object()) {
			Map<String, ArrayList<MBrands>> brandMap = null;
			try {
				db = CarDBManager.getInstance(mContext).openDatabase();
				if (db == null) {
					return null;
				}
				brandMap = new LinkedHashMap<String, ArrayList<MBrands>>();

				ArrayList<MBrands> brandList = new ArrayList<MBrands>();
				if (isNeedUnlimited) {
					brandList.add(new MBrands(
							UsedCarConstants.UNRESTRICT_BRAND, "全部品牌", ""));
					brandMap.put(KEY_ALL, brandList);
				}

				// Put after "*" and before the letter groups, so the order is "*", the hot-brand
				// group, then the letters. The hot entry reuses the unrestricted brand id with its
				// own label.
				if (isNeedHotBrand) {
					ArrayList<MBrands> hotBrandList = new ArrayList<MBrands>();
					hotBrandList.add(new MBrands(
							UsedCarConstants.UNRESTRICT_BRAND, "热门品牌", ""));
					brandMap.put(HOT_BRAND, hotBrandList);
				}

				cursor = db.rawQuery(
						"select BrandId,Name,FirstLetter,LogoUrl from CarBrand order by FirstLetter asc",
						null);
				while (cursor.moveToNext()) {
					String initial = cursor.getString(2);
					if (!brandMap.containsKey(initial)) {
						ArrayList<MBrands> templist = new ArrayList<MBrands>();

						MBrands brands = new MBrands(cursor.getInt(0),
								cursor.getString(1), cursor.getString(3));
						templist.add(brands);
						brandMap.put(initial, templist);
					} else {

						ArrayList<MBrands> templist = brandMap.get(initial);
						MBrands brands = new MBrands(cursor.getInt(0),
								cursor.getString(1), cursor.getString(3));
						templist.add(brands);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
				CarDBManager.getInstance(mContext).closeDb();
			}
			return brandMap;
		}
	}

	/**
	 * 取指定品牌下所有车系
	 * 
	 * @param brandId
	 *            品牌ID
	 * 
	 */
	public synchronized Map<String, ArrayList<MSeries>> getSeriesGroup(
			int brandId, boolean isNeedUnlimited) {
		synchronized (new Object()) {
			db = CarDBManager.getInstance(mContext).openDatabase();
			Map<String, ArrayList<MSeries>> seriesMap = null;
			if (db == null) {
				return seriesMap;
			}

			// Series are grouped by FactoryName in Orderby order, and the "*" placeholder group
			// comes first when requested.
			seriesMap = new LinkedHashMap<String, ArrayList<MSeries>>();
			ArrayList<MSeries> seriesList = new ArrayList<MSeries>();

			if (isNeedUnlimited) {
				seriesList.add(new MSeries(UsedCarConstants.UNRESTRICT_SERIES,
						ALL_SERIES));
				seriesMap.put(KEY_ALL, seriesList);
			}

			try {
				cursor = db
						.rawQuery(
								"select SeriesId,Name,FactoryName,FatherId from CarSeries where FatherId=? order by Orderby",
								new String[] { (brandId + "") });
				while (cursor.moveToNext()) {
					String key = cursor.getString(2);
					// Rows without a factory name are left out of every group.
					if (key != null) {

						if (!seriesMap.containsKey(key)) {
							ArrayList<MSeries> seriesArrayList = new ArrayList<MSeries>();

							MSeries series = new MSeries(cursor.getInt(0),
									cursor.getString(1));
							seriesArrayList.add(series);

							seriesMap.put(key, seriesArrayList);
						} else {

							ArrayList<MSeries> factoryList = seriesMap.get(key);
							MSeries series = new MSeries(cursor.getInt(0),
									cursor.getString(1));
							factoryList.add(series);
						}
					}
				}
			} catch (Exception e) {
				// Unlike getBrandsEx, a failure here returns whatever groups were built before the
				// exception.
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
				CarDBManager.getInstance(mContext).closeDb();
			}

			return seriesMap;
		}
	}

	/**
	 * 取指定品牌下所有车系,可带"不限车系"
	 * 
	 * @param brandId
	 *            品牌ID
	 */
	public synchronized ArrayList<MSeries> getSeriesEx(int brandId,
			boolean isNeedUnlimited) {
		// Flat list in Orderby order, with the unrestricted entry first when requested; a failed
		// query leaves only what was added before it.
		synchronized (mContext) {
			db = CarDBManager.getInstance(mContext).openDatabase();
			ArrayList<MSeries> seriesList = null;
			if (db == null) {
				return seriesList;
			}
			seriesList = new ArrayList<MSeries>();

			if (isNeedUnlimited) {
				seriesList.add(new MSeries(UsedCarConstants.UNRESTRICT_SERIES,
						"不限车系"));

			}

			try {
				cursor = db.rawQuery(
						"select SeriesId,Name,FatherId from CarSeries where FatherId=? order by Orderby",
						new String[] { (brandId + "") });
				while (cursor.moveToNext()) {
					MSeries seriesEntity = new MSeries();
					seriesEntity.setSeriesId(cursor.getInt(0));
					seriesEntity.setSeriesName(cursor.getString(1));
					seriesList.add(seriesEntity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
				CarDBManager.getInstance(mContext).closeDb();
			}

			return seriesList;
		}
	}

	/**
	 * 根据车系取得该车系所属的品牌实体
	 * 
	 * @param SeriesId
	 *            车系id
	 * 
	 */
	public synchronized MBrands getBrand(int SeriesId) {
		synchronized (mContext) {

			MBrands brandEntity;
			try {
				db = CarDBManager.getInstance(mContext).openDatabase();
				if (db == null) {
					return null;
				}
				// Two lookups are needed: series id to FatherId, then FatherId to the brand row.
				// If several series rows match, the last one's FatherId wins.
				cursor = db
						.rawQuery(
								"select FatherId from CarSeries where SeriesId=?  ORDER BY Orderby",
								new String[] { (SeriesId + "") });
				// Stays -1 when the series is unknown. updateCarsDb only writes brands with
				// positive ids, so the second query then finds nothing, and an empty MBrands is
				// returned rather than null.
				int brandId = -1;
				while (cursor.moveToNext()) {
					brandId = cursor.getInt(0);
				}
				cursor.close();

				cursor = db.rawQuery(
						"select BrandId,Name,FirstLetter,LogoUrl from CarBrand where BrandId=?",
						new String[] { (brandId + "") });
				// Null is returned only when the database cannot be opened or a query throws; a
				// miss gives an entity with default fields.
				brandEntity = new MBrands();
				while (cursor.moveToNext()) {
					brandEntity.setBrandId(cursor.getInt(0));
					brandEntity.setBrandName(cursor.getString(1));
					brandEntity.setFirstLetter(cursor.getString(2));
					brandEntity.setBrandLogo(cursor.getString(3));
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
				CarDBManager.getInstance(mContext).closeDb();
			}
			return brandEntity;
		}
	}

	/**
	 * 根据车型取得该车型所属的车系实体
	 * 
	 * @param SpecId
	 *            车型id
	 * 
	 */
	public synchronized MSeries getSeries(int SpecId) {
		synchronized (mContext) {
			MSeries seriesEntity;
			try {
				db = CarDBManager.getInstance(mContext).openDatabase();
				if (db == null) {
					return null;
				}
				// Same two-step lookup as getBrand: spec to its FatherId, then that series row. An
				// unknown spec gives an empty MSeries.
				Cursor cur = db.rawQuery(
						"select FatherId from CarSpec where SpecId=?",
						new String[] { SpecId + "" });
				int seriesId = -1;
				while (cur.moveToNext()) {
					seriesId = cur.getInt(0);
				}
				cur.close();

				cur = db
						.rawQuery(
								"select SeriesId,Name,FatherId,FactoryId,FactoryName from CarSeries where SeriesId=? ORDER BY Orderby",
								new String[] { (seriesId + "") });
				seriesEntity = new MSeries();
				while (cur.moveToNext()) {
					seriesEntity.setSeriesId(cur.getInt(0));
					seriesEntity.setSeriesName(cur.getString(1));
					seriesEntity.setFatherId(cur.getInt(2));
					seriesEntity.setFactoryId(cur.getInt(3));
					seriesEntity.setFactoryName(cur.getString(4));
				}
				cur.close();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
				CarDBManager.getInstance(mContext).closeDb();
			}
			return seriesEntity;
		}
	}

	/**
	 * 车系id获取车系实体
	 * 
	 * @param seriesId
	 * 
	 */
	public synchronized MSeries getSeriesEntity(int seriesId) {
		synchronized (mContext) {
			MSeries seriesEntity;
			try {
				db = CarDBManager.getInstance(mContext).openDatabase();
				if (db == null) {
					return null;
				}
				Cursor cur = db
						.rawQuery(
								"select SeriesId,Name,FatherId,FactoryId,FactoryName from CarSeries where SeriesId=? ORDER BY Orderby",
								new String[] { seriesId + "" });
				// An unknown id leaves this MSeries with its default values instead of returning
				// null.
				seriesEntity = new MSeries();
				while (cur.moveToNext()) {
					seriesEntity.setSeriesId(cur.getInt(0));
					seriesEntity.setSeriesName(cur.getString(1));
					seriesEntity.setFatherId(cur.getInt(2));
					seriesEntity.setFactoryId(cur.getInt(3));
					seriesEntity.setFactoryName(cur.getString(4));
				}
				cur.close();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
				CarDBManager.getInstance(mContext).closeDb();
			}
			return seriesEntity;
		}
	}

	/**
	 * 品牌id获取品牌实体
	 * 
	 * @param brandId
	 * 
	 */
	public synchronized MBrands getBrandEntity(int brandId) {
		synchronized (mContext) {
			MBrands brandEntity;
			try {
				db = CarDBManager.getInstance(mContext).openDatabase();
				if (db == null) {
					return null;
				}
				Cursor cur = db
						.rawQuery(
								"select BrandId,Name,FirstLetter,LogoUrl from CarBrand where BrandId=?",
								new String[] { brandId + "" });
				// An unknown id leaves this MBrands with its default values instead of returning
				// null.
				brandEntity = new MBrands();
				while (cur.moveToNext()) {
					brandEntity.setBrandId(cur.getInt(0));
					brandEntity.setBrandName(cur.getString(1));
					brandEntity.setFirstLetter(cur.getString(2));
					brandEntity.setBrandLogo(cur.getString(3));
				}
				cur.close();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
				CarDBManager.getInstance(mContext).closeDb();
			}
			return brandEntity;
		}
	}

	/**
	 * 根据输入ID取车型实体
	 * 
	 * @param Specid
	 *            车型id
	 * 
	 */
	public synchronized MSpec getSpecEntity(int Specid) {
		synchronized (mContext) {
			MSpec specEntity;
			try {
				db = CarDBManager.getInstance(mContext).openDatabase();
				if (db == null) {
					return null;
				}
				Cursor cur = db
						.rawQuery(
								"select SpecId,Name,Year,FatherId from CarSpec where SpecId = ? ",
								new String[] { Specid + "" });
				// Year is read back as a string, even though updateCarsDb stores it from an int; a
				// missing year comes back as "-1".
				specEntity = new MSpec();
				while (cur.moveToNext()) {
					specEntity.setSpecId(cur.getInt(0));
					specEntity.setSpecName(cur.getString(1));
					specEntity.setYear(cur.getString(2));
					specEntity.setFatherId(cur.getInt(3));
				}
				cur.close();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
				CarDBManager.getInstance(mContext).closeDb();
			}
			return specEntity;
		}
	}

	/**
	 * 根据入参获取车型实体集合
	 * 
	 * @param specids
	 *            车型id数组
	 * 
	 */
	public synchronized List<MSpec> getSpecEntitys(int[] specids) {
		synchronized (mContext) {
			MSpec specEntity;
			List<MSpec> specEntitys = null;
			try {
				specEntitys = new ArrayList<MSpec>();
				// Builds the IN list from the ints, for example {3, 7} becomes "(3,7)"; ints need
				// no quoting. An empty array leaves just "(", so rawQuery throws on the syntax
				// error and the method returns null.
				StringBuffer value = new StringBuffer();
				value.append("(");
				for (int i = 0; i < specids.length; i++) {
					if (i == specids.length - 1) {
						value.append(specids[i] + ")");
					} else {
						value.append(specids[i] + ",");
					}
				}
				String sql = "select SpecId,Name,Year,FatherId from CarSpec where SpecId in "
						+ value.toString();
				db = CarDBManager.getInstance(mContext).openDatabase();
				if (db == null) {
					return null;
				}
				Cursor cur = db.rawQuery(sql, null);
				// Results follow the database's row order, not the array's order, and ids with no
				// row are simply absent.
				while (cur.moveToNext()) {
					specEntity = new MSpec();
					specEntity.setSpecId(cur.getInt(0));
					specEntity.setSpecName(cur.getString(1));
					specEntity.setYear(cur.getString(2));
					specEntity.setFatherId(cur.getInt(3));
					specEntitys.add(specEntity);
				}
				cur.close();

			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
				CarDBManager.getInstance(mContext).closeDb();
			}
			return specEntitys;
		}
	}

	/**
	 * 取指定车系下所有车型
	 * 
	 * @param seriesId
	 *            车系ID
	 * @param isNeedUnlimited
	 *            true 加不限车型
	 * 
	 * 
	 */
	public synchronized Map<String, ArrayList<MSpec>> getSpecGroup(
			int seriesId, boolean isNeedUnlimited, List<MSpec> mLoadingList) {
		synchronized (new Object()) {
			db = CarDBManager.getInstance(mContext).openDatabase();
			Map<String, ArrayList<MSpec>> specMap = null;
			if (db == null) {
				return specMap;
			}
			// Specs are grouped by model year, newest first, with the "*" placeholder group ahead
			// when requested.
			specMap = new LinkedHashMap<String, ArrayList<MSpec>>();
			ArrayList<MSpec> specList = new ArrayList<MSpec>();
			if (isNeedUnlimited) {
				specList.add(new MSpec(UsedCarConstants.UNRESTRICT_SPEC,
						ALL_SPEC, UsedCarConstants.UNRESTRICT_SPEC));
				specMap.put(KEY_ALL, specList);
			}

			try {
				cursor = db
						.rawQuery(
								"select SpecId,Name,Year,FatherId from CarSpec where FatherId = ? order by Year desc",
								new String[] { (seriesId + "") });
				while (cursor.moveToNext()) {

					// The concatenation is never null, so the next check always passes. A null
					// Year gives "null款", and the parseInt below then throws
					// NumberFormatException, which ends the loop and returns the groups built so
					// far.
					String key = cursor.getString(2) + "款";
					if (key != null) {

						if (!specMap.containsKey(key)) {

							ArrayList<MSpec> seriesArrayList = new ArrayList<MSpec>();
							// When placeholders are on, each year group starts with an id-0 entry.
							// For example, Year 2015 gives the key "2015款" and a first entry named
							// "2015款 全部".
							if (isNeedUnlimited) {
								MSpec mspe = new MSpec(0, key + " 全部",
										Integer.parseInt(cursor.getString(2)));
								mspe.setYear(key);
								// Restores the earlier check state before the entry joins its
								// group.
								initCheckState(mspe, mLoadingList);
								seriesArrayList.add(mspe);
							}
							MSpec mspe = new MSpec(cursor.getInt(0),
									cursor.getString(1), Integer
											.parseInt(cursor.getString(2)));
							mspe.setYear(key);
							initCheckState(mspe, mLoadingList);
							seriesArrayList.add(mspe);
							specMap.put(key, seriesArrayList);

						} else {
							ArrayList<MSpec> yearList = specMap.get(key);
							MSpec mspe = new MSpec(cursor.getInt(0),
									cursor.getString(1), Integer
											.parseInt(cursor.getString(2)));
							mspe.setYear(key);
							initCheckState(mspe, mLoadingList);
							yearList.add(mspe);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
				CarDBManager.getInstance(mContext).closeDb();
			}
			return specMap;
		}
	}

	/**
	 * Copies the check flag from the first entry in mLoadingList with the same name, so selections
	 * survive a rebuild of the groups. Matching is by name, not by id, so specs that share a name
	 * get the same state. A null list leaves the default state.
	 */
	private void initCheckState(MSpec mspe, List<MSpec> mLoadingList) {
		if (mLoadingList != null && mspe.getSpecName() != null) {
			for (int i = 0; i < mLoadingList.size(); i++) {
				if (mspe.getSpecName().equals(mLoadingList.get(i).getSpecName())) {
					mspe.setCheck(mLoadingList.get(i).isCheck());
					break;
				}
			}

		}
	}

	/**
	 * 取指定车系下所有车型
	 * 
	 * @param seriesId
	 *            车系ID
	 * @param isNeedUnlimited
	 *            true 加不限车型
	 */
	public synchronized Map<String, ArrayList<MSpec>> getSpecGroup(
			int seriesId, boolean isNeedUnlimited) {
		// Passes no previous list, so no check state is restored.
		return getSpecGroup(seriesId, isNeedUnlimited, null);
	}

}
