/*
 * Serializable bean holding one set of car criteria such as brand, series, spec, price, mileage
 * and registration-age ranges, region, fuel, gearbox, color and warranty, plus an id, a count and
 * a last date. It holds data only: each field has a plain setter and getter, and no method checks
 * or converts values. Most values are kept as strings, so ranges and ids stay in whatever text
 * form the caller supplies; only count and id are ints.
 */
package com.calbedor.usedcar.model;

import java.io.Serializable;

public class ConcernCarEntity implements Serializable{

	/**
	 * Fixed so stored copies stay readable when the class changes in compatible ways.
	 */
	private static final long serialVersionUID = -3405352289487508648L;
	/**
	 * setcount is text while count is an int; no code here links the two fields.
	 */
	private String setcount;
	private String dealertype;
	private String areaname;
	/**
	 * Stays 0 when never set.
	 */
	private int count;
	/**
	 * The price range is one string; no bounds are parsed out of it here.
	 */
	private String priceregion;
	private String countrytype;
	private String brandId;
	private String fromtype;
	private String countryid;//国别
	private String city;
	/**
	 * Stays 0 when never set, so 0 cannot be told apart from an unset id.
	 */
	private int id;
	private String registeageregion;
	private String displacement;
	private String isnewcar;
	private String province;
	private String ispic;
	/**
	 * Kept as given text; no date parsing happens here.
	 */
	private String lastdate;
	private String option;
	private String structure;
	private String areaid;//地区（省份）
	private String fueltype;//燃料形式
	private String pid;
	private String cid;
	private String levelid;
	/**
	 * Capitalized field, read and written only through getName and setName.
	 */
	private String Name;
	private String powertrain;//能源类型
	private String seriesyearid;
	private String  color;//车身颜色
	private String  haswarranty;//是否质保
	private String  extrepair;//过度维修
	private String  specId;
	private String  mileageregion;//行驶里程
	private String seriesId;
	private String gearboxid;
	
	/**
	 * Setters only assign; none validate or trim, so null and empty strings pass through
	 * unchanged.
	 */
	public void setSetcount(String setcount) {
		this.setcount = setcount;
	}
	public void setDealertype(String dealertype) {
		this.dealertype = dealertype;
	}
	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setPriceregion(String priceregion) {
		this.priceregion = priceregion;
	}
	public void setCountrytype(String countrytype) {
		this.countrytype = countrytype;
	}
	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}
	public void setFromtype(String fromtype) {
		this.fromtype = fromtype;
	}
	public void setCountryid(String countryid) {
		this.countryid = countryid;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setRegisteageregion(String registeageregion) {
		this.registeageregion = registeageregion;
	}
	public void setDisplacement(String displacement) {
		this.displacement = displacement;
	}
	public void setIsnewcar(String isnewcar) {
		this.isnewcar = isnewcar;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setIspic(String ispic) {
		this.ispic = ispic;
	}
	public void setLastdate(String lastdate) {
		this.lastdate = lastdate;
	}
	public void setOption(String option) {
		this.option = option;
	}
	public void setStructure(String structure) {
		this.structure = structure;
	}
	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}
	public void setFueltype(String fueltype) {
		this.fueltype = fueltype;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public void setLevelid(String levelid) {
		this.levelid = levelid;
	}
	/**
	 * Writes the capitalized Name field.
	 */
	public void setName(String name) {
		Name = name;
	}
	public void setPowertrain(String powertrain) {
		this.powertrain = powertrain;
	}
	public void setSeriesyearid(String seriesyearid) {
		this.seriesyearid = seriesyearid;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public void setHaswarranty(String haswarranty) {
		this.haswarranty = haswarranty;
	}
	public void setExtrepair(String extrepair) {
		this.extrepair = extrepair;
	}
	public void setSpecId(String specId) {
		this.specId = specId;
	}
	public void setMileageregion(String mileageregion) {
		this.mileageregion = mileageregion;
	}
	public void setSeriesId(String seriesId) {
		this.seriesId = seriesId;
	}
	public void setGearboxid(String gearboxid) {
		this.gearboxid = gearboxid;
	}
	/**
	 * Getters return the fields as stored, so unset strings come back null.
	 */
	public String getSetcount() {
		return setcount;
	}
	public String getDealertype() {
		return dealertype;
	}
	public String getAreaname() {
		return areaname;
	}
	public int getCount() {
		return count;
	}
	public String getPriceregion() {
		return priceregion;
	}
	public String getCountrytype() {
		return countrytype;
	}
	public String getBrandId() {
		return brandId;
	}
	public String getFromtype() {
		return fromtype;
	}
	public String getCountryid() {
		return countryid;
	}
	public String getCity() {
		return city;
	}
	public int getId() {
		return id;
	}
	public String getRegisteageregion() {
		return registeageregion;
	}
	public String getDisplacement() {
		return displacement;
	}
	public String getIsnewcar() {
		return isnewcar;
	}
	public String getProvince() {
		return province;
	}
	public String getIspic() {
		return ispic;
	}
	public String getLastdate() {
		return lastdate;
	}
	public String getOption() {
		return option;
	}
	public String getStructure() {
		return structure;
	}
	public String getAreaid() {
		return areaid;
	}
	public String getFueltype() {
		return fueltype;
	}
	public String getPid() {
		return pid;
	}
	public String getCid() {
		return cid;
	}
	public String getLevelid() {
		return levelid;
	}
	public String getName() {
		return Name;
	}
	public String getPowertrain() {
		return powertrain;
	}
	public String getSeriesyearid() {
		return seriesyearid;
	}
	public String getColor() {
		return color;
	}
	public String getHaswarranty() {
		return haswarranty;
	}
	public String getExtrepair() {
		return extrepair;
	}
	public String getSpecId() {
		return specId;
	}
	public String getMileageregion() {
		return mileageregion;
	}
	public String getSeriesId() {
		return seriesId;
	}
	public String getGearboxid() {
		return gearboxid;
	}
}
