package com.calbedor.usedcar.bean;

import java.util.List;

/**
 * 
 * 周边城市bean
 * 
 */
public class AroundCitiesBean {
	private int facttype;
	private List<City> list;
	private transient City allCity;

	public int getFacttype() {
		return facttype;
	}

	public void setFacttype(int facttype) {
		this.facttype = facttype;
	}

	/**
	 * On a non-empty list, prepends a 全部 entry that joins every city id and sums every count. Each
	 * later call on the same list returns it as is, without prepending again.
	 */
	public List<City> getList() {
		if (list != null && !list.isEmpty() && list.get(0) != allCity) {

			String citiesIds = null;
			int count = 0;
			StringBuilder strsb = new StringBuilder();
			for (City data : list) {
				strsb.append(data.getCityId());
				strsb.append(",");
				count += data.getCount();
			}
			// Cities 10 and 20 give "10,20," and then "10,20". A lone one-character id gives "5,"
			// and then "5".
			if (strsb.toString().length() > 1) {
				citiesIds = strsb.toString().substring(0,
						strsb.toString().length() - 1);
			}
			allCity = new City();
			allCity.setCityId(citiesIds);
			allCity.setCount(count);
			allCity.setCityname("全部");
			list.add(0, allCity);
		}
		return list;
	}

	public void setList(List<City> list) {
		this.list = list;
	}

	public static class City {
		private String cityid;
		private String cityname;
		private int count;

		public String getCityId() {
			return cityid;
		}

		public void setCityId(String cityid) {
			this.cityid = cityid;
		}

		public String getCityname() {
			return cityname;
		}

		public void setCityname(String cityname) {
			this.cityname = cityname;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}
	}

}
