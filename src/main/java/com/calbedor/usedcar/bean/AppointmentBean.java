/*
 * Carries BaseBean's return code and message plus a Result that pairs four int counters with a
 * list of CarInfo records. Each CarInfo describes one car through text fields such as names,
 * dates, price and mileage, and through numeric ids and int values, all read and written by plain
 * accessors. Nothing here computes, checks or links fields, so any rule between the counters and
 * the list size is up to the code that fills and reads them.
 */
package com.calbedor.usedcar.bean;

import java.util.List;

/**
 * 预约查看号码返回信息
 */
public class AppointmentBean extends BaseBean {

	/**
	 * Null until assigned, so readers should check it before calling its getters.
	 */
	public Result result;

	/**
	 * Non-static inner class: outside code must create it through an enclosing bean, as in
	 * bean.new Result().
	 */
	public class Result {
		private int pagesize;
		private int rowcount;
		private int pagecount;
		private int pageindex;
		/**
		 * Null until setList runs; getList returns this same list, so callers that change it
		 * change this Result.
		 */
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

		public List<CarInfo> getList() {
			return list;
		}

		/**
		 * Also non-static, so each CarInfo needs an enclosing Result, as in result.new CarInfo().
		 */
		public class CarInfo {

			private String pdate;
			private String inserttime;
			private String cityname;
			private String seriesname;
			private String specname;
			private String appointmenttime;
			private int dealertype;
			private String brandname;
			/**
			 * Mileage and price (below) are stored as text; nothing here parses or validates them,
			 * so any arithmetic needs parsing by the caller.
			 */
			private String mileage;
			private String registrationdate;
			private int istestreport;
			/**
			 * seriesid and carid are long while brandid, specid and sourceid are int.
			 */
			private long seriesid;
			private String carname;
			private String image;
			private int brandid;
			private String publishdate;
			private String price;
			private int extrepair;
			private int iscompany;
			private long carid;
			private int specid;
			private int sourceid;

			/**
			 * The long overload; the int overload further down writes the same field.
			 */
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
			 * Int overload of setCarid: the value widens into the long field, so setCarid(5) and
			 * setCarid(5L) both make getCarid() return 5.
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

			public long getCarid() {
				return carid;
			}

			public int getSpecid() {
				return specid;
			}

		}
	}
}
