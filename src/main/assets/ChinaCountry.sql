-- Area data read by com.calbedor.ahcity (AreaDatabaseManager builds ChinaCountry.db from it):
-- a few provinces with their cities, and one hot region.
CREATE TABLE Province (ProvinceId INTEGER PRIMARY KEY, ProvinceName TEXT, FirstCharacter TEXT, lat REAL, lng REAL, ProvinceSample TEXT, Pinyin TEXT, IsMunicipalities INTEGER);
CREATE TABLE City (CityId INTEGER PRIMARY KEY, CityName TEXT, ProvinceId INTEGER, FirstCharacter TEXT, lat REAL, lng REAL, Pinyin TEXT, IsMunicipalities INTEGER);
CREATE TABLE HotArea (HotId INTEGER, HotItemId INTEGER, HotItemName TEXT, HotName TEXT, HotType INTEGER);
INSERT INTO Province VALUES (110000, '北京', 'B', 39.90, 116.40, '京', 'beijing', 1);
INSERT INTO Province VALUES (310000, '上海', 'S', 31.23, 121.47, '沪', 'shanghai', 1);
INSERT INTO Province VALUES (130000, '河北', 'H', 38.04, 114.51, '冀', 'hebei', 0);
INSERT INTO Province VALUES (330000, '浙江', 'Z', 30.27, 120.15, '浙', 'zhejiang', 0);
INSERT INTO Province VALUES (440000, '广东', 'G', 23.13, 113.26, '粤', 'guangdong', 0);
INSERT INTO Province VALUES (320000, '江苏', 'J', 32.06, 118.80, '苏', 'jiangsu', 0);
INSERT INTO Province VALUES (510000, '四川', 'S', 30.57, 104.07, '川', 'sichuan', 0);
INSERT INTO City VALUES (110100, '北京', 110000, 'B', 39.90, 116.40, 'beijing', 1);
INSERT INTO City VALUES (310100, '上海', 310000, 'S', 31.23, 121.47, 'shanghai', 1);
INSERT INTO City VALUES (130100, '石家庄', 130000, 'S', 38.04, 114.51, 'shijiazhuang', 2);
INSERT INTO City VALUES (130200, '唐山', 130000, 'T', 39.63, 118.18, 'tangshan', 3);
INSERT INTO City VALUES (330100, '杭州', 330000, 'H', 30.27, 120.15, 'hangzhou', 2);
INSERT INTO City VALUES (330200, '宁波', 330000, 'N', 29.87, 121.55, 'ningbo', 3);
INSERT INTO City VALUES (440100, '广州', 440000, 'G', 23.13, 113.26, 'guangzhou', 2);
INSERT INTO City VALUES (440300, '深圳', 440000, 'S', 22.54, 114.06, 'shenzhen', 3);
INSERT INTO City VALUES (441900, '东莞', 440000, 'D', 23.02, 113.75, 'dongguan', 3);
INSERT INTO City VALUES (320100, '南京', 320000, 'N', 32.06, 118.80, 'nanjing', 2);
INSERT INTO City VALUES (320500, '苏州', 320000, 'S', 31.30, 120.59, 'suzhou', 3);
INSERT INTO City VALUES (510100, '成都', 510000, 'C', 30.57, 104.07, 'chengdu', 2);
INSERT INTO HotArea VALUES (1, 0, '全部', '华东', 0);
INSERT INTO HotArea VALUES (1, 1, '浙江', '华东', 0);
INSERT INTO HotArea VALUES (1, 2, '上海', '华东', 0);
INSERT INTO HotArea VALUES (2, 0, '全部', '华南', 0);
INSERT INTO HotArea VALUES (2, 1, '广东', '华南', 0);
