/*
 * Gives one unit of work its own DAO instances for brands, series and specs over a shared
 * database. For each entity, the constructor copies the config from the master's map and sets up
 * its identity scope with the chosen type. It then builds the DAO on that config and registers it
 * under its entity class. clear empties those scopes.
 */
package com.calbedor.ucbrand.olduc.db.greendao;

import com.calbedor.ucbrand.olduc.db.dao.CarBrand;
import com.calbedor.ucbrand.olduc.db.dao.CarSeries;
import com.calbedor.ucbrand.olduc.db.dao.CarSpec;

import java.util.Map;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig carBrandDaoConfig;
    private final DaoConfig carSeriesDaoConfig;
    private final DaoConfig carSpecDaoConfig;

    private final CarBrandDao carBrandDao;
    private final CarSeriesDao carSeriesDao;
    private final CarSpecDao carSpecDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type,
            Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope separate from the master's shared config and
        // from other sessions.
        carBrandDaoConfig = daoConfigMap.get(CarBrandDao.class).clone();
        carBrandDaoConfig.initIdentityScope(type);

        carSeriesDaoConfig = daoConfigMap.get(CarSeriesDao.class).clone();
        carSeriesDaoConfig.initIdentityScope(type);

        carSpecDaoConfig = daoConfigMap.get(CarSpecDao.class).clone();
        carSpecDaoConfig.initIdentityScope(type);

        carBrandDao = new CarBrandDao(carBrandDaoConfig, this);
        carSeriesDao = new CarSeriesDao(carSeriesDaoConfig, this);
        carSpecDao = new CarSpecDao(carSpecDaoConfig, this);

        // Registering by entity class lets the generic session methods find the right DAO for a
        // given object.
        registerDao(CarBrand.class, carBrandDao);
        registerDao(CarSeries.class, carSeriesDao);
        registerDao(CarSpec.class, carSpecDao);
    }
    
    /**
     * Drops cached entities only; rows in the database stay as they are.
     */
    public void clear() {
        carBrandDaoConfig.clearIdentityScope();
        carSeriesDaoConfig.clearIdentityScope();
        carSpecDaoConfig.clearIdentityScope();
    }

    public CarBrandDao getCarBrandDao() {
        return carBrandDao;
    }

    public CarSeriesDao getCarSeriesDao() {
        return carSeriesDao;
    }

    public CarSpecDao getCarSpecDao() {
        return carSpecDao;
    }

}
