/*
 * Maps CarBrand objects to rows of the CarBrand table for greenDAO, with BrandId as the key. It
 * reads columns from a cursor into a new or existing entity and binds entity fields to statement
 * parameters for writes. Column offset, bind index minus one and Properties ordinal all name the
 * same column, so they must change together when a field is added or moved. Instances come from
 * DaoSession, which supplies a config with its own identity scope.
 */
package com.calbedor.ucbrand.olduc.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calbedor.ucbrand.olduc.db.dao.CarBrand;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * 品牌相关属性，包括品牌名称、logo url、中文索引
 */
public class CarBrandDao extends AbstractDao<CarBrand, Long> {

    public static final String TABLENAME = "CarBrand";

    public CarBrandDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public CarBrandDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Reports that loaded entities may be changed later, which the greenDAO base class checks
     * before refreshing or updating an object in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CarBrand entity) {
        // A null entity yields a null key rather than an exception; hasKey below has no such guard
        // and dereferences its argument.
        if(entity != null) {
            return entity.getBrandId();
        } else {
            return null;
        }
    }
    
    /** @inheritdoc */
    @Override    
    public boolean hasKey(CarBrand entity) {
        return entity.getBrandId() != null;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CarBrand entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so an object inserted with a
        // null BrandId carries its new key afterwards.
        entity.setBrandId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CarBrand entity) {
        // Clearing first matters because statements are reused. A field skipped below as null then
        // stays unbound, which SQLite treats as NULL, instead of keeping the previous entity's
        // value.
        stmt.clearBindings();

        Long BrandId = entity.getBrandId();
        if (BrandId != null) {
            stmt.bindLong(1, BrandId);
        }

        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }

        String FirstLetter = entity.getFirstLetter();
        if (FirstLetter != null) {
            stmt.bindString(3, FirstLetter);
        }

        String LogoUrl = entity.getLogoUrl();
        if (LogoUrl != null) {
            stmt.bindString(4, LogoUrl);
        }
    }

    /** @inheritdoc */
    @Override
    public CarBrand readEntity(Cursor cursor, int offset) {
        // Each column is read relative to offset. With offset 0, BrandId comes from column 0 and
        // LogoUrl from column 3; with offset 4, when other columns come first, they come from
        // columns 4 and 7.
        CarBrand entity = new CarBrand( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // BrandId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // FirstLetter
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // LogoUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CarBrand entity, int offset) {
        // Overwrites every field of an existing object, so a NULL column clears the matching field
        // rather than leaving its old value.
        entity.setBrandId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFirstLetter(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLogoUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /**
     * Same bindings as the DatabaseStatement version above, for the android SQLiteStatement type;
     * the two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CarBrand entity) {
        stmt.clearBindings();
 
        Long BrandId = entity.getBrandId();
        if (BrandId != null) {
            stmt.bindLong(1, BrandId);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }
 
        String FirstLetter = entity.getFirstLetter();
        if (FirstLetter != null) {
            stmt.bindString(3, FirstLetter);
        }
 
        String LogoUrl = entity.getLogoUrl();
        if (LogoUrl != null) {
            stmt.bindString(4, LogoUrl);
        }
    }
 
    /**
     * Each ordinal equals the cursor column offset and the bind index minus one; the true flag
     * marks BrandId as the primary key.
     */
    public static class Properties {
        public final static Property BrandId = new Property(0, Long.class, "BrandId", true, "BrandId");
        public final static Property Name = new Property(1, String.class, "Name", false, "Name");
        public final static Property FirstLetter = new Property(2, String.class, "FirstLetter", false, "FirstLetter");
        public final static Property LogoUrl = new Property(3, String.class, "LogoUrl", false, "LogoUrl");
    }

}
