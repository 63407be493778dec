-- Car catalogue read by com.calbedor.ucbrand.db.CarCatalogDao (DatabaseManager builds cars.db
-- from it): a few brands, their series (FatherId = BrandId) and specs (FatherId = SeriesId).
CREATE TABLE CarBrand (BrandId INTEGER PRIMARY KEY, Name TEXT, FirstLetter TEXT, LogoUrl TEXT);
CREATE TABLE CarSeries (SeriesId INTEGER PRIMARY KEY, Name TEXT, FatherId INTEGER, FactoryId INTEGER, FactoryName TEXT, Orderby INTEGER);
CREATE TABLE CarSpec (SpecId INTEGER PRIMARY KEY, Name TEXT, Year TEXT, FatherId INTEGER, YearId INTEGER, LogoUrl TEXT);
INSERT INTO CarBrand VALUES (1, '大众', 'D', '');
INSERT INTO CarBrand VALUES (14, '本田', 'B', '');
INSERT INTO CarBrand VALUES (15, '宝马', 'B', '');
INSERT INTO CarSeries VALUES (614, '帕萨特', 1, 9, '上汽大众', 1);
INSERT INTO CarSeries VALUES (145, '速腾', 1, 10, '一汽-大众', 2);
INSERT INTO CarSeries VALUES (135, '雅阁', 14, 45, '广汽本田', 1);
INSERT INTO CarSeries VALUES (65, '宝马3系', 15, 51, '华晨宝马', 1);
INSERT INTO CarSpec VALUES (40001, '2020款 330TSI 精英版', '2020', 614, 2020, '');
INSERT INTO CarSpec VALUES (40002, '2020款 380TSI 豪华版', '2020', 614, 2020, '');
INSERT INTO CarSpec VALUES (40003, '2019款 330TSI 领先版', '2019', 614, 2019, '');
INSERT INTO CarSpec VALUES (40101, '2020款 280TSI 舒适型', '2020', 145, 2020, '');
INSERT INTO CarSpec VALUES (40201, '2021款 260TURBO 精英版', '2021', 135, 2021, '');
INSERT INTO CarSpec VALUES (40301, '2020款 325Li M运动套装', '2020', 65, 2020, '');
