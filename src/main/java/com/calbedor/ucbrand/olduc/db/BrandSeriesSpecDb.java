/*
 * Reads and writes a local catalog of car brands, series and specs kept in the CarBrand, CarSeries
 * and CarSpec tables, reached through the greenDAO session that DaoManager holds. Single-row
 * lookups load a row by row id through a DAO and copy it into an MBrands, MSeries or MSpec bean; a
 * spec's FatherId leads to its series, and a series' FatherId leads to its brand. List readers run
 * raw SQL and group rows into LinkedHashMaps keyed by first letter, factory name or model year,
 * with optional placeholder entries put in first. updateCarsDb fills the tables from a nested JSON
 * brand→series→product tree inside one transaction. Several readers share the instance field
 * cursor and lock on the singleton.
 */
package com.calbedor.ucbrand.olduc.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.calbedor.ucbrand.bean.MBrands;
import com.calbedor.ucbrand.olduc.bean.MSeries;
import com.calbedor.ucbrand.olduc.bean.MSpec;
import com.calbedor.ucbrand.olduc.db.dao.CarBrand;
import com.calbedor.ucbrand.olduc.db.dao.CarSeries;
import com.calbedor.ucbrand.olduc.db.dao.CarSpec;
import com.calbedor.ucbrand.olduc.model.BrandModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.database.Database;
import org.json.JSONArray;
import org.json.JSONObject;

public class BrandSeriesSpecDb {
    /**
     * Key under which getBrandsEx, getSeriesGroup and getSpecGroup put their single placeholder
     * entry. It is inserted before any database row, so in the LinkedHashMap it comes ahead of
     * every row-based group.
     */
    public static final String KEY_ALL = "*";//用于对应索引K-V map的全部品牌

    /**
     * Used by the three-argument getBrandsEx both as a map key and as the name of the one
     * placeholder brand stored under that key.
     */
    public static final String HOT_BRAND = "热门品牌";
    public static final String BROSE_BRAND = "历史浏览品牌";
    public static final String ALL_SERIES = "全部车系";
    public static final String ALL_SPEC = "全部车型";

    /**
     * KEY_OTHER is the group key getSeriesGroup uses when a series has an empty or null
     * FactoryName. VALUE_ALL is appended to a year key to name that year's placeholder in
     * getSpecGroup, so the key "2015款" gives "2015款 全部".
     */
    public static final String KEY_OTHER = "其它";
    public static final String VALUE_ALL = "全部";


    /**
     * All three equal -1000, which is below any id updateCarsDb stores for specs and brands, since
     * it skips product and brand ids that are zero or negative.
     */
    public static int UNRESTRICT_SPEC = -1000;//不限车型->如:需要展示的全部车型
    public static int UNRESTRICT_SERIES = -1000;//不限车系->如:需要展示的全部车系
    public static int UNRESTRICT_BRAND = -1000;//不限品牌->如:需要展示的全部品牌

    /**
     * Reused by getBrandsEx, getSpecEntitys, getSeriesEx, getSeriesGroup and getSpecGroup, each of
     * which assigns it a new query. The two Is…Exist helpers, querryTable and querryMaxCarId open
     * their own local cursors instead.
     */
    protected Cursor cursor;
    protected static BrandSeriesSpecDb mBrandDataDb;

    /**
     * Lazily creates the one shared instance. The static lock keeps two threads from each creating
     * one, and the context argument is not used.
     */
    public synchronized static BrandSeriesSpecDb getInstance(Context context) {
        if (mBrandDataDb == null) {
            mBrandDataDb = new BrandSeriesSpecDb();
        }
        return mBrandDataDb;
    }

    /**
     * 用于判断品牌是否已经在本地中存在，要是存在的话就不在进行修改
     *
     * @param db
     * @param brandId
     * @return
     */
    private boolean IsBrandIdExist(Database db, String brandId) {
        boolean bSuccess = false;

        // updateCarsDb calls this with the raw brandid string from the JSON, bound as a parameter,
        // before it inserts a brand.
        String sql = "select count(*) from CarBrand where BrandId=? ";
        Cursor cursor = db.rawQuery(sql, new String[]{brandId});
        // count(*) 总会返回一行，需要判断计数
        if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
            bSuccess = true;
        }
        cursor.close();

