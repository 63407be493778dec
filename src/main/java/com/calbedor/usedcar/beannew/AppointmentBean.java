/*
 * Holds one page of appointment results: Result keeps the paging counters and a List of CarInfo
 * entries, each a flat record of car, brand, series, spec and date fields. Result and CarInfo are
 * non-static inner classes, so building one by hand needs an enclosing instance, as in outer.new
 * Result(). Dates stay as raw strings, and prices and mileage as text, so nothing here parses or
 * validates them.
 */
package com.calbedor.usedcar.beannew;

import java.util.List;

public class AppointmentBean extends BaseBean {

	/**
	 * Public and unset by default, so callers see null until it is assigned.
	 */
	public Result result;

	/**
	 * Paging counters are stored as given; nothing here checks that pageindex lies within
	 * pagecount or that list holds at most pagesize entries.
	 */
	public class Result {
		private int pagesize;// 20;
		private int rowcount;// 除过已删除的卖车预约个数
		private int pagecount;// 21;
		private int pageindex;// 1;
		private List<CarInfo> list;

		public void setPagesize(int pagesize) {
			this.pagesize = pagesize;
		}

		public void setRowcount(int rowcount) {
			this.rowcount = rowcount;
		}

		public void setPagecount(int pagecount) {
			this.pagecount = pagecount;
		}

		public void setPageindex(int pageindex) {
			this.pageindex = pageindex;
		}

		public void setList(List<CarInfo> list) {
			this.list = list;
		}

		public int getPagesize() {
			return pagesize;
		}

		public int getRowcount() {
			return rowcount;
		}

		public int getPagecount() {
			return pagecount;
		}

		public int getPageindex() {
			return pageindex;
		}

		/**
		 * Returns the stored list reference, so changes made through it show up in this Result;
		 * null if setList was never called.
		 */
		public List<CarInfo> getList() {
			return list;
		}

		public class CarInfo {
			/**
			 * Held as a long, though the overload setCarid(int) below also writes it; an int
			 * argument is widened with no loss.
			 */
			private long carid;// 69895;
			private String carname;// "威朗 2013款 1.6L 自动 舒适型新版";
			private String image;
			/**
			 * Kept as text, e.g. "10.4"; any arithmetic needs a parse that can fail on malformed
			 * input.
			 */
			private String price;// 10.4;
			private int extrepair;// 0;
			private String mileage;// 0.6;
			/**
			 * The date fields hold the raw string in the form shown and are never converted here.
			 */
			private String registrationdate;// "/Date(1437321600000+0800)/";
			private long seriesid;// 328;
			private String seriesname;// "威朗";
			private int brandid;// 19;
			private String brandname;// "别克";
			private String appointmenttime;// "/Date(1446192838000+0800)/";
			private int dealertype;// 1;
			private String pdate;// "/Date(1450942422000+0800)/";
			private int iscompany;// 1;
			private String publishdate;// "2015-05-05";
			private int sourceid;
			private int istestreport;
			/**
			 * Unlike carid and seriesid, specid and brandid are int, so values beyond
			 * Integer.MAX_VALUE cannot be held here.
			 */
			private int specid;// 1135297;
			private String specname;// "1.6L 自动 舒适型新版"
			private String cityname;// "北京"
			private String inserttime;// "/Date(1453712677000+0800)/";

			public void setCarid(long carid) {
				this.carid = carid;
			}

			public int getSourceid() {
				return sourceid;
			}

			public void setSourceid(int sourceid) {
				this.sourceid = sourceid;
			}

			public String getPdate() {
				return pdate;
			}

			public void setPdate(String pdate) {
				this.pdate = pdate;
			}

			public String getInserttime() {
				return inserttime;
			}

			public void setInserttime(String inserttime) {
				this.inserttime = inserttime;
			}

			public String getCityname() {
				return cityname;
			}

			public void setCityname(String cityname) {
				this.cityname = cityname;
			}

			public void setSeriesname(String seriesname) {
				this.seriesname = seriesname;
			}

			public void setSpecname(String specname) {
				this.specname = specname;
			}

			public void setAppointmenttime(String appointmenttime) {
				this.appointmenttime = appointmenttime;
			}

			public void setDealertype(int dealertype) {
				this.dealertype = dealertype;
			}

			public void setBrandname(String brandname) {
				this.brandname = brandname;
			}

			public void setMileage(String mileage) {
				this.mileage = mileage;
			}

			public void setRegistrationdate(String registrationdate) {
				this.registrationdate = registrationdate;
			}

			public void setIstestreport(int istestreport) {
				this.istestreport = istestreport;
			}

			public void setSeriesid(long seriesid) {
				this.seriesid = seriesid;
			}

			public void setCarname(String carname) {
				this.carname = carname;
			}

			public void setImage(String image) {
				this.image = image;
			}

			public void setBrandid(int brandid) {
				this.brandid = brandid;
			}

			public void setPublishdate(String publishdate) {
				this.publishdate = publishdate;
			}

			public void setPrice(String price) {
				this.price = price;
			}

			public void setExtrepair(int extrepair) {
				this.extrepair = extrepair;
			}

			public void setIscompany(int iscompany) {
				this.iscompany = iscompany;
			}

			/**
			 * Second overload of setCarid: a call with an int argument picks this one and a long
			 * argument picks the one above; both write the same long field.
			 */
			public void setCarid(int carid) {
				this.carid = carid;
			}

			public void setSpecid(int specid) {
				this.specid = specid;
			}

			public String getSeriesname() {
				return seriesname;
			}

			public String getSpecname() {
				return specname;
			}

			public String getAppointmenttime() {
				return appointmenttime;
			}

			public int getDealertype() {
				return dealertype;
			}

			public String getBrandname() {
				return brandname;
			}

			public String getMileage() {
				return mileage;
			}

			public String getRegistrationdate() {
				return registrationdate;
			}

			public int getIstestreport() {
				return istestreport;
			}

			public long getSeriesid() {
				return seriesid;
			}

			public String getCarname() {
				return carname;
			}

			public String getImage() {
				return image;
			}

			public int getBrandid() {
				return brandid;
			}

			public String getPublishdate() {
				return publishdate;
			}

			public String getPrice() {
				return price;
			}

			public int getExtrepair() {
				return extrepair;
			}

			public int getIscompany() {
				return iscompany;
			}

			/**
			 * Returns long whichever setter was used, e.g. setCarid(69895) stores and returns
			 * 69895L.
			 */
			public long getCarid() {
				return carid;
			}

			public int getSpecid() {
				return specid;
			}

		}
	}

}
