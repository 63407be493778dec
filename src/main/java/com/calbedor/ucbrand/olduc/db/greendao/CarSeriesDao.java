/*
 * Maps CarSeries objects to rows of the CarSeries table. readEntity builds or refills an entity
 * from six columns starting at a cursor offset, and bindValues copies the fields into statement
 * parameters 1 to 6. SeriesId is the key, and insert writes it back. The cursor offset, the bind
 * index minus one and the Properties ordinal name the same column, so any change must update all
 * three together.
 */
package com.calbedor.ucbrand.olduc.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calbedor.ucbrand.olduc.db.dao.CarSeries;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * 车系相关属性，包括车系名称、所属品牌、厂商名称
 */
public class CarSeriesDao extends AbstractDao<CarSeries, Long> {
    
    public static final String TABLENAME = "CarSeries";
    
    public CarSeriesDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public CarSeriesDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CarSeries entity) {
        // A null entity gives a null key; hasKey, by contrast, dereferences its argument.
        if(entity != null) {
            return entity.getSeriesId();
        } else {
            return null;
        }
    }
    
    /** @inheritdoc */
    @Override    
    public boolean hasKey(CarSeries entity) {
        return entity.getSeriesId() != null;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CarSeries entity, long rowId) {
        // Stores the row id from the insert as SeriesId, so the object can be looked up or updated
        // later.
        entity.setSeriesId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CarSeries entity) {
        // Reset first because the statement is reused. A null Name or FactoryName then leaves its
        // parameter unbound, which SQLite reads as NULL.
        stmt.clearBindings();

        Long SeriesId = entity.getSeriesId();
        if (SeriesId != null) {
            stmt.bindLong(1, SeriesId);
        }

        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }
        // The int fields are always bound, so a series whose parent or factory id was never set
        // stores 0, not NULL.
        stmt.bindLong(3, entity.getFatherId());
        stmt.bindLong(4, entity.getFactoryId());

        String FactoryName = entity.getFactoryName();
        if (FactoryName != null) {
            stmt.bindString(5, FactoryName);
        }
        stmt.bindLong(6, entity.getOrderby());
    }

    /** @inheritdoc */
    @Override
    public CarSeries readEntity(Cursor cursor, int offset) {
        // The key and the strings are null-checked, while the three int columns are read directly.
        // With offset 0, FatherId comes from column 2 and Orderby from column 5.
        CarSeries entity = new CarSeries( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // SeriesId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Name
            cursor.getInt(offset + 2), // FatherId
            cursor.getInt(offset + 3), // FactoryId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // FactoryName
            cursor.getInt(offset + 5) // Orderby
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CarSeries entity, int offset) {
        // Refills an existing object field by field in the same column order, for example when
        // greenDAO refreshes an entity it already holds.
        entity.setSeriesId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFatherId(cursor.getInt(offset + 2));
        entity.setFactoryId(cursor.getInt(offset + 3));
        entity.setFactoryName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrderby(cursor.getInt(offset + 5));
     }
    
    /**
     * Same bindings as the DatabaseStatement version above, for android's SQLiteStatement; the two
     * must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CarSeries entity) {
        stmt.clearBindings();
 
        Long SeriesId = entity.getSeriesId();
        if (SeriesId != null) {
            stmt.bindLong(1, SeriesId);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }
        stmt.bindLong(3, entity.getFatherId());
        stmt.bindLong(4, entity.getFactoryId());
 
        String FactoryName = entity.getFactoryName();
        if (FactoryName != null) {
            stmt.bindString(5, FactoryName);
        }
        stmt.bindLong(6, entity.getOrderby());
    }
 
    /**
     * int.class marks the three columns that map to primitive fields; SeriesId, at ordinal 0, is
     * the only one flagged as primary key.
     */
    public static class Properties {
        public final static Property SeriesId = new Property(0, Long.class, "SeriesId", true, "SeriesId");
        public final static Property Name = new Property(1, String.class, "Name", false, "Name");
        public final static Property FatherId = new Property(2, int.class, "FatherId", false, "FatherId");
        public final static Property FactoryId = new Property(3, int.class, "FactoryId", false, "FactoryId");
        public final static Property FactoryName = new Property(4, String.class, "FactoryName", false, "FactoryName");
        public final static Property Orderby = new Property(5, int.class, "Orderby", false, "Orderby");
    }

}
