package com.calbedor.usedcar.viewnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.usedcar.conn.ConnUnPackParam;
import com.calbedor.usedcar.db.CollectDb;
import com.calbedor.usedcar.model.CarInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The old car list view and the collect list: a list answer's cars (result.carlist, list keys) and
 * the locally collected cars both come as the bean their adapter (adapternew.BuyCarListAdapter)
 * shows. (Its row layout can't be inflated under Robolectric yet: the support design TabLayout in
 * buycar_list_item needs android.support.v7.appcompat.R fields the build's R lacks.)
 */
@RunWith(RobolectricTestRunner.class)
public class CarListParseTest {

    @Test
    public void listAnswerGivesTheCarsTheListShows() throws Exception {
        JSONObject answer = new JSONObject("{\"returncode\":0,\"result\":{\"rowcount\":1,\"pagecount\":1,"
                + "\"carlist\":[{\"carid\":42,\"carname\":\"奥迪A4L 2015款 1.8T\",\"price\":\"12.5\","
                + "\"mileage\":\"3.2\",\"registrationdate\":\"2015-06\",\"levelid\":3,\"cname\":\"北京\"}]}}");
        ArrayList<CarInfo> cars = ConnUnPackParam.homeCarSearchList(answer);
        CarInfo car = cars.get(0);
        assertEquals(42, car.getCarId());
        assertEquals(3, car.getLevelId());
        assertEquals("12.5", car.getBookPrice());
        assertEquals("3.2", car.getDriveMileage());
        assertEquals("2015-06", car.getFirstRegtime());
        assertEquals("北京", car.getCityName());

        assertNull(ConnUnPackParam.homeCarSearchList(new JSONObject("{\"returncode\":0,\"result\":{}}")));
    }

    @Test
    public void locallyCollectedCarsComeBackNewestFirst() {
        CollectDb db = CollectDb.getInstance(RuntimeEnvironment.getApplication());
        for (long id = 7; id <= 8; id++) {
            com.calbedor.usedcar.bean.CarInfo car = new com.calbedor.usedcar.bean.CarInfo();
            car.setCarId(id);
            car.setCarName("车" + id);
            car.setBookPrice("9.9");
            car.setCarBelong(1);
            car.setLevelId(5);
            db.add(car);
        }
        List<CarInfo> list = db.getCurDbversionList();
        assertEquals(8, list.get(0).getCarId());
        assertEquals("车7", list.get(1).getCarName());
        assertEquals(5, list.get(1).getLevelId());
        db.deleteById(8);
        assertEquals(1, db.getCurDbversionList().size());
    }

    /** A collect table kept from version 8, before the newer columns, takes a collected car after the update. */
    @Test
    public void olderDatabaseStillTakesCollectedCars() {
        Application app = RuntimeEnvironment.getApplication();
        File file = app.getDatabasePath("ahome_club.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table collect (_id INTEGER PRIMARY KEY AUTOINCREMENT, infoid varchar(50) not null, name varchar(100),"
                + " price varchar(50), image varchar(200), mileage varchar(50), registrationdate varchar(50), source varchar(20),"
                + " publishDate varchar(50), seriesid varchar(50))");
        old.setVersion(8);
        old.close();

        CollectDb db = new CollectDb(app);
        com.calbedor.usedcar.bean.CarInfo car = new com.calbedor.usedcar.bean.CarInfo();
        car.setCarId(9);
        car.setCarName("车9");
        db.add(car);
        assertEquals("车9", db.getCurDbversionList().get(0).getCarName());
    }
}
