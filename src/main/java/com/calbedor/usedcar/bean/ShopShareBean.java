/*
 * Maps a shop summary through nested inner classes. The outer bean holds a Result, which holds
 * counters and identity fields, one AdviserEntity and a list of SalespersonlistEntity entries.
 * Every field except result is private with a plain getter and setter, and no accessor validates
 * or copies anything. Because each nested class is non-static, creating one needs its enclosing
 * instance, e.g. bean.new Result(), then result.new AdviserEntity().
 */
package com.calbedor.usedcar.bean;

import java.util.List;

public class ShopShareBean extends BaseBean {
	/**
	 * Public and null until assigned, so reading any Result getter through it needs a null check
	 * first.
	 */
	public Result result;

	/**
	 * Non-static, so each Result keeps a hidden reference to the ShopShareBean that created it,
	 * and it cannot be built with a bare new Result() from a static context.
	 */
	public class Result {
		private String logo;
		/**
		 * The counters carinvalid, carsaleing, carsaled, carchecking and carnotpassed are
		 * independent ints that default to 0; nothing sums them or keeps them consistent.
		 */
		private int carinvalid;
		private int dealerid;
		private int carsaleing;
		private int carsaled;
		/**
		 * A long here, while CarInfoNewBean keeps userid as int; moving 3000000000 into that field
		 * with a cast yields -1294967296.
		 */
		private long userid;
		private AdviserEntity adviser;
		/**
		 * Null until setSalespersonlist is called. The getter returns the same list, so adding to
		 * it changes this Result, and callers must treat a null list and an empty list as separate
		 * cases.
		 */
		private List<SalespersonlistEntity> salespersonlist;
		private int type;
		private int carchecking;
		private String username;
		private int isbailcar;
		private int userstate;
		private int carnotpassed;
		private int bdpmstatue;

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public void setCarinvalid(int carinvalid) {
			this.carinvalid = carinvalid;
		}

		public void setDealerid(int dealerid) {
			this.dealerid = dealerid;
		}

		public void setCarsaleing(int carsaleing) {
			this.carsaleing = carsaleing;
		}

		public void setCarsaled(int carsaled) {
			this.carsaled = carsaled;
		}

		public void setUserid(long userid) {
			this.userid = userid;
		}

		public void setAdviser(AdviserEntity adviser) {
			this.adviser = adviser;
		}

		public void setSalespersonlist(List<SalespersonlistEntity> salespersonlist) {
			this.salespersonlist = salespersonlist;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setCarchecking(int carchecking) {
			this.carchecking = carchecking;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public void setIsbailcar(int isbailcar) {
			this.isbailcar = isbailcar;
		}

		public void setUserstate(int userstate) {
			this.userstate = userstate;
		}

		public void setCarnotpassed(int carnotpassed) {
			this.carnotpassed = carnotpassed;
		}

		public void setBdpmstatue(int bdpmstatue) {
			this.bdpmstatue = bdpmstatue;
		}

		public String getLogo() {
			return logo;
		}

		public int getCarinvalid() {
			return carinvalid;
		}

		public int getDealerid() {
			return dealerid;
		}

		public int getCarsaleing() {
			return carsaleing;
		}

		public int getCarsaled() {
			return carsaled;
		}

		public long getUserid() {
			return userid;
		}

		public AdviserEntity getAdviser() {
			return adviser;
		}

		public List<SalespersonlistEntity> getSalespersonlist() {
			return salespersonlist;
		}

		public int getType() {
			return type;
		}

		public int getCarchecking() {
			return carchecking;
		}

		public String getUsername() {
			return username;
		}

		public int getIsbailcar() {
			return isbailcar;
		}

		public int getUserstate() {
			return userstate;
		}

		public int getCarnotpassed() {
			return carnotpassed;
		}

		public int getBdpmstatue() {
			return bdpmstatue;
		}

		/**
		 * Inner class of Result, so it needs a Result instance to be created. All its fields are
		 * Strings except sex, an int that defaults to 0.
		 */
		public class AdviserEntity {
			private String position;
			private int sex;
			private String email;
			private String tel;
			private String name;
			private String qq;
			private String mobile;

			public void setPosition(String position) {
				this.position = position;
			}

			public void setSex(int sex) {
				this.sex = sex;
			}

			public void setEmail(String email) {
				this.email = email;
			}

			public void setTel(String tel) {
				this.tel = tel;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setQq(String qq) {
				this.qq = qq;
			}

			public void setMobile(String mobile) {
				this.mobile = mobile;
			}

			public String getPosition() {
				return position;
			}

			public int getSex() {
				return sex;
			}

			public String getEmail() {
				return email;
			}

			public String getTel() {
				return tel;
			}

			public String getName() {
				return name;
			}

			public String getQq() {
				return qq;
			}

			public String getMobile() {
				return mobile;
			}
		}

		/**
		 * Also an inner class of Result; saleslinktime and salesid are ints and the rest are
		 * Strings. Nothing checks for duplicate entries in salespersonlist.
		 */
		public class SalespersonlistEntity {
			private int saleslinktime;
			private int salesid;
			private String salesimgurl;
			private String salesname;
			private String salesqq;
			private String salesphone;

			public void setSaleslinktime(int saleslinktime) {
				this.saleslinktime = saleslinktime;
			}

			public void setSalesid(int salesid) {
				this.salesid = salesid;
			}

			public void setSalesimgurl(String salesimgurl) {
				this.salesimgurl = salesimgurl;
			}

			public void setSalesname(String salesname) {
				this.salesname = salesname;
			}

			public void setSalesqq(String salesqq) {
				this.salesqq = salesqq;
			}

			public void setSalesphone(String salesphone) {
				this.salesphone = salesphone;
			}

			public int getSaleslinktime() {
				return saleslinktime;
			}

			public int getSalesid() {
				return salesid;
			}

			public String getSalesimgurl() {
				return salesimgurl;
			}

			public String getSalesname() {
				return salesname;
			}

			public String getSalesqq() {
				return salesqq;
			}

			public String getSalesphone() {
				return salesphone;
			}
		}
	}
}
