/*
 * Carries one hot search keyword entry, with its type tag, id, result count and a min and max
 * price held as strings, and makes it a Parcelable so Android can pass it between components.
 * writeToParcel writes the six fields in a fixed order, and the Parcel constructor, invoked
 * through CREATOR, reads them back in that same order.
 */
package com.calbedor.usedcar.beannew;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 热点搜索词bean
 */
public class HotKeyworkBean implements Parcelable {

    private String keyword;
    private String typetag;
    private int id;
    private int numfound;
    private String minprice;
    private String maxprice;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel written below carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Any change to this write sequence needs the same change in the Parcel constructor; a
        // swapped or one-sided field shifts every later read onto the wrong value.
        parcel.writeString(this.keyword);
        parcel.writeString(this.typetag);
        parcel.writeInt(this.id);
        parcel.writeInt(this.numfound);
        parcel.writeString(this.minprice);
        parcel.writeString(this.maxprice);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild the object, so it must stay
     * public static final.
     */
    public static final Parcelable.Creator<HotKeyworkBean> CREATOR = new Parcelable.Creator<HotKeyworkBean>() {
        @Override
        public HotKeyworkBean createFromParcel(Parcel in) {
            return new HotKeyworkBean(in);
        }

        @Override
        public HotKeyworkBean[] newArray(int size) {
            return new HotKeyworkBean[size];
        }
    };

    protected HotKeyworkBean(Parcel parcel) {
        this.keyword = parcel.readString();
        this.typetag = parcel.readString();
        this.id = parcel.readInt();
        this.numfound = parcel.readInt();
        this.minprice = parcel.readString();
        this.maxprice = parcel.readString();
    }
}
