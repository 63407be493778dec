-- Car catalogue read by com.calbedor.ucbrand.db.CarCatalogDao (DatabaseManager builds cars.db
-- from it): a few brands, their series (FatherId = BrandId) and specs (FatherId = SeriesId), with
-- the ids of the stand-in server's data set (stubs/standin/server/data.json). res/raw/cars.db, which
-- the old pickers copy to the same database file, is built from this script (sqlite3 cars.db < cars.sql).
CREATE TABLE CarBrand (BrandId INTEGER PRIMARY KEY, Name TEXT, FirstLetter TEXT, LogoUrl TEXT);
CREATE TABLE CarSeries (SeriesId INTEGER PRIMARY KEY, Name TEXT, FatherId INTEGER, FactoryId INTEGER, FactoryName TEXT, Orderby INTEGER);
CREATE TABLE CarSpec (SpecId INTEGER PRIMARY KEY, Name TEXT, Year TEXT, FatherId INTEGER, YearId INTEGER, LogoUrl TEXT);
INSERT INTO CarBrand VALUES (1, '大众', 'D', 'http://img.carlogo.example/standin/logo/brand/1.png');
INSERT INTO CarBrand VALUES (3, '丰田', 'F', 'http://img.carlogo.example/standin/logo/brand/3.png');
INSERT INTO CarBrand VALUES (15, '宝马', 'B', 'http://img.carlogo.example/standin/logo/brand/15.png');
INSERT INTO CarBrand VALUES (33, '奥迪', 'A', 'http://img.carlogo.example/standin/logo/brand/33.png');
INSERT INTO CarBrand VALUES (36, '奔驰', 'B', 'http://img.carlogo.example/standin/logo/brand/36.png');
INSERT INTO CarBrand VALUES (14, '本田', 'B', 'http://img.carlogo.example/standin/logo/brand/14.png');
INSERT INTO CarSeries VALUES (442, '朗逸', 1, 101, '上汽大众', 1);
INSERT INTO CarSeries VALUES (528, '帕萨特', 1, 101, '上汽大众', 2);
INSERT INTO CarSeries VALUES (110, '卡罗拉', 3, 102, '一汽丰田', 1);
INSERT INTO CarSeries VALUES (771, 'RAV4荣放', 3, 102, '一汽丰田', 2);
INSERT INTO CarSeries VALUES (66, '宝马3系', 15, 103, '华晨宝马', 1);
INSERT INTO CarSeries VALUES (65, '宝马5系', 15, 103, '华晨宝马', 2);
INSERT INTO CarSeries VALUES (18, '奥迪A4L', 33, 104, '一汽奥迪', 1);
INSERT INTO CarSeries VALUES (588, '奔驰C级', 36, 105, '北京奔驰', 1);
INSERT INTO CarSeries VALUES (135, '思域', 14, 106, '东风本田', 1);
INSERT INTO CarSpec VALUES (30001, '1.5L 自动舒适版', '2016', 442, 2016, '');
INSERT INTO CarSpec VALUES (30002, '1.4T 自动豪华版', '2016', 442, 2016, '');
INSERT INTO CarSpec VALUES (30011, '330TSI 精英版', '2017', 528, 2017, '');
INSERT INTO CarSpec VALUES (30021, '1.2T 先锋版', '2018', 110, 2018, '');
INSERT INTO CarSpec VALUES (30031, '2.0L 四驱风尚版', '2019', 771, 2019, '');
INSERT INTO CarSpec VALUES (30041, '320Li 时尚型', '2020', 66, 2020, '');
INSERT INTO CarSpec VALUES (30051, '525Li 豪华套装', '2021', 65, 2021, '');
INSERT INTO CarSpec VALUES (30061, '40 TFSI 时尚型', '2022', 18, 2022, '');
INSERT INTO CarSpec VALUES (30071, 'C 260 L 运动版', '2023', 588, 2023, '');
INSERT INTO CarSpec VALUES (30081, '220TURBO 劲动版', '2016', 135, 2016, '');
