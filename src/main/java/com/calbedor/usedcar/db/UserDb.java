/*
 * Loads the saved user account. It prefers values cached in the private "usedcar_pre" preferences
 * and falls back to the "user" table through the helper obtained from BaseDb. queryUser picks the
 * source by whether a username has been cached. A database hit writes the user's id, name and key
 * back into the preferences, plus a type flag of 1 for a nonzero id, so later calls are served
 * from preferences.
 */
package com.calbedor.usedcar.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.usedcar.bean.User;

public class UserDb extends BaseDb {

    private final Context mContext;
    private final DbOpenHelper mDBHelper;
    /**
     * Created on first use by getSharedPreferences and reused afterwards.
     */
    private SharedPreferences mSharePreference;

    public UserDb(Context paramContext) {
        super(paramContext);
        mContext = paramContext;
        mDBHelper = super.getDbHelper();
    }

    private SharedPreferences getSharedPreferences() {
        if (mSharePreference == null)
            mSharePreference = mContext.getSharedPreferences("usedcar_pre",
                    android.content.Context.MODE_PRIVATE);
        return mSharePreference;
    }

    /**
     * The username default doubles as a "nothing cached" marker: the database is queried only when
     * the stored name equals it. The database path can return null, while the preference path
     * never does.
     */
    public User queryUser(long userId) {
        String name = getSharedPreferences().getString("username",
                "usercar_db_user_name");
        User user;
        if ("usercar_db_user_name".equals(name)) {
            user = queryUserDB(userId);
        } else {
            user = queryUserSharedPreference(userId);
        }
        return user;
    }

    /**
     * The User's fields are filled only when the cached id equals userId; on a mismatch an empty
     * User is returned rather than null.
     */
    private User queryUserSharedPreference(long userId) {
        User user = new User();
        long id = getSharedPreferences().getLong("userId", 0);
        if (id == userId) {
            user.setUserid(userId);

            user.setUsername(getSharedPreferences().getString("username",
                    "usercar_db_user_name"));
            user.setUserkey(getSharedPreferences().getString("userkey", ""));
            user.setMobile(getSharedPreferences().getString("mobile", ""));
        }

        return user;
    }

    /**
     * Returns null when the "user" table is absent or no row matches; only the first matching row
     * is read.
     */
    private User queryUserDB(long userId){
        User user = null;
        Cursor mCursor;
        if (mDBHelper.tabbleIsExist(null, "user")) {

            SQLiteDatabase db = mDBHelper.getReadableDatabase();

            db.beginTransaction();// 开始事物
            mCursor = db.query("user", new String[] {
                    // 0
                    "userKey",
                            // 1
                    "userName", }, "userId=?",
                    new String[] { userId + "" }, "", "", "");

            mCursor.moveToNext();

            if (mCursor.getCount() >= 1) {
                user = new User();
                user.setUserid(userId);
                user.setUserkey(mCursor.getString(mCursor.getColumnIndex("userKey")));
                user.setUsername(mCursor.getString(mCursor.getColumnIndex("userName")));

                // Each value is committed in its own edit, so the writes happen synchronously one
                // after another.
                getSharedPreferences().edit().putLong("userId", user.getUserid()).commit();
                getSharedPreferences().edit().putString("username", user.getUsername())
                        .commit();
                getSharedPreferences().edit().putString("userkey", user.getUserkey())
                        .commit();
                if (userId != 0) {
                    getSharedPreferences().edit().putInt("type", 1).commit();
                }
            }

            mCursor.close();
            db.setTransactionSuccessful();// 提交数据
            db.endTransaction();// 结束事物

            db.close();
        }

        return user;
    }

}