        return bSuccess;
    }

    /**
     * 根据表名 拿到这个数据库里面所有字段和值， 用map方法的（key,value）形式填充
     *
     * @param db
     * @param season
     * @return
     */
    private List<HashMap<String, String>> querryTable(Database db, String season) {
        // An empty result gives an empty list, never null.
        List<HashMap<String, String>> list = new ArrayList<>();
        HashMap<String, String> map;
        Cursor cursor = db.rawQuery(season, null);
        while (cursor.moveToNext()) {
            map = new HashMap<>();
            String[] tableColumns = cursor.getColumnNames();

            // Each column becomes a key in the row map, with its value read as a string. If a
            // query returns two columns with the same name, the later column's value overwrites
            // the earlier one.
            for (String s : tableColumns) {
                int columnIndex = cursor.getColumnIndex(s);
                String content = cursor.getString(columnIndex);
                map.put(s, content);
            }

            // Only a query with no columns leaves the map empty, so for normal table queries every
            // row is added.
            if (map.size() > 0)
                list.add(map);
        }
        cursor.close();

        return list;
    }

    /**
     * 根据关键字得到品牌ID
     * @param brandName 品牌名称
     * @return
     */
    public synchronized HashMap<String, String> fuzzyBrand(String brandName) {

        // Null or empty input returns null right away. An all-blank name passes this check but
        // fails the trim test below, so it also ends with null.
        if (TextUtils.isEmpty(brandName)) {
            return null;
        }
        try {
            Database db = null;
            if (DaoManager.getInstance().getDaoSession() != null) {
                db = DaoManager.getInstance().getDaoSession().getDatabase();
            }
            if (db == null) {
                return null;
            }
            HashMap<String, String> item = null;

            if (brandName.trim().length() > 0) {
                // The name is spliced between single quotes in the SQL below, so quotes are
                // removed to keep the name from ending the literal early. For example, "Ab'c" is
                // searched as "Abc".
                if (brandName.indexOf("'") >= 0) {
                    brandName = brandName.replace("'", "");
                }

                // Matching is exact equality on Name, not a pattern. If several brands share the
                // name, the one with the lowest BrandId wins.
                String season = "SELECT * FROM CarBrand WHERE Name = '" + brandName + "' order by BrandId";
                List<HashMap<String, String>> list = querryTable(db, season);
                if (list.size() > 0) {
                    item = list.get(0);

                } else {
                    // Used only when no brand matches. The first series with that name in Orderby
                    // order is returned, so the caller gets a map of CarSeries columns rather than
                    // CarBrand columns and has to tell the two apart by their keys.
                    String season1 = "SELECT * FROM CarSeries WHERE Name = '" + brandName + "' order by Orderby";
                    List<HashMap<String, String>> list1 = querryTable(db, season1);
                    if (list1.size() > 0) {
                        item = list1.get(0);
                    }
                }
            }

            return item;
        } catch (Exception e) {
        }
        // Any exception, including a failing query, is swallowed and leads here.
        return null;

    }

    /**
     * 根据车系Id得到对应的品牌Id
     *
     * @param seriesId
     * @return
     */
    public MBrands getBrand(int seriesId) {
        // Returns an empty MBrands when the session or DAO is missing or when no row matches, and
        // returns null only when an exception is thrown.
        synchronized (this) {
            try {
                MBrands outBrand = new MBrands();
                if (DaoManager.getInstance().getDaoSession() == null || DaoManager.getInstance().getDaoSession().getCarSeriesDao() == null) {
                    return outBrand;
                }
                // The lookup is by row id. The brand is then loaded by the row id held in the
                // series' FatherId.
                CarSeries series = DaoManager.getInstance().getDaoSession().getCarSeriesDao().loadByRowId(seriesId);
                if (series != null && DaoManager.getInstance().getDaoSession().getCarBrandDao() != null) {
                    CarBrand brand = DaoManager.getInstance().getDaoSession().getCarBrandDao().loadByRowId(series.getFatherId());

                    if (brand != null) {
                        // getBrandId() returns a Long, so a stored null BrandId throws
                        // NullPointerException here, and the method then returns null through the
                        // catch.
                        outBrand.setBrandId(brand.getBrandId().intValue());
                        outBrand.setBrandName(brand.getName());
                        outBrand.setFirstLetter(brand.getFirstLetter());
                        outBrand.setBrandLogo(brand.getLogoUrl());
                    }
                }
                return outBrand;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * 得到对应的品牌实体
     *
     * @param brandId
     * @return
     */
    public MBrands getBrandEntity(int brandId) {
        synchronized (this) {
            try {
                // Works the same way as getBrand, but looks the brand up by row id directly
                // instead of going through a series.
                MBrands outBrand = new MBrands();
                if (DaoManager.getInstance().getDaoSession() == null || DaoManager.getInstance().getDaoSession().getCarBrandDao() == null) {
                    return outBrand;
                }
                CarBrand brand = DaoManager.getInstance().getDaoSession().getCarBrandDao().loadByRowId(brandId);
                if (brand != null) {
                    outBrand.setBrandId(brand.getBrandId().intValue());
                    outBrand.setBrandName(brand.getName());
                    outBrand.setFirstLetter(brand.getFirstLetter());
                    outBrand.setBrandLogo(brand.getLogoUrl());
                }

                return outBrand;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * 获取本地的品牌列表
     * 带所有品牌
     *
     * @param isAll
     * @return
     */
    public synchronized Map<String, ArrayList<MBrands>> getBrandsEx(boolean isAll) {
        synchronized (new Object()) {
            try {
                Database db = null;
                if (DaoManager.getInstance().getDaoSession() != null) {
                    db = DaoManager.getInstance().getDaoSession().getDatabase();
                }
                if (db == null) {
                    return null;
                }
                Map<String, ArrayList<MBrands>> mapData = new LinkedHashMap<String, ArrayList<MBrands>>();
                ArrayList<MBrands> listTmp = new ArrayList<MBrands>();
                // This placeholder list is built on every call but stored only when isAll is true.
                listTmp.add(new MBrands(UNRESTRICT_BRAND, "不限品牌", ""));
                if (isAll) {
                    mapData.put(KEY_ALL, listTmp);//全部品牌
                }
                // Ordering by FirstLetter makes each letter's key reach the LinkedHashMap in
                // ascending order, so the map iterates alphabetically after the optional KEY_ALL
                // entry.
                cursor = db.rawQuery("select BrandId,Name,FirstLetter,LogoUrl from CarBrand order by FirstLetter asc", null);
                while (cursor.moveToNext()) {
                    // FirstLetter serves only as the group key, while the MBrands gets columns 0,
                    // 1 and 3. For example, rows (1,"X","A"), (2,"Y","A") and (3,"Z","B") with
                    // isAll give {"*":[placeholder], "A":[1,2], "B":[3]}. A null FirstLetter
                    // becomes a null key.
                    String key = cursor.getString(2);
                    if (!mapData.containsKey(key)) {
                        ArrayList<MBrands> list = new ArrayList<>();
                        list.add(new MBrands(cursor.getInt(0), cursor.getString(1), cursor.getString(3)));
                        mapData.put(key, list);
                    } else {
                        ArrayList<MBrands> list = mapData.get(key);
                        list.add(new MBrands(cursor.getInt(0), cursor.getString(1), cursor.getString(3)));
                    }

                }
                return mapData;
            } catch (Exception e) {

                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }
    }

    /**
     * 根据车型Id得到对应的车系
     *
     * @param specId
     * @return
     */
    public MSeries getSeries(int specId) {
        synchronized (this) {
            try {
                MSeries outBrand = new MSeries();
                if (DaoManager.getInstance().getDaoSession() == null || DaoManager.getInstance().getDaoSession().getCarSpecDao() == null) {
                    return outBrand;
                }
                // The spec is loaded by row id, and its FatherId is then used as the row id of its
                // series. The result stays an empty MSeries if either row is missing.
                CarSpec carSpec = DaoManager.getInstance().getDaoSession().getCarSpecDao().loadByRowId(specId);
                if (carSpec != null && DaoManager.getInstance().getDaoSession().getCarSeriesDao() != null) {
                    CarSeries series = DaoManager.getInstance().getDaoSession().getCarSeriesDao().loadByRowId(carSpec.getFatherId());

                    if (series != null) {
                        outBrand.setSeriesId(series.getSeriesId().intValue());
                        outBrand.setSeriesName(series.getName());
                        outBrand.setFatherId(series.getFatherId());

                        outBrand.setFactoryId(series.getFactoryId());
                        outBrand.setFactoryName(series.getFactoryName());
                    }

                }
                return outBrand;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only after an exception. A missing session or DAO returns the empty bean
            // instead.
            return null;
        }
    }

    /**
     * 得到对应的实体
     *
     * @param seriesId
     * @return
     */
    public MSeries getSeriesEntity(int seriesId) {
        synchronized (this) {
            try {
                // Works the same way as getSeries, but starts from the series row id.
                MSeries outBrand = new MSeries();
                if (DaoManager.getInstance().getDaoSession() == null || DaoManager.getInstance().getDaoSession().getCarSeriesDao() == null) {
                    return outBrand;
                }
                CarSeries series = DaoManager.getInstance().getDaoSession().getCarSeriesDao().loadByRowId(seriesId);
                if (series != null) {
                    outBrand.setSeriesId(series.getSeriesId().intValue());
                    outBrand.setSeriesName(series.getName());
                    outBrand.setFatherId(series.getFatherId());
                    outBrand.setFactoryId(series.getFactoryId());
                    outBrand.setFactoryName(series.getFactoryName());
                }

                return outBrand;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public MSpec getSpecEntity(int specId) {
        synchronized (this) {
            try {
                // Copies SpecId, Name, Year and FatherId. The result is an empty bean when nothing
                // is found, and null only on an exception.
                MSpec outSpec = new MSpec();
                if (DaoManager.getInstance().getDaoSession() == null || DaoManager.getInstance().getDaoSession().getCarSpecDao() == null) {
                    return outSpec;
                }
                CarSpec carSpec = DaoManager.getInstance().getDaoSession().getCarSpecDao().loadByRowId(specId);
                if (carSpec != null) {
                    outSpec.setSpecId(carSpec.getSpecId().intValue());
                    outSpec.setSpecName(carSpec.getName());
                    outSpec.setYear(carSpec.getYear());
                    outSpec.setFatherId(carSpec.getFatherId());
                }
                return outSpec;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * 根据多个车型Id得到车型列表
     *
     * @param ids
     * @return
     */
    public List<MSpec> getSpecEntitys(int[] ids) {
        synchronized (this) {
            try {
                // Results come in the order SQLite returns them, not the order of ids, and
                // duplicate ids in the array still yield one row per spec.
                List<MSpec> outSpec = new ArrayList<>();

                StringBuffer idstrs = new StringBuffer();
                idstrs.append("(");
                // Builds an SQL list from the ids. For example, {10, 20, 30} becomes "(10,20,30)".
                // An empty array leaves only "(", so the query throws and the method returns null.
                // A null array also ends in null through the catch.
                for (int i = 0; i < ids.length; i++) {
                    if (i == ids.length - 1) {
                        idstrs.append(ids[i] + ")");
                    } else {
                        idstrs.append(ids[i] + ",");
                    }
                }
                Database db = null;
                if (DaoManager.getInstance().getDaoSession() != null) {
                    db = DaoManager.getInstance().getDaoSession().getDatabase();
                }
                if (db != null) {
                    // The ids are ints, so splicing them into the SQL text can only add digits,
                    // signs and commas.
                    String sql = "select SpecId,Name,Year,FatherId from CarSpec where SpecId in " + idstrs.toString();
                    cursor = db.rawQuery(sql, null);
                    while (cursor.moveToNext()) {
                        MSpec item = new MSpec();
                        item.setSpecId(cursor.getInt(0));
                        item.setSpecName(cursor.getString(1));
                        item.setYear(cursor.getString(2));
                        item.setFatherId(cursor.getInt(3));
                        outSpec.add(item);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    return outSpec;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returned when the database is missing or an exception is thrown.
            return null;
        }
    }

    /**
     * 通过品牌ID得到车系
     * @param brandId 品牌ID
     * @param isAll
     * @return
     */
    public ArrayList<MSeries> getSeriesEx(int brandId, boolean isAll) {
        synchronized (this) {
            Database db = null;
            if (DaoManager.getInstance().getDaoSession() != null) {
                db = DaoManager.getInstance().getDaoSession().getDatabase();
            }
            if (db != null) {
                ArrayList<MSeries> arrOut = new ArrayList<MSeries>();
                // When isAll is true, the placeholder is always first and is followed by the rows
                // in Orderby order.
                if (isAll) {
                    arrOut.add(new MSeries(UNRESTRICT_SERIES, "不限车系"));
                }
                try {
                    // FatherId is selected, but only SeriesId and Name are copied into each bean.
                    String sql = "select SeriesId,Name,FatherId from CarSeries where FatherId=? order by Orderby";
                    cursor = db.rawQuery(sql, new String[]{"" + brandId});
                    while (cursor.moveToNext()) {
                        MSeries info = new MSeries();
                        info.setSeriesId(cursor.getInt(0));
                        info.setSeriesName(cursor.getString(1));
                        arrOut.add(info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // An exception during the query is caught inside, so the caller gets the series
                // read so far rather than null. Null comes back only when there is no database.
                return arrOut;
            }
            return null;
        }
    }

    /**
     * 通过品牌ID得到按厂商分组的车系
     * @param brandId
     * @param isAll
     * @return
     */
    public synchronized Map<String, ArrayList<MSeries>> getSeriesGroup(int brandId, boolean isAll) {
        synchronized (new Object()) {
            Database db = null;
            if (DaoManager.getInstance().getDaoSession() != null) {
                db = DaoManager.getInstance().getDaoSession().getDatabase();
            }
            if (db != null) {
                // Groups appear in the order their first series appears under Orderby. For
                // example, series S1 (factory F1), S2 (no factory) and S3 (F1) give {"F1":[S1,S3],
                // KEY_OTHER:[S2]}, after the KEY_ALL entry when isAll is true.
                Map<String, ArrayList<MSeries>> outMap = new LinkedHashMap<String, ArrayList<MSeries>>();
                ArrayList<MSeries> listTemp = new ArrayList<MSeries>();
                if (isAll) {
                    listTemp.add(new MSeries(UNRESTRICT_SERIES, "全部车系"));
                    outMap.put(KEY_ALL, listTemp);
                }
                try {
                    String sql = "select SeriesId,Name,FactoryName,FatherId from CarSeries where FatherId=? order by Orderby";
                    cursor = db.rawQuery(sql, new String[]{"" + brandId});
                    while (cursor.moveToNext()) {
                        // Series with a null or empty FactoryName are gathered under KEY_OTHER.
                        String key = cursor.getString(2);
                        if (TextUtils.isEmpty(key)) {
                            key = KEY_OTHER;
                        }
                        if (!outMap.containsKey(key)) {
                            ArrayList<MSeries> tempList = new ArrayList<MSeries>();
                            tempList.add(new MSeries(cursor.getInt(0), cursor.getString(1)));
                            outMap.put(key, tempList);
                        } else {
                            outMap.get(key).add(new MSeries(cursor.getInt(0), cursor.getString(1)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // As in getSeriesEx, a query failure returns the partial map, and null is returned
                // only when there is no database.
                return outMap;
            }
            return null;
        }
    }

    /**
     * @param seriesId
     * @param isAll
     * @return
     */
    public synchronized Map<String, ArrayList<MSpec>> getSpecGroup(int seriesId, boolean isAll) {
        // Passing no checkList means initCheckState returns at once, so no check state is copied.
        return getSpecGroup(seriesId, isAll, null);
    }

    /**
     * @param seriesId
     * @param isAll
     * @param checkList
     * @return
     */
    public synchronized Map<String, ArrayList<MSpec>> getSpecGroup(int seriesId, boolean isAll, List<MSpec> checkList) {
        // There is no null check on db: when it is missing, rawQuery throws NullPointerException,
        // which is caught, and the map built so far is returned instead of null.
        synchronized (new Object()) {
            Database db = null;
            if (DaoManager.getInstance().getDaoSession() != null) {
                db = DaoManager.getInstance().getDaoSession().getDatabase();
            }

            Map<String, ArrayList<MSpec>> outMap = new LinkedHashMap<String, ArrayList<MSpec>>();
            ArrayList<MSpec> listTemp = new ArrayList<>();
            if (isAll) {
                listTemp.add(new MSpec(UNRESTRICT_SPEC, ALL_SPEC, UNRESTRICT_SPEC));
                outMap.put(KEY_ALL, listTemp);
            }
            try {
                // Sorting by Year in descending order makes the newest year's group come first in
                // the LinkedHashMap.
                String sql = "select SpecId,Name,Year,FatherId from CarSpec where FatherId = ? order by Year desc";

                cursor = db.rawQuery(sql, new String[]{"" + seriesId});
                while (cursor.moveToNext()) {
                    // The Year column text plus "款" forms the group key. updateCarsDb stores "-1"
                    // for a missing year, so such specs fall under "-1款".
                    String key = cursor.getString(2) + "款";    //key:2015款
                    if (TextUtils.isEmpty(key)) {
                        key = KEY_OTHER;
                    }
                    if (!outMap.containsKey(key)) {    //是否含有2015款的key，无：添加
                        ArrayList<MSpec> tempList = new ArrayList<MSpec>();
                        // With isAll, each year group starts with its own placeholder: id 0, a
                        // name such as "2015款 全部", and the parsed year.
                        if (isAll) {
                            // Integer.parseInt throws on a non-numeric Year. The catch then ends
                            // the loop, and only the groups built before that row are returned.
                            MSpec allSpec = new MSpec(0, key + " " + VALUE_ALL, Integer.parseInt(cursor.getString(2)));
                            allSpec.setYear(key);
                            initCheckState(allSpec, checkList);
                            tempList.add(allSpec);
                        }

                        MSpec spec = new MSpec(cursor.getInt(0), cursor.getString(1), Integer.parseInt(cursor.getString(2)));
                        spec.setYear(key);
                        initCheckState(spec, checkList);
                        tempList.add(spec);

                        outMap.put(key, tempList);
                    } else {    //是否含有2015款的key，有：追加
                        ArrayList<MSpec> tempList = outMap.get(key);
                        MSpec spec = new MSpec(cursor.getInt(0), cursor.getString(1), Integer.parseInt(cursor.getString(2)));
                        spec.setYear(key);
                        initCheckState(spec, checkList);
                        tempList.add(spec);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return outMap;
        }
    }

    protected void initCheckState(MSpec spec, List<MSpec> checkList) {
        // Returns at once when there is no checkList or when the spec has no name.
        if (checkList == null || spec.getSpecName() == null)
            return;
        for (int i = 0; i < checkList.size(); i++) {
            // Matching is by name, not id, so a per-year placeholder takes its state from a
            // checkList entry with the same "year 全部" name. Only the first match is used, and a
            // spec with no match keeps the bean's default.
            if (spec.getSpecName().equals(checkList.get(i).getSpecName())) {
                spec.setCheck(checkList.get(i).isCheck());
                return;
            }
        }
    }

    /**
     * 获取车型Id在不同范围内的最大值
     *
     * @return a,b,c
     */
    public String querryMaxCarId() {
        String strMaxCarId = "";
        try {
            Database db = null;
            if (DaoManager.getInstance().getDaoSession() != null) {
                db = DaoManager.getInstance().getDaoSession().getDatabase();
            }
            if (db != null) {
                // Three maxima in one row: SpecIds below 100000, below 1000000, and over all rows.
                // For example, ids 500, 250000 and 3000000 give "500,250000,3000000".
                String season = "select (select max(SpecId) as SpecId from CarSpec where specid < 100000) as a," + "(select max(SpecId) as SpecId from CarSpec where specid < 1000000 ) as b," + "(select max(SpecId) as SpecId from CarSpec) as c";
                Cursor cursor = db.rawQuery(season, null);
                if (cursor != null && cursor.moveToNext()) {
                    // On an empty table, max() gives NULL and Cursor.getString returns null, so
                    // the string becomes "null,null,null".
                    strMaxCarId = cursor.getString(0) + "," + cursor.getString(1) + "," + cursor.getString(2);
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns an empty string when there is no database, no row, or an exception.
        return strMaxCarId;
    }

    /**
     * 更新车系数据
     *
     * @param map map为车型信息，包括品牌、车系、车型
     */
    public void updateCarsDb(JSONObject map) {
        Database db = null;
        if (DaoManager.getInstance().getDaoSession() != null) {
            db = DaoManager.getInstance().getDaoSession().getDatabase();
        }
        if (db == null) {
            return;
        }
        // The whole import runs in one transaction. It commits only if setTransactionSuccessful is
        // reached, and endTransaction in finally otherwise rolls it back.
        db.beginTransaction();
        try {
            // If result is null or absent, nothing is imported and the empty transaction still
            // commits. If result is present but holds no brandidlist array, brandidlist is null
            // and length() throws, which rolls the transaction back.
            if (!map.isNull("result")) {
                JSONArray brandidlist = map.optJSONObject("result").optJSONArray("brandidlist");
                for (int i = 0; i < brandidlist.length(); i++) {
                    JSONObject brandMap = brandidlist.optJSONObject(i);
                    String brandId = brandMap.optString("brandid");
                    String brandName = brandMap.optString("brandname");
                    String firstLetter = brandMap.optString("firstletter");
                    String brandlogo = brandMap.optString("logourl");
                    String orderby = brandMap.optString("orderby");
                    if (TextUtils.isEmpty(brandId.trim())) {
                        continue;
                    }
                    // A non-numeric brandid throws out to the outer catch, which ends the import
                    // for every remaining brand and skips setTransactionSuccessful, so endTransaction
                    // rolls back the whole import. Non-numeric seriesid, productid or productyear
                    // values below do the same.
                    int brandid = Integer.parseInt(brandId);
                    // A brand needs a serieslist, a positive id, a name and a first letter.
                    // Otherwise it is skipped along with all its series and products.
                    if (brandMap.isNull("serieslist") || brandid <= 0 || brandName.length() <= 0 || firstLetter.length() <= 0)
                        continue;
                    JSONArray serieslist = brandMap.optJSONArray("serieslist");
                    for (int j = 0; j < serieslist.length(); j++) {
                        JSONObject seriesMap = serieslist.optJSONObject(j);
                        String seriesId = seriesMap.optString("seriesid");
                        String seriesName = seriesMap.optString("seriesname");
                        String factoryId = seriesMap.optString("factoryid");
                        String factoryName = seriesMap.optString("factoryname");
                        if (TextUtils.isEmpty(seriesId.trim())) {
                            continue;
                        }
                        int seriesid = Integer.parseInt(seriesId);
                        // Products are read only for series with a positive id and a name. The
                        // series row itself is still inserted below whenever its id and name are
                        // non-empty, even if the id is zero or negative.
                        if (!seriesMap.isNull("productlist") && seriesid > 0 && seriesName.length() > 0) {
                            JSONArray productlist = seriesMap.optJSONArray("productlist");
                            for (int k = 0; k < productlist.length(); k++) {
                                JSONObject productMap = productlist.optJSONObject(k);
                                String productId = productMap.optString("productid");
                                String productName = productMap.optString("productname");
                                String productyear = productMap.optString("productyear");
                                // -1 is kept when productyear is empty, and it is stored as the
                                // text "-1".
                                int productyear1 = -1;
                                if (!TextUtils.isEmpty(productyear)) {
                                    productyear1 = Integer.parseInt(productyear);
                                }
                                if (TextUtils.isEmpty(productId.trim())) {
                                    continue;
                                }
                                int productid = Integer.parseInt(productId);
                                if (productid <= 0 || productName.length() <= 0)
                                    continue;

                                {//车型信息
                                    // An SQLException from one spec insert is printed and skipped,
                                    // so the rest of the import goes on inside the same
                                    // transaction.
                                    try {

                                        CarSpec specDto = new CarSpec();
                                        specDto.setSpecId(Long.valueOf(productid));
                                        specDto.setName(productName);
                                        specDto.setYear(productyear1 + "");
                                        specDto.setFatherId(seriesid);
                                        if (DaoManager.getInstance().getDaoSession() != null) {
                                            DaoManager.getInstance().getDaoSession().insert(specDto);
                                        }
                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        try {
                            if (!TextUtils.isEmpty(seriesId) && !TextUtils.isEmpty(seriesName) && !TextUtils.isEmpty(brandId)) {
                                if (!IsSeriesIdExist(db, seriesId)) {
                                    // The series takes the parent brand's orderby, not a value of
                                    // its own, so all series of one brand share one Orderby. A
                                    // series already present is left unchanged.
                                    db.execSQL("insert into CarSeries(SeriesId, Name, FatherId,FactoryId,FactoryName,Orderby) values(?, ?, ?,?,?,? )", new Object[]{seriesId, seriesName, brandId, factoryId, factoryName, orderby});
                                }
                            }

                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }

                    // 保存品牌信息
                    if (brandid > 0 && serieslist.length() > 0 && brandName.length() > 0) {
                        // The brand row is written only after all of its series, and only if the
                        // serieslist is non-empty and an existing row with that BrandId is not
                        // found.
                        try {
                            if (!IsBrandIdExist(db, brandId)) {
                                db.execSQL("insert into CarBrand(BrandId, Name,FirstLetter,LogoUrl) values(?, ?, ? ,?)", new Object[]{brandId, brandName, firstLetter, brandlogo});
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
            // Reached only when every brand has been processed without an exception other than the
            // per-insert SQLExceptions caught above.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    private boolean IsSeriesIdExist(Database db, String seriesId) {
        boolean bSuccess = false;
        String season = "select count(*) from CarSeries where SeriesId=? ";
        // Same count check as IsBrandIdExist, used by updateCarsDb so that a series already
        // present is not inserted again.
        Cursor cursor = db.rawQuery(season, new String[]{seriesId});

        // count(*) 总会返回一行，需要判断计数
        if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
            bSuccess = true;
        }
        cursor.close();

        return bSuccess;

    }

    /**
     * 获取本地的品牌列表
     * 带所有品牌
     *
     * @param isAll     是否添加不限品牌
     * @param isHotAll  是否添加热门品牌
     * @param isBrowAll 是否添加历史浏览品牌
     * @return
     */
    public synchronized Map<String, ArrayList<MBrands>> getBrandsEx(boolean isAll, boolean isHotAll, boolean isBrowAll) {
        synchronized (new Object()) {
            try {
                Database db = null;
                if (DaoManager.getInstance().getDaoSession() != null) {
                    db = DaoManager.getInstance().getDaoSession().getDatabase();
                }
                if (db == null) {
                    return null;
                }
                // Section order is fixed by insertion: history, then hot, then the KEY_ALL
                // placeholder, then the first-letter groups in alphabetical order.
                Map<String, ArrayList<MBrands>> mapData = new LinkedHashMap<>();
                ArrayList<MBrands> listTmp = new ArrayList<MBrands>();

                // Each optional section holds one placeholder brand with id -1000 whose name is
                // the section label itself.
                if (isBrowAll) {
                    ArrayList<MBrands> listHot = new ArrayList<>();
                    listHot.add(new MBrands(UNRESTRICT_BRAND, BROSE_BRAND, ""));
                    mapData.put(BROSE_BRAND, listHot);//历史浏览品牌
                }

                if (isHotAll) {
                    ArrayList<MBrands> listHot = new ArrayList<>();
                    listHot.add(new MBrands(UNRESTRICT_BRAND, HOT_BRAND, ""));
                    mapData.put(HOT_BRAND, listHot);//热门品牌
                }
                if (isAll) {
                    ArrayList<MBrands> listHot = new ArrayList<>();
                    listHot.add(new MBrands(UNRESTRICT_BRAND, "不限品牌", ""));
                    mapData.put(KEY_ALL, listHot);//通用品牌 ，不限品牌
                }

                // The letter groups are built as in the one-argument getBrandsEx. A FirstLetter
                // equal to one of the section keys would append its brands to that section's list.
                cursor = db.rawQuery("select BrandId,Name,FirstLetter,LogoUrl from CarBrand order by FirstLetter asc", null);
                while (cursor.moveToNext()) {
                    String key = cursor.getString(2);
                    if (!mapData.containsKey(key)) {
                        ArrayList<MBrands> list = new ArrayList<>();
                        list.add(new MBrands(cursor.getInt(0), cursor.getString(1), cursor.getString(3)));
                        mapData.put(key, list);
                    } else {
                        ArrayList<MBrands> list = mapData.get(key);
                        list.add(new MBrands(cursor.getInt(0), cursor.getString(1), cursor.getString(3)));
                    }

                }
                return mapData;
            } catch (Exception e) {
                // Before returning null, the failure is reported through BrandModel along with the
                // exception text.
                BrandModel.statisticsUsedCarErrorEvent(DaoManager.getInstance().getApplicationContext(), "获取品牌数据失败", e.toString());
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }
    }

}
