/*
 * Holds one page of collected cars: Result keeps pagesize, rowcount, pagecount and pageindex plus
 * a List of CarlistEntity rows. Fields are private behind getters and setters, unlike the public
 * fields of CarListBean, and both nested classes are non-static, so each needs an enclosing
 * instance.
 */
package com.calbedor.usedcar.beannew;

import java.util.List;

public class CollectListBean extends BaseBean {

	/**
	 * Private, so access goes through getResult and setResult; null until set.
	 */
	private Result result;

	public void setResult(Result result) {
		this.result = result;
	}

	public Result getResult() {
		return result;
	}

	/**
	 * The counters are stored as given: the samples of 60 rows at 20 per page match 3 pages, yet
	 * nothing here derives or checks pagecount.
	 */
	public class Result {
		private int pagesize;// 20;
		private int rowcount;// 60;
		private int pagecount;// 3;
		private int pageindex;// 1;
		private List<CarlistEntity> carlist;

		public void setPagesize(int pagesize) {
			this.pagesize = pagesize;
		}

		public void setRowcount(int rowcount) {
			this.rowcount = rowcount;
		}

		public void setPagecount(int pagecount) {
			this.pagecount = pagecount;
		}

		public void setCarlist(List<CarlistEntity> carlist) {
			this.carlist = carlist;
		}

		public void setPageindex(int pageindex) {
			this.pageindex = pageindex;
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

		/**
		 * Returns the stored list reference, or null if setCarlist was never called.
		 */
		public List<CarlistEntity> getCarlist() {
			return carlist;
		}

		public int getPageindex() {
			return pageindex;
		}

		public class CarlistEntity {
			private int state;// 2;
			private int levelid;// 2;
			private String carname;// "2015款 质杰";
			/**
			 * registrationdate, mileage and price are strings, so comparing them as strings
			 * compares text, e.g. "9.5" sorts after "11.88".
			 */
			private String registrationdate;// 2015 - 01;
			private String mileage;// "0.9";
			private int isnewcar;// 0;
			private String image;
			/**
			 * carid and specid are ints here, while AppointmentBean's CarInfo holds carid as a
			 * long.
			 */
			private int carid;// 1137133;
			private int specid;// 69895;
			private String price;// "11.88";
			/**
			 * No sample value; defaults to 0 when never set.
			 */
			private int extendedrepair;
			private String publishdate; // 上架时间

			public void setMileage(String mileage) {
				this.mileage = mileage;
			}

			public void setRegistrationdate(String registrationdate) {
				this.registrationdate = registrationdate;
			}

			public void setState(int state) {
				this.state = state;
			}

			public void setCarname(String carname) {
				this.carname = carname;
			}

			public void setImage(String image) {
				this.image = image;
			}

			public void setPublishdate(String publishdate) {
				this.publishdate = publishdate;
			}

			/**
			 * Declared between setters, where its position has no effect; kept as the raw date
			 * string shown.
			 */
			private String pdate;// "/Date(1425137033000+0800)/";

			public void setPdate(String pdate) {
				this.pdate = pdate;
			}

			public void setLevelid(int levelid) {
				this.levelid = levelid;
			}

			public void setPrice(String price) {
				this.price = price;
			}

			public void setSourceid(int sourceid) {
				this.sourceid = sourceid;
			}

			/**
			 * sourceid defaults to 0 when absent, the same as the sample value, so unset and zero
			 * cannot be told apart.
			 */
			private int sourceid;// 0;

			public void setIsnewcar(int isnewcar) {
				this.isnewcar = isnewcar;
			}

			public void setCarid(int carid) {
				this.carid = carid;
			}

			public void setSpecid(int specid) {
				this.specid = specid;
			}

			public void setExtendedrepair(int extendedrepair) {
				this.extendedrepair = extendedrepair;
			}

			public String getMileage() {
				return mileage;
			}

			public String getRegistrationdate() {
				return registrationdate;
			}

			public int getState() {
				return state;
			}

			public String getCarname() {
				return carname;
			}

			public String getImage() {
				return image;
			}

			public String getPublishdate() {
				return publishdate;
			}

			public String getPdate() {
				return pdate;
			}

			public int getLevelid() {
				return levelid;
			}

			public String getPrice() {
				return price;
			}

			public int getSourceid() {
				return sourceid;
			}

			public int getIsnewcar() {
				return isnewcar;
			}

			public int getCarid() {
				return carid;
			}

			public int getSpecid() {
				return specid;
			}

			public int getExtendedrepair() {
				return extendedrepair;
			}
		}
	}
}
