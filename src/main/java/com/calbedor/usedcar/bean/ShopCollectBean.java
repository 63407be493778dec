/*
 * A favourited-dealers reply: BaseBean plus a Result holding paging numbers and a list of
 * ShopData. Each ShopData describes one dealer: province and city, gold flag, dealer kind, sold
 * and selling counts, last update time, id and name. getLogo turns the kind code into a display
 * label.
 */
package com.calbedor.usedcar.bean;

import java.util.List;

/**
 * 商家收藏实体
 * 
 */
public class ShopCollectBean extends BaseBean{
	/**
	 * Null until setResult is called, so callers must check it before reading paging or list data.
	 */
	private Result result; 

	/**
	 * 返回结果
	 *
	 */
	public class Result {
		/**
		 * The paging numbers are stored as given. Nothing here checks that pageindex is within
		 * pagecount or that the list size matches pagesize.
		 */
		private int pagesize;
		private int rowcount;
		private int pagecount;
		private int pageindex;
		private List<ShopData> list;

		/**
		 * 商家实体类
		 *
		 */
		public class ShopData {
			private long pid; //省份id
			private long cid; //城市id
			/**
			 * Exposed through getIsGoldShop and setIsGoldShop, whose camelCase names differ from
			 * the field name.
			 */
			private int isgoldshop;//是否金牌商家 0:否 1:是
			private String pname; //省份名称
			private String cname; //城市名称
			private int kindid; //商家类型 2:4S 3:销售公司 4:个人经纪 5:中介
			private int selledcount; //已售车辆数
			private String lastupdatetime;//最近更新时间
			private int dealerid;//商家id
			private String dealername; //商家名称
			private int sellingcount;// 在售车辆数

			public long getPid() {
				return pid;
			}

			public void setPid(long pid) {
				this.pid = pid;
			}

			public long getCid() {
				return cid;
			}

			public void setCid(long cid) {
				this.cid = cid;
			}

			public int getIsGoldShop() {
				return isgoldshop;
			}

			public void setIsGoldShop(int isGoldShop) {
				this.isgoldshop = isGoldShop;
			}

			public String getPname() {
				return pname;
			}

			public void setPname(String pname) {
				this.pname = pname;
			}

			public String getCname() {
				return cname;
			}

			public void setCname(String cname) {
				this.cname = cname;
			}

			public int getKindid() {
				return kindid;
			}

			public void setKindid(int kindid) {
				this.kindid = kindid;
			}

			public void setSelledcount(int selledcount) {
				this.selledcount = selledcount;
			}

			public void setLastupdatetime(String lastupdatetime) {
				this.lastupdatetime = lastupdatetime;
			}

			public void setDealerid(int dealerid) {
				this.dealerid = dealerid;
			}

			public void setSellingcount(int sellingcount) {
				this.sellingcount = sellingcount;
			}

			public void setDealername(String dealername) {
				this.dealername = dealername;
			}

			public int getSelledcount() {
				return selledcount;
			}

			public String getLastupdatetime() {
				return lastupdatetime;
			}

			public int getDealerid() {
				return dealerid;
			}

			public int getSellingcount() {
				return sellingcount;
			}

			public String getDealername() {
				return dealername;
			}

			/**
			 * Maps kindid to a label: 2 gives "4S", 3 "销售公司", 4 "个人经纪" and 5 "中介". Any other
			 * value, including the default 0, gives an empty string.
			 */
			public String getLogo() {
				String logo = "";
				if(kindid == 2) logo = "4S";
				else if(kindid == 3) logo = "销售公司";
				else if(kindid == 4) logo = "个人经纪";
				else if(kindid == 5) logo = "中介";
				return logo;
			}
		};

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

		public void setList(List<ShopData> list) {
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
		 * Returns the stored list reference, which is null until setList is called.
		 */
		public List<ShopData> getList() {
			return list;
		}
		
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public Result getResult() {
		return result;
	}

}
