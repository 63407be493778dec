/*
 * Keeps a local SQLite catalog of car brands, series and specs as a three-level tree: each
 * CarSeries row's FatherId holds its brand id, and each CarSpec row's FatherId holds its series
 * id. importCatalog fills the three tables from a nested JSON response inside one transaction. The
 * query methods read the tables back as beans, flat lists, or LinkedHashMaps grouped by first
 * letter, factory or year, and can put placeholder entries carrying the -1000 default ids at the
 * front. Most queries open a database through DatabaseManager and, in a finally block, close the
 * cursor, the database and the manager. Methods that use the shared database and cursor fields are
 * declared synchronized.
 */
package com.calbedor.ucbrand.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.calbedor.ucbrand.bean.MBrands;
import com.calbedor.ucbrand.bean.MSeries;
import com.calbedor.ucbrand.bean.MSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarCatalogDao {
	/**
	 * Id given to the placeholder entries that the query methods put at the head of lists. The
	 * brand and spec imports skip ids at or below zero, so a negative value marks a placeholder
	 * rather than a stored brand or spec.
	 */
	public static int defaultBrandId = -1000;
	public static int defaultSpecId = -1000;
	public static int defaultSeriesId = -1000;

	public static final String allModelsLabel = "全部车型";
	public static final String allSeriesLabel = "全部车系";
	public static final String hotBrandsLabel = "热门品牌";
	public static final String historyBrandsLabel = "历史浏览品牌";
	/**
	 * Map key under which the placeholder group is stored. It is inserted before any database
	 * rows, so in the LinkedHashMap results it comes before the letter, factory or year groups.
	 */
	public static final String wildcardKey = "*";
	public static final String allLabel = "全部";
	public static final String otherLabel = "其它";

	/**
	 * Lazily created by getInstance. The constructor is public, so callers can still create other
	 * instances that do not share its fields.
	 */
	protected static CarCatalogDao instance;
	protected final Context context;
	protected SQLiteDatabase database;
	/**
	 * Shared cursor used by several query methods. Their finally blocks close it, which is why
	 * those methods run under the instance lock.
	 */
	protected Cursor cursor;

	/**
	 * Synchronized so that two threads cannot both see null and create two instances. Only the
	 * context from the first call is kept; later contexts are ignored.
	 */
	public static synchronized CarCatalogDao getInstance(Context context) {
		if (instance == null) {
			instance = new CarCatalogDao(context);
		}
		return instance;
	}

	public CarCatalogDao(Context context) {
		this.context = context;
	}

	/**
	 * Returns three maximum SpecIds joined by commas: the largest below 100000, the largest below
	 * 1000000, and the overall largest. For example, maxima 9999, 500000 and 2000000 give
	 * "9999,500000,2000000". It returns an empty string if no row comes back or a query throws.
	 */
	public String getMaxSpecIds() {
		String maxSpecIds = "";
		SQLiteDatabase openDatabase = null;
		try {
			openDatabase = DatabaseManager.getInstance(context)
					.openDatabase();
			if (openDatabase != null) {
				// This local cursor shadows the instance field, so the field is left untouched
				// here.
				Cursor cursor = openDatabase
						.rawQuery(
								"select (select max(SpecId) as SpecId from CarSpec where specid < 100000) as a,"
										+ "(select max(SpecId) as SpecId from CarSpec where specid < 1000000 ) as b,"
										+ "(select max(SpecId) as SpecId from CarSpec) as c",
								null);
				if (cursor != null) {
					if (cursor.moveToNext()) {
						maxSpecIds = cursor.getString(0) + ","
								+ cursor.getString(1) + "," + cursor.getString(2);
						// The cursor and database are closed only when a row was read. The manager
						// itself is closed in the finally block either way.
						if (cursor != null)
							cursor.close();
						if (openDatabase != null) {
							openDatabase.close();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.getInstance(context).close();
		}
		return maxSpecIds;

	}

	/**
	 * Expects JSON of the form result.brandidlist[]: each brand has brandid, brandname,
	 * firstletter, logourl, orderby and serieslist[]; each series has seriesid, seriesname,
	 * factoryid, factoryname and productlist[]; each product has productid, productname and
	 * productyear. For each brand, spec rows are written per series first, then the series row,
	 * and finally the brand row. Series and brands are written only if their id is not already
	 * stored, and spec rows are inserted without that check.
	 */
	public void importCatalog(JSONObject json) {
		SQLiteDatabase database = DatabaseManager.getInstance(context).openDatabase();
		if (database == null)
			return;
		// Everything below runs in one transaction. A NumberFormatException from any
		// Integer.parseInt reaches the outer catch before setTransactionSuccessful, so the whole
		// import is rolled back, not just that row.
		database.beginTransaction();
		try {
			// If result is missing or null, nothing is inserted, but the empty transaction is
			// still marked successful.
			if (!json.isNull("result")) {
				JSONObject resultJson = json.optJSONObject("result");
				JSONArray brandIdlist = resultJson.optJSONArray("brandidlist");
				for (int i = 0; i < brandIdlist.length(); i++) {
					JSONObject optBrandId = brandIdlist.optJSONObject(i);
					String brandid = optBrandId.optString("brandid");
					String brandname = optBrandId.optString("brandname");
					String firstletter = optBrandId
							.optString("firstletter");
					String brandlogourl = optBrandId.optString("logourl");
					String orderby = optBrandId.optString("orderby");
					int brandId = -1;
					if (TextUtils.isEmpty(brandid.trim()))
						continue;
					brandId = Integer.parseInt(brandid);
					// A brand is processed only if it has a serieslist, a positive id, and a
					// non-empty name and first letter. Otherwise all of its series and specs are
					// skipped too.
					if (optBrandId.isNull("serieslist") || brandId <= 0
							|| brandname.length() <= 0
							|| firstletter.length() <= 0)
						continue;
					JSONArray seriesArray = optBrandId
							.optJSONArray("serieslist");
					for (int j = 0; j < seriesArray.length(); j++) {
						JSONObject optSeriesId = seriesArray
								.optJSONObject(j);
						String seriesid = optSeriesId
								.optString("seriesid");
						String seriesname = optSeriesId
								.optString("seriesname");
						String factoryid = optSeriesId
								.optString("factoryid");
						String factoryname = optSeriesId
								.optString("factoryname");
						int seriesId = -1;
						if (TextUtils.isEmpty(seriesid.trim()))
							continue;
						seriesId = Integer.parseInt(seriesid);
						// Specs are read only for a positive series id with a name and a
						// productlist. The series row itself is still considered below, even when
						// it has no products.
						if (!optSeriesId.isNull("productlist")
								&& seriesId > 0
								&& seriesname.length() > 0) {
							JSONArray productlist = optSeriesId
									.optJSONArray("productlist");
							for (int k = 0; k < productlist.length(); k++) {
								JSONObject optProductId = productlist
										.optJSONObject(k);
								String productid = optProductId
										.optString("productid");
								String productname = optProductId
										.optString("productname");
								String productyear = optProductId
										.optString("productyear");
								// A spec with an empty productyear is stored with Year -1.
								int yearId = -1;
								if (!TextUtils.isEmpty(productyear)) {
									yearId = Integer.parseInt(optProductId
											.optString("productyear"));
								}
								int specId = -1;
								if (TextUtils.isEmpty(productid.trim()))
									continue;
								specId = Integer.parseInt(productid);
								if (specId <= 0 || productname.length() <= 0)
									continue;
								try {
									ContentValues contentValues = new ContentValues();
									// FatherId links the spec to its series. getSpecList,
									// getSpecsByYear and getSeriesBySpecId follow this link.
									contentValues.put("SpecId", specId);
									contentValues.put("Name", productname);
									contentValues.put("Year", yearId);
									contentValues.put("FatherId", seriesId);
									database.insert("CarSpec", null,
											contentValues);
								} catch (SQLException sqlException) {
									sqlException.printStackTrace();
								}
							}
						}
						// The checks here use only the raw strings. A series whose numeric id
						// failed the seriesId > 0 test above can still get a CarSeries row, as
						// long as its id and name strings are non-empty.
						try {
							if (!TextUtils.isEmpty(seriesid)
									&& !TextUtils.isEmpty(seriesname)
									&& !TextUtils.isEmpty(brandid)) {
								if (!isSeriesExists(database, seriesid)) {
									// Orderby is filled from the parent brand's orderby, so every
									// series of one brand gets the same value. The queries that
									// order by Orderby therefore fall back to the database's row
									// order within a brand.
									database.execSQL(
											"insert into CarSeries(SeriesId, Name, FatherId,FactoryId,FactoryName,Orderby) values(?, ?, ?,?,?,? )",
											new Object[] { seriesid,
													seriesname, brandid,
													factoryid,
													factoryname,
													orderby });
								}
							}
						} catch (SQLException sqlException2) {
							sqlException2.printStackTrace();
						}
					}
					// A brand row is written only after its series loop, and only if its
					// serieslist had at least one entry.
					if (brandId > 0 && seriesArray.length() > 0
							&& brandname.length() > 0) {
						try {
							if (!isBrandExists(database, brandid)) {
								database.execSQL(
										"insert into CarBrand(BrandId, Name,FirstLetter,LogoUrl) values(?, ?, ? ,?)",
										new Object[] { brandid, brandname,
												firstletter, brandlogourl });
							}
						} catch (SQLException sqlException3) {
							sqlException3.printStackTrace();
						}
					}
				}
			}
			// Reached only when no exception escaped the loops. Failures caught by the inner
			// SQLException handlers do not stop the commit.
			database.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// endTransaction commits only if setTransactionSuccessful ran; otherwise it rolls back
			// every insert made in this import.
			database.endTransaction();
			if (database != null) {
				database.close();
			}
			DatabaseManager.getInstance(context).close();
		}
	}

	/**
	 * Runs against the caller's open database inside the import transaction. Series inserted
	 * earlier in the same import are therefore already counted, so a repeated seriesid in one
	 * payload is written once.
	 */
	private boolean isSeriesExists(SQLiteDatabase database, String id) {
		boolean exists = false;
		Cursor cursor = database.rawQuery(
				"select count(*) from CarSeries where SeriesId=? ",
				new String[] { id });
		// count(*) always yields one row, so the count itself decides
		if (cursor.moveToFirst() && cursor.getInt(0) > 0)
			exists = true;
		cursor.close();
		return exists;
	}

	/**
	 * Works like isSeriesExists, but on CarBrand.BrandId. A brand that appears twice in one
	 * payload is stored with the first occurrence's name, letter and logo.
	 */
	private boolean isBrandExists(SQLiteDatabase database, String id) {
		boolean exists = false;
		Cursor cursor = database.rawQuery(
				"select count(*) from CarBrand where BrandId=? ",
				new String[] { id });
		if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
			exists = true;
		}
		cursor.close();
		return exists;
	}

	/**
	 * Turns each row into a map from column name to its string value, keeping row order. The
	 * caller owns the database, and only the cursor is closed here.
	 */
	private List<HashMap<String, String>> queryToMapList(SQLiteDatabase db,
			String sql) {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			HashMap<String, String> d = new HashMap<String, String>();
			for (String cname : c.getColumnNames()) {
				String value = c.getString(c.getColumnIndex(cname));
				d.put(cname, value);
			}
			if (d.size() > 0) {
				list.add(d);
			}
		}
		c.close();
		return list;
	}

	/**
	 * Looks for an exact name match, first in CarBrand (lowest BrandId wins) and then in CarSeries
	 * (first by Orderby). It returns that row's column map. It returns null for an empty or
	 * whitespace-only word, a missing database, no match, or a query exception.
	 */
	public synchronized HashMap<String, String> findByName(String word) {
		if (TextUtils.isEmpty(word)) {
			return null;
		}
		SQLiteDatabase database = DatabaseManager.getInstance(context)
				.openDatabase();
		if (database == null)
			return null;
		try {
			HashMap<String, String> d = null;
			if (word.trim().length() > 0) {
				// Single quotes are removed because the word is placed inside a single-quoted SQL
				// literal below. For example, O'Brien is looked up as OBrien.
				if (word.indexOf("'") >= 0) {
					word = word.replace("'", "");
				}
				List<HashMap<String, String>> list = queryToMapList(
						database,
						"SELECT * FROM CarBrand WHERE Name = '" + word
								+ "' order by BrandId");
				if (list.size() > 0) {
					d = list.get(0);
				} else {
					list = queryToMapList(
							database,
							"SELECT * FROM CarSeries WHERE Name = '" + word
									+ "' order by Orderby");
					if (list.size() > 0) {
						d = list.get(0);
					}
				}
			}
			return d;
		} catch (Exception e) {
			// a failed lookup yields no match
		} finally {
			// Only the database is closed here; the manager is not closed as in the other queries.
			if (database != null) {
				database.close();
			}
		}
		return null;
	}

	/**
	 * Groups all brands by FirstLetter. Because the query sorts by letter and LinkedHashMap keeps
	 * insertion order, the groups come out alphabetically. For example, rows (1,A), (2,A), (3,B)
	 * with withDefault give {"*":[placeholder], "A":[1,2], "B":[3]}. Returns null if the database
	 * cannot be opened or the query throws.
	 */
	public synchronized Map<String, ArrayList<MBrands>> getBrandsByLetter(
			boolean withDefault) {
		Object oBase = new Object();
		synchronized (oBase) {
			try {
				database = DatabaseManager.getInstance(context)
						.openDatabase();
				if (database == null)
					return null;
				Map<String, ArrayList<MBrands>> map = new LinkedHashMap<String, ArrayList<MBrands>>();
				ArrayList<MBrands> list = new ArrayList<MBrands>();
				if (withDefault) {
					list.add(new MBrands(defaultBrandId, "不限品牌", ""));
					map.put(CarCatalogDao.wildcardKey, list);
				}
				cursor = database
						.rawQuery(
								"select BrandId,Name,FirstLetter,LogoUrl from CarBrand order by FirstLetter asc",
								null);
				// Column 2 is FirstLetter. MBrands receives the id, the name and the LogoUrl from
				// column 3.
				while (cursor.moveToNext()) {
					String key = cursor.getString(2);
					if (!map.containsKey(key)) {
						ArrayList<MBrands> listTemp = new ArrayList<MBrands>();
						listTemp.add(new MBrands(cursor.getInt(0), cursor
								.getString(1), cursor.getString(3)));
						map.put(key, listTemp);
					} else {
						map.get(key).add(
								new MBrands(cursor.getInt(0), cursor
										.getString(1), cursor.getString(3)));
					}
				}
				return map;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (database != null) {
					database.close();
				}
				DatabaseManager.getInstance(context).close();
			}

		}
	}

	/**
	 * Works like getBrandsByLetter, with up to three placeholder groups inserted first, in this
	 * order: history, hot, then wildcard. Each placeholder group holds one MBrands with
	 * defaultBrandId and the label as its name. The history and hot groups are keyed by their
	 * labels.
	 */
	public synchronized Map<String, ArrayList<MBrands>> getBrandsWithShortcuts(
			boolean withDefault, boolean withHot, boolean withHistory) {
		Object oBase = new Object();
		synchronized (oBase) {
			try {
				database = DatabaseManager.getInstance(context)
						.openDatabase();
				if (database == null)
					return null;
				Map<String, ArrayList<MBrands>> map = new LinkedHashMap<String, ArrayList<MBrands>>();
				ArrayList<MBrands> list = new ArrayList<MBrands>();
				if (withHistory) {
					// Each placeholder group gets a fresh list so that the groups do not share one
					// ArrayList.
					list = new ArrayList<MBrands>();
					list.add(new MBrands(defaultBrandId, historyBrandsLabel, ""));
					map.put(historyBrandsLabel, list);
				}
				if (withHot) {
					list = new ArrayList<MBrands>();
					list.add(new MBrands(defaultBrandId, hotBrandsLabel, ""));
					map.put(hotBrandsLabel, list);
				}
				if (withDefault) {
					list = new ArrayList<MBrands>();
					list.add(new MBrands(defaultBrandId, "不限品牌", ""));
					map.put(CarCatalogDao.wildcardKey, list);
				}
				cursor = database
						.rawQuery(
								"select BrandId,Name,FirstLetter,LogoUrl from CarBrand order by FirstLetter asc",
								null);
				while (cursor.moveToNext()) {
					String key = cursor.getString(2);
					if (!map.containsKey(key)) {
						ArrayList<MBrands> listTemp = new ArrayList<MBrands>();
						listTemp.add(new MBrands(cursor.getInt(0), cursor
								.getString(1), cursor.getString(3)));
						map.put(key, listTemp);
					} else {
						map.get(key).add(
								new MBrands(cursor.getInt(0), cursor
										.getString(1), cursor.getString(3)));
					}
				}
				return map;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (database != null) {
					database.close();
				}
				DatabaseManager.getInstance(context).close();
			}

		}
	}

	/**
	 * Groups one brand's series by FactoryName, in order of each factory's first series by
	 * Orderby. A null or empty factory name falls under otherLabel. If the query fails partway,
	 * the groups built so far are still returned. Null is returned only when no database could be
	 * opened.
	 */
	public synchronized Map<String, ArrayList<MSeries>> getSeriesByFactory(
			int brandId, boolean withDefault) {
		Object oSeries = new Object();
		synchronized (oSeries) {
			database = DatabaseManager.getInstance(context).openDatabase();
			if (database != null) {
				Map<String, ArrayList<MSeries>> map = new LinkedHashMap<String, ArrayList<MSeries>>();
				ArrayList<MSeries> list = new ArrayList<MSeries>();
				if (withDefault) {
					list.add(new MSeries(defaultSeriesId, allSeriesLabel));
					map.put(CarCatalogDao.wildcardKey, list);
				}
				try {
					cursor = database
							.rawQuery(
									"select SeriesId,Name,FactoryName,FatherId from CarSeries where FatherId=? order by Orderby",
									new String[] { brandId + "" });
					while (cursor.moveToNext()) {
						String key = cursor.getString(2);
						if (TextUtils.isEmpty(key)) {
							key = CarCatalogDao.otherLabel;
						}
						if (!map.containsKey(key)) {
							ArrayList<MSeries> listTemp = new ArrayList<MSeries>();
							listTemp.add(new MSeries(cursor.getInt(0), cursor
									.getString(1)));
							map.put(key, listTemp);
						} else {
							map.get(key).add(
									new MSeries(cursor.getInt(0), cursor
											.getString(1)));
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
					if (database != null) {
						database.close();
					}
					DatabaseManager.getInstance(context).close();
				}
				return map;
			}
		}
		return null;
	}

	/**
	 * Flat list of one brand's series ordered by Orderby, with the placeholder first when
	 * withDefault is set. Like getSeriesByFactory, it returns a possibly partial list after a
	 * query exception.
	 */
	public synchronized ArrayList<MSeries> getSeriesList(int brandId,
			boolean withDefault) {
		synchronized (context) {

			database = DatabaseManager.getInstance(context).openDatabase();
			if (database != null) {
				ArrayList<MSeries> list = new ArrayList<MSeries>();
				if (withDefault) {
					list.add(new MSeries(defaultSeriesId, "不限车系"));
				}
				try {
					cursor = database
							.rawQuery(
									"select SeriesId,Name,FatherId from CarSeries where FatherId=? order by Orderby",
									new String[] { brandId + "" });
					while (cursor.moveToNext()) {
						MSeries m = new MSeries();
						m.setSeriesId(cursor.getInt(0));
						m.setSeriesName(cursor.getString(1));
						list.add(m);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
					if (database != null) {
						database.close();
					}
					DatabaseManager.getInstance(context).close();
				}
				return list;
			}
		}
		return null;
	}

	/**
	 * Resolves a series to its brand in two steps: read the series' FatherId, then load that
	 * brand. If several series rows match, the last FatherId read wins. If none match, brandId
	 * stays -1, and an empty MBrands is returned rather than null. Null comes back only on a
	 * missing database or an exception.
	 */
	public synchronized MBrands getBrandBySeriesId(int seriesId) {
		synchronized (context) {
			try {
				database = DatabaseManager.getInstance(context)
						.openDatabase();
				if (database == null) {
					return null;
				}

				int brandId = -1;
				cursor = database
						.rawQuery(
								"select FatherId from CarSeries where SeriesId=?  ORDER BY Orderby",
								new String[] { seriesId + "" });

				while (cursor.moveToNext()) {
					brandId = cursor.getInt(0);
				}
				if (cursor != null) {
					cursor.close();
				}
				cursor = database
						.rawQuery(
								"select BrandId,Name,FirstLetter,LogoUrl from CarBrand where BrandId=?",
								new String[] { brandId + "" });
				MBrands mSeries = new MBrands();
				while (cursor.moveToNext()) {
					mSeries.setBrandId(cursor.getInt(0));
					mSeries.setBrandName(cursor.getString(1));
					mSeries.setFirstLetter(cursor.getString(2));
					mSeries.setBrandLogo(cursor.getString(3));
				}
				return mSeries;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (database != null) {
					database.close();
				}
				DatabaseManager.getInstance(context).close();
			}

		}
		return null;
	}

	/**
	 * Resolves a spec to its series in two steps: the spec's FatherId, then that CarSeries row. An
	 * unknown spec yields an empty MSeries, not null.
	 */
	public synchronized MSeries getSeriesBySpecId(int specId) {
		synchronized (context) {

			try {
				database = DatabaseManager.getInstance(context)
						.openDatabase();
				if (database == null) {
					return null;
				}

				int seriesId = -1;
				Cursor cr = database.rawQuery(
						"select FatherId from CarSpec where SpecId=?",
						new String[] { specId + "" });
				while (cr.moveToNext()) {
					seriesId = cr.getInt(0);
				}
				if (cr != null) {
					cr.close();
				}
				cr = database
						.rawQuery(
								"select SeriesId,Name,FatherId,FactoryId,FactoryName from CarSeries where SeriesId=? ORDER BY Orderby",
								new String[] { seriesId + "" });
				MSeries mSeries = new MSeries();
				while (cr.moveToNext()) {
					mSeries.setSeriesId(cr.getInt(0));
					mSeries.setSeriesName(cr.getString(1));
					mSeries.setBrandId(cr.getInt(2));
					mSeries.setFactoryId(cr.getInt(3));
					mSeries.setFactoryName(cr.getString(4));
				}
				if (cr != null) {
					cr.close();
				}
				return mSeries;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (database != null) {
					database.close();
				}
				DatabaseManager.getInstance(context).close();
			}

		}
		return null;
	}

	/**
	 * Lists one series' specs with the newest Year first. The third MSpec argument is column 4,
	 * YearId, not Year. LogoUrl is selected but not read.
	 */
	public synchronized ArrayList<MSpec> getSpecList(int seriesId,
			boolean withDefault) {
		synchronized (context) {

			try {
				database = DatabaseManager.getInstance(context)
						.openDatabase();
				if (database == null) {
					return null;
				}

				ArrayList<MSpec> list = new ArrayList<MSpec>();

				if (withDefault) {
					list.add(new MSpec(defaultSpecId, "不限车型", defaultSpecId));
				}
				cursor = database
						.rawQuery(
								"select SpecId,Name,Year,FatherId,YearId,LogoUrl from CarSpec where FatherId = ? order by Year desc",
								new String[] { seriesId + "" });

				while (cursor.moveToNext()) {
					MSpec mSpec = new MSpec(cursor.getInt(0),
							cursor.getString(1), cursor.getInt(4));
					list.add(mSpec);
				}
				return list;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (database != null) {
					database.close();
				}
				DatabaseManager.getInstance(context).close();
			}

		}
		return null;
	}

	/**
	 * Loads one series by id. If no row matches, a default-constructed MSeries is returned.
	 */
	public synchronized MSeries getSeries(int seriesId) {
		synchronized (context) {
			try {
				database = DatabaseManager.getInstance(context)
						.openDatabase();
				if (database == null) {
					return null;
				}
				Cursor cr = database
						.rawQuery(
								"select SeriesId,Name,FatherId,FactoryId,FactoryName from CarSeries where SeriesId=? ORDER BY Orderby",
								new String[] { String.valueOf(seriesId) });
				MSeries mSeries = new MSeries();
				while (cr.moveToNext()) {
					mSeries.setSeriesId(cr.getInt(0));
					mSeries.setSeriesName(cr.getString(1));
					mSeries.setBrandId(cr.getInt(2));
					mSeries.setFactoryId(cr.getInt(3));
					mSeries.setFactoryName(cr.getString(4));
				}
				if (cr != null) {
					cr.close();
				}
				return mSeries;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (database != null) {
					database.close();
				}
				DatabaseManager.getInstance(context).close();
			}
		}
		return null;
	}

	/**
	 * Returns null before locking when context is null, because synchronized on a null reference
	 * would throw.
	 */
	public synchronized MBrands getBrand(int brandId) {
		if (context == null)
			return null;
		synchronized (context) {
			try {
				database = DatabaseManager.getInstance(context)
						.openDatabase();
				if (database == null) {
					return null;
				}

				Cursor cr = database
						.rawQuery(
								"select BrandId,Name,FirstLetter,LogoUrl from CarBrand where BrandId=?",
								new String[] { String.valueOf(brandId) });
				MBrands mbrands = new MBrands();
				while (cr.moveToNext()) {
					mbrands.setBrandId(cr.getInt(0));
					mbrands.setBrandName(cr.getString(1));
					mbrands.setFirstLetter(cr.getString(2));
					mbrands.setBrandLogo(cr.getString(3));
				}
				cr.close();
				return mbrands;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (database != null) {
					database.close();
				}
				DatabaseManager.getInstance(context).close();
			}
		}
		return null;
	}

	/**
	 * Loads one spec. Year is copied as a string, and an unmatched id yields an empty MSpec.
	 */
	public synchronized MSpec getSpec(int specId) {
		synchronized (context) {
			try {
				database = DatabaseManager.getInstance(context)
						.openDatabase();
				if (database == null) {
					return null;
				}
				Cursor cr = database
						.rawQuery(
								"select SpecId,Name,Year,FatherId from CarSpec where SpecId = ? ",
								new String[] { String.valueOf(specId) });
				MSpec mSpecs = new MSpec();
				while (cr.moveToNext()) {
					mSpecs.setSpecId(cr.getInt(0));
					mSpecs.setSpecName(cr.getString(1));
					mSpecs.setYear(cr.getString(2));
					mSpecs.setSeriesId(cr.getInt(3));
				}
				if (cr != null) {
					cr.close();
				}
				return mSpecs;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (database != null) {
					database.close();
				}
				DatabaseManager.getInstance(context).close();
			}
		}
		return null;
	}

	/**
	 * Builds an IN list from the ids. For example, [101, 205] becomes "(101,205)". The values are
	 * ints, so they are appended without quoting. An empty array leaves "in (" unfinished, so
	 * rawQuery throws and the method returns null. The results follow the database's row order,
	 * not the array's order.
	 */
	public synchronized List<MSpec> getSpecsByIds(int[] specIds) {
		synchronized (context) {
			try {
				List<MSpec> list = new ArrayList<MSpec>();
				StringBuffer sBuffer = new StringBuffer();
				sBuffer.append("(");
				for (int i = 0; i < specIds.length; i++) {
					if (i == specIds.length - 1) {
						sBuffer.append(specIds[i] + ")");
					} else {
						sBuffer.append(specIds[i] + ",");
					}
				}
				String sql = "select SpecId,Name,Year,FatherId from CarSpec where SpecId in "
						+ sBuffer.toString();
				database = DatabaseManager.getInstance(context)
						.openDatabase();
				if (database == null) {
					return null;
				}
				Cursor cr = database.rawQuery(sql, null);
				MSpec mSpecs = null;
				while (cr.moveToNext()) {
					mSpecs = new MSpec();
					mSpecs.setSpecId(cr.getInt(0));
					mSpecs.setSpecName(cr.getString(1));
					mSpecs.setYear(cr.getString(2));
					mSpecs.setSeriesId(cr.getInt(3));
					list.add(mSpecs);
				}
				if (cr != null) {
					cr.close();
				}
				return list;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (database != null) {
					database.close();
				}
				DatabaseManager.getInstance(context).close();
			}

		}
		return null;
	}

	/**
	 * Groups one series' specs by year. For example, Year 2015 gives the key "2015款", and groups
	 * follow Year in descending order. With withDefault, the map starts with the "*" placeholder
	 * group, and each year group starts with a synthetic spec whose id is 0 and whose name is the
	 * key plus " 全部". Each entry takes its selected flag from selectedSpecList through
	 * copyMatchedSpecValue.
	 */
	public synchronized Map<String, ArrayList<MSpec>> getSpecsByYear(
			int seriesId, boolean withDefault, List<MSpec> selectedSpecList) {
		Object oSpecs = new Object();

		synchronized (oSpecs) {

			database = DatabaseManager.getInstance(context).openDatabase();
			if (database != null) {
				Map<String, ArrayList<MSpec>> map = new LinkedHashMap<String, ArrayList<MSpec>>();
				ArrayList<MSpec> list = new ArrayList<MSpec>();
				if (withDefault) {
					list.add(new MSpec(defaultSpecId, "全部车型", defaultSpecId));
					map.put(CarCatalogDao.wildcardKey, list);
				}
				try {
					cursor = database
							.rawQuery(
									"select SpecId,Name,Year,FatherId from CarSpec where FatherId = ? order by Year desc",
									new String[] { seriesId + "" });
					while (cursor.moveToNext()) {
						String key = cursor.getString(2) + "款";
						if (TextUtils.isEmpty(key)) {
							key = CarCatalogDao.otherLabel;
						}
						if (!map.containsKey(key)) {
							ArrayList<MSpec> listTemp = new ArrayList<MSpec>();
							if (withDefault) {
								MSpec tmpMSpec = new MSpec(0, key + " 全部",
										Integer.parseInt(cursor.getString(2)));
								tmpMSpec.setYear(key);
								copyMatchedSpecValue(tmpMSpec, selectedSpecList);
								listTemp.add(tmpMSpec);
							}
							MSpec specTemp = new MSpec(cursor.getInt(0),
									cursor.getString(1),
									Integer.parseInt(cursor.getString(2)));
							// Setting year to the group key is what copyMatchedSpecValue compares
							// against. So every entry in one year group, including the synthetic
							// first entry, gets the same selected flag.
							specTemp.setYear(key);
							copyMatchedSpecValue(specTemp, selectedSpecList);
							listTemp.add(specTemp);
							map.put(key, listTemp);
						} else {
							ArrayList<MSpec> mapList = map.get(key);
							MSpec specTemp = new MSpec(cursor.getInt(0),
									cursor.getString(1), Integer.parseInt(cursor
											.getString(2)));
							specTemp.setYear(key);
							copyMatchedSpecValue(specTemp, selectedSpecList);
							mapList.add(specTemp);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
					if (database != null) {
						database.close();
					}
					DatabaseManager.getInstance(context).close();
				}

				return map;
			}
		}
		return null;
	}

	public synchronized Map<String, ArrayList<MSpec>> getSpecsByYearDefault(
			int seriesId, boolean withDefault) {
		// Passes no selection list, so copyMatchedSpecValue leaves every entry's selected flag
		// unchanged.
		return getSpecsByYear(seriesId, withDefault, null);
	}

	/**
	 * Copies the selected flag from the first entry in selectedSpecList whose year string equals
	 * mSpec's year. For example, if "2015款" appears as unselected and then as selected, the first
	 * one wins and mSpec becomes unselected. A null list or a null year leaves mSpec as it is.
	 */
	protected void copyMatchedSpecValue(MSpec mSpec,
			List<MSpec> selectedSpecList) {
		if (selectedSpecList == null || mSpec.getYear() == null)
			return;
		for (int i = 0; i < selectedSpecList.size(); i++) {
			if (mSpec.getYear().equals(selectedSpecList.get(i).getYear())) {
				mSpec.setSelected(selectedSpecList.get(i).isSelected());
				break;
			}
		}
	}
}
