/*
 * Carries one hot search keyword together with its series or brand identity, price range, match
 * count and score. Gson fills it from JSON, where the two id fields accept either camel-case or
 * lowercase keys, and Android passes it between components as a Parcelable. When no explicit id is
 * set, the series and brand getters derive one from typetag and id. getBrandId can also look the
 * brand up in the car catalog database and cache the result. A parcel round trip keeps only
 * keyword, typetag, id, numfound, minprice and maxprice.
 */
package com.calbedor.usedcar.uccarlist.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calbedor.ucbrand.bean.MBrands;
import com.calbedor.ucbrand.db.CarCatalogDao;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.funcmodule.search.BaseSearchBean;
import com.calbedor.usedcar.util.SelectedCityHelper;
import com.google.gson.annotations.SerializedName;

public class HotKeyworkBean extends BaseSearchBean implements Parcelable {
    @SerializedName(value = "seriesId", alternate = {"seriesid"})
    private String seriesId;
    @SerializedName(value = "brandId", alternate = {"brandid"})
    private String brandId;
    private String typetag;
    private int id;
    private int numfound;
    private String minprice;
    private String maxprice;
    private String brandname;
    private float kbscore;
    public String url;
    public String imageurl;

    /**
     * An explicit seriesId wins; otherwise id counts as the series id only when typetag is "2".
     * For example, with seriesId null, typetag "2" and id 66 the result is "66"; with typetag "1"
     * it is "".
     */
    public String getSeriesId() {
        if (!TextUtils.isEmpty(seriesId))
            return seriesId;
        if (TextUtils.isEmpty(typetag))
            return "";
        return "2".equals(typetag) ? String.valueOf(id) : "";
    }

    public String getBrandId() {
        if (!TextUtils.isEmpty(brandId)) {
            return brandId;
        }
        // The catalog lookup needs a numeric series id and an application context. A brand found
        // with a valid id is written into brandId and brandname, so later calls return at the
        // first check without querying again.
        if (TextUtils.isEmpty(brandId) && !TextUtils.isEmpty(getSeriesId()) && UsedCarApplication.getContext() != null) {
            try {
                int sId = Integer.parseInt(getSeriesId());
                MBrands mBrands = CarCatalogDao.getInstance(UsedCarApplication.getContext()).getBrandBySeriesId(sId);
                if (mBrands != null && SelectedCityHelper.isValidId(mBrands.getBrandId())) {
                    brandId = String.valueOf(mBrands.getBrandId());
                    brandname = mBrands.getBrandName();
                    return brandId;
                }
            } catch (NumberFormatException e) {
                // series id is not numeric; fall back to the type tag
            }
        }
        // Last fallback: id counts as the brand id only when typetag is "1".
        if (TextUtils.isEmpty(typetag))
            return "";
        return "1".equals(typetag) ? String.valueOf(id) : "";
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

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public float getKbscore() {
        return kbscore;
    }

    public void setKbscore(float kbscore) {
        this.kbscore = kbscore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order must match the read order in the Parcel constructor, field for field.
        dest.writeString(keyword);
        dest.writeString(typetag);
        dest.writeInt(id);
        dest.writeInt(numfound);
        dest.writeString(minprice);
        dest.writeString(maxprice);
    }

    public static final Creator<HotKeyworkBean> CREATOR = new Creator<HotKeyworkBean>() {
        @Override
        public HotKeyworkBean[] newArray(int size) {
            return new HotKeyworkBean[size];
        }

        @Override
        public HotKeyworkBean createFromParcel(Parcel in) {
            return new HotKeyworkBean(in);
        }

    };

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. seriesId, brandId,
     * brandname, kbscore, url and imageurl are not restored, so on a copy the id getters depend
     * only on typetag and id.
     */
    public HotKeyworkBean(Parcel in) {

        keyword = in.readString();
        typetag = in.readString();
        id = in.readInt();
        numfound = in.readInt();
        minprice = in.readString();
        maxprice = in.readString();
    }

    public HotKeyworkBean() {
    }
}
