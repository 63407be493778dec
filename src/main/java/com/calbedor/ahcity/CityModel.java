/*
 * Loads city rows from the area SQLite database into CityBean lists. Each method first calls
 * AreaDatabaseManager.initManager, then opens the database through getManager. If the database is
 * null, the result is an empty list. The two queries differ only in filter and order: one drops
 * invalid ids and three province ids and sorts by first character, while the other returns every
 * row sorted by province id.
 */
package com.calbedor.ahcity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.ahcity.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

public class CityModel {

    public static List<CityBean> getAllCities(Context context) {
        List<CityBean> cities = new ArrayList<>();

        // initManager has to run before getManager, so that getDatabase has a manager to ask.
        AreaDatabaseManager.initManager(context);

        SQLiteDatabase db = AreaDatabaseManager.getManager().getDatabase(AreaDatabaseManager.AREA_NAME);

        if (db != null) {
            // The aliases CI, CN, PI and FL are the names getColumnIndex looks up below. Rows with
            // CityId of 0 or less, and rows for the three listed province ids, never reach the
            // result.
            String sql = "select CityId as CI, CityName as CN, ProvinceId as PI, FirstCharacter as FL, lat, lng, Pinyin, IsMunicipalities from City where CityId > 0 and ProvinceId not in (820000, 710000, 810000) order by FirstCharacter;";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                CityBean city = new CityBean();
                city.setCI(cursor.getLong(cursor.getColumnIndex("CI")));
                city.setCN(cursor.getString(cursor.getColumnIndex("CN")));
                city.setPI(cursor.getLong(cursor.getColumnIndex("PI")));
                city.setFL(cursor.getString(cursor.getColumnIndex("FL")));
                city.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
                city.setLng(cursor.getDouble(cursor.getColumnIndex("lng")));
                city.setPinYin(cursor.getString(cursor.getColumnIndex("Pinyin")));
                city.setIsMunicipalities(cursor.getInt(cursor.getColumnIndex("IsMunicipalities")));

                cities.add(city);
            }
            // The cursor is closed after the loop, but the database itself is left open.
            cursor.close();
        }

        return cities;
    }

    /**
     * Takes no province id: it reads the whole City table, with no filter, ordered by ProvinceId.
     */
    public static List<CityBean> getCitiesByProvinceId(Context context) {
        List<CityBean> cities = new ArrayList<>();
        AreaDatabaseManager.initManager(context);
        SQLiteDatabase db = AreaDatabaseManager.getManager().getDatabase(AreaDatabaseManager.AREA_NAME);

        if (db != null) {
            String sql = "select CityId as CI, CityName as CN, ProvinceId as PI, FirstCharacter as FL, lat, lng, Pinyin, IsMunicipalities from City  order by ProvinceId;";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                CityBean city = new CityBean();
                city.setCI(cursor.getLong(cursor.getColumnIndex("CI")));
                city.setCN(cursor.getString(cursor.getColumnIndex("CN")));
                city.setPI(cursor.getLong(cursor.getColumnIndex("PI")));
                city.setFL(cursor.getString(cursor.getColumnIndex("FL")));
                city.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
                city.setLng(cursor.getDouble(cursor.getColumnIndex("lng")));
                city.setPinYin(cursor.getString(cursor.getColumnIndex("Pinyin")));
                city.setIsMunicipalities(cursor.getInt(cursor.getColumnIndex("IsMunicipalities")));

                cities.add(city);
            }
            cursor.close();
        }
        return cities;
    }
}
