/*
 * A search keyword entry that can be sent between Android components as a Parcelable. It carries
 * the inherited keyword, a type tag, a numeric id, a hit count, a price range and optional series
 * and brand ids. The series and brand getters fall back to the numeric id, chosen by the type tag,
 * when no explicit id was set. writeToParcel and the Parcel constructor pass the same eight fields
 * in one fixed order.
 */
package com.calbedor.usedcar.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calbedor.usedcar.funcmodule.search.BaseSearchBean;

public class HotKeyworkBean extends BaseSearchBean implements Parcelable {
	public HotKeyworkBean() {
		super();
	}

	private String seriesId;
	private String brandId;
	
	/**
	 * An explicit seriesId wins. Otherwise id counts as the series id only when typetag is "2", so
	 * typetag "2" with id 57 gives "57". Any other or empty tag gives "", so the result is never
	 * null.
	 */
	public String getSeriesId() {
		if(!TextUtils.isEmpty(seriesId)){
			return seriesId;
		}else {
			if(!TextUtils.isEmpty(typetag)){
				return "2".equals(typetag) ? String.valueOf(id) : "";
			}else {
				return "";
			}
		}
	}

	/**
	 * Same fallback as getSeriesId but for tag "1", so typetag "1" with id 12 gives "12". Tag "2"
	 * gives "".
	 */
	public String getBrandId() {
		if(!TextUtils.isEmpty(brandId)){
			return brandId;
		}else {
			if(!TextUtils.isEmpty(typetag)){
				return "1".equals(typetag) ? String.valueOf(id) : "";
			}else {
				return "";
			}
		}
	}

	public void setSeriesId(String seriesId) {
		this.seriesId = seriesId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}
	public String getTypetag() {
		return typetag;
	}

	public void setTypetag(String typetag) {
		this.typetag = typetag;
	}
	private String typetag;

	private int id;
	private int numfound;
	
	private String minprice;
	private String maxprice;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNumfound() {
		return numfound;
	}

	public void setNumfound(int numfound) {
		this.numfound = numfound;
	}

	public String getMinprice() {
		return minprice;
	}

	public void setMinprice(String minprice) {
		this.minprice = minprice;
	}

	public String getMaxprice() {
		return maxprice;
	}

	public void setMaxprice(String maxprice) {
		this.maxprice = maxprice;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order must match the read order in the Parcel constructor, because fields are read
	 * back by position. Swapping two writeInt calls would silently swap id and numfound on the
	 * other side.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(keyword);
		dest.writeString(typetag);
		dest.writeInt(id);
		dest.writeInt(numfound);
		dest.writeString(minprice);
		dest.writeString(maxprice);
		dest.writeString(seriesId);
		dest.writeString(brandId);
	}

	/**
	 * Reads fields in exactly the order writeToParcel wrote them, including the keyword inherited
	 * from BaseSearchBean.
	 */
	public HotKeyworkBean(Parcel source) {
		keyword = source.readString();
		typetag = source.readString();
		id = source.readInt();
		numfound = source.readInt();
		minprice = source.readString();
		maxprice = source.readString();
		seriesId = source.readString();
		brandId = source.readString();
	}

	/**
	 * Android uses this static CREATOR to rebuild instances and arrays from a Parcel.
	 */
	public static final Creator<HotKeyworkBean> CREATOR = new Creator<HotKeyworkBean>() {

		@Override
		public HotKeyworkBean createFromParcel(Parcel source) {
			return new HotKeyworkBean(source);
		}

		@Override
		public HotKeyworkBean[] newArray(int size) {
			return new HotKeyworkBean[size];
		}

	};

}
