/*
 * Maps CarSpec objects to rows of the CarSpec table, with SpecId as the key. It reads four columns
 * from a cursor offset into an entity and binds its fields to statement parameters 1 to 4.
 * Offsets, bind indexes and Properties ordinals refer to the same columns and must change
 * together.
 */
package com.calbedor.ucbrand.olduc.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calbedor.ucbrand.olduc.db.dao.CarSpec;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * 车型相关属性，包括所属车系、车型名称、年款
 */
public class CarSpecDao extends AbstractDao<CarSpec, Long> {
    
    public static final String TABLENAME = "CarSpec";
    
    public CarSpecDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public CarSpecDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CarSpec entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getSpecId();
        } else {
            return null;
        }
    }
    
    /** @inheritdoc */
    @Override    
    public boolean hasKey(CarSpec entity) {
        return entity.getSpecId() != null;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CarSpec entity, long rowId) {
        // The row id produced by the insert becomes SpecId, so a spec saved without a key has one
        // afterwards.
        entity.setSpecId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CarSpec entity) {
        // Statements are reused, so bindings are cleared first. A null Name or Year leaves its
        // parameter unbound and is stored as NULL, while FatherId is always bound and stores 0
        // when never set.
        stmt.clearBindings();

        Long SpecId = entity.getSpecId();
        if (SpecId != null) {
            stmt.bindLong(1, SpecId);
        }

        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }

        String Year = entity.getYear();
        if (Year != null) {
            stmt.bindString(3, Year);
        }
        stmt.bindLong(4, entity.getFatherId());
    }

    /** @inheritdoc */
    @Override
    public CarSpec readEntity(Cursor cursor, int offset) {
        // With offset 0, the key is column 0 and FatherId is column 3. Only FatherId is read
        // without a null check, since it maps to an int.
        CarSpec entity = new CarSpec( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // SpecId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Year
            cursor.getInt(offset + 3) // FatherId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CarSpec entity, int offset) {
        // Overwrites all four fields of an existing entity, using the same offsets as the
        // constructor path.
        entity.setSpecId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setYear(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFatherId(cursor.getInt(offset + 3));
     }
    
    /**
     * Mirrors the DatabaseStatement bindValues for android's SQLiteStatement; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CarSpec entity) {
        stmt.clearBindings();
 
        Long SpecId = entity.getSpecId();
        if (SpecId != null) {
            stmt.bindLong(1, SpecId);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }
 
        String Year = entity.getYear();
        if (Year != null) {
            stmt.bindString(3, Year);
        }
        stmt.bindLong(4, entity.getFatherId());
    }
 
    /**
     * Ordinals 0 to 3 match the read offsets, and only SpecId carries the primary-key flag.
     */
    public static class Properties {
        public final static Property SpecId = new Property(0, Long.class, "SpecId", true, "SpecId");
        public final static Property Name = new Property(1, String.class, "Name", false, "Name");
        public final static Property Year = new Property(2, String.class, "Year", false, "Year");
        public final static Property FatherId = new Property(3, int.class, "FatherId", false, "FatherId");
    }

}
