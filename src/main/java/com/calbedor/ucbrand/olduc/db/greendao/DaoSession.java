package com.calbedor.ucbrand.olduc.db.greendao;

import com.calbedor.ucbrand.olduc.db.dao.CarBrand;
import com.calbedor.ucbrand.olduc.db.dao.CarSeries;
import com.calbedor.ucbrand.olduc.db.dao.CarSpec;

import java.util.Map;

import org.greenrobot.greendao.c_2;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.a_2;

/**
 * A session holds one DAO per entity, and each DAO works on its own copy of the shared config.
 */
public class DaoSession extends c_2 {

    private final a_2 carBrandDaoConfig;
    private final a_2 carSeriesDaoConfig;
    private final a_2 carSpecDaoConfig;

    private final CarBrandDao carBrandDao;
    private final CarSeriesDao carSeriesDao;
    private final CarSpecDao carSpecDao;

    public DaoSession(org.greenrobot.greendao.database.a_2 db, IdentityScopeType type,
            Map<Class<? extends org.greenrobot.greendao.a_2<?, ?>>, a_2> daoConfigMap) {
        super(db);

        // Cloning means d(type) acts on this session's copy and never on the shared map entry. If
        // DaoMaster did not register the class, get returns null and clone throws.
        carBrandDaoConfig = daoConfigMap.get(CarBrandDao.class).clone();
        carBrandDaoConfig.d(type);

        carSeriesDaoConfig = daoConfigMap.get(CarSeriesDao.class).clone();
        carSeriesDaoConfig.d(type);

        carSpecDaoConfig = daoConfigMap.get(CarSpecDao.class).clone();
        carSpecDaoConfig.d(type);

        // The configs must be prepared before the DAOs that take them are built.
        carBrandDao = new CarBrandDao(carBrandDaoConfig, this);
        carSeriesDao = new CarSeriesDao(carSeriesDaoConfig, this);
        carSpecDao = new CarSpecDao(carSpecDaoConfig, this);

        registerDao(CarBrand.class, carBrandDao);
        registerDao(CarSeries.class, carSeriesDao);
        registerDao(CarSpec.class, carSpecDao);
    }
    
    /**
     * A new DAO config has to be added here as well.
     */
    public void clear() {
        carBrandDaoConfig.a();
        carSeriesDaoConfig.a();
        carSpecDaoConfig.a();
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
