/*
 * Holds album selection state and carries it across process boundaries as a Parcelable: two lists
 * of path strings, a list of grid Image objects, a type, a maximum count and its tip text.
 * writeToParcel and the Parcel constructor must handle the fields in the same order. Each list is
 * cut to its first 1000 entries when written. clone gives the copy its own list instances, so
 * adding to or removing from one entity's lists does not affect the other.
 */
package com.calbedor.uikit.album.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbedor.commontools.android.LogUtils;

import java.util.ArrayList;

public class SelectedPictureEntity implements Parcelable,Cloneable {

    public ArrayList<String> mSelectImageList = new ArrayList<String>();
    public ArrayList<String> mRecordSelectedList = new ArrayList<String>();
    public ArrayList<Image> mSelectGridImages = new ArrayList<Image>();
    public int mSelecteType = 1;
    public int mMaxSelectNum = 9;
    public String mMaxSelectNumTip;

    /**
     * Returns the list unchanged when it is null or has 1000 entries or fewer. Otherwise it
     * returns a new list of the first 1000, so 1500 paths become elements 0 to 999, and the
     * original list is left as it was.
     */
    private ArrayList filterLargeList(ArrayList list) {
        if(null != list && list.size() > 1000){
            LogUtils.d("SlctImg", "writeToParcel filter Large Data");
            ArrayList newList = new ArrayList();
            for (int i = 0; i < 1000; i++) {
                newList.add(list.get(i));
            }
            return newList;
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "SelectedPictureEntity{" +
                "mSelectImageList=" + mSelectImageList +
                ", mRecordSelectedList=" + mRecordSelectedList +
                ", mSelectGridImages=" + mSelectGridImages +
                ", mSelecteType=" + mSelecteType +
                ", mMaxSelectNum=" + mMaxSelectNum +
                ", mMaxSelectNumTip='" + mMaxSelectNumTip + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSelecteType);
        dest.writeInt(mMaxSelectNum);
        dest.writeString(mMaxSelectNumTip);
        dest.writeStringList(filterLargeList(mRecordSelectedList));//相册选中列表
        dest.writeStringList(filterLargeList(mSelectImageList));//传入的选中列表
        dest.writeTypedList(filterLargeList(mSelectGridImages));//相册grid中的展示列表

    }

    public static final Creator<SelectedPictureEntity> CREATOR = new Creator<SelectedPictureEntity>() {
        @Override
        public SelectedPictureEntity createFromParcel(Parcel in) {
            return new SelectedPictureEntity(in);
        }

        @Override
        public SelectedPictureEntity[] newArray(int size) {
            return new SelectedPictureEntity[size];
        }
    };

    @Override
    public SelectedPictureEntity clone(){
        SelectedPictureEntity entity = null;
        try {
            // super.clone copies the fields shallowly, so each list is replaced with a fresh one.
            // The strings and Image elements are still shared with the original.
            entity = (SelectedPictureEntity) super.clone();
            //深拷贝
            entity.mSelectImageList = new ArrayList<>();
            if(mSelectImageList!=null) entity.mSelectImageList.addAll(mSelectImageList);
            entity.mRecordSelectedList = new ArrayList<>();
            if(mRecordSelectedList!=null) entity.mRecordSelectedList.addAll(mRecordSelectedList);
            entity.mSelectGridImages = new ArrayList<>();
            if(mSelectGridImages!=null) entity.mSelectGridImages.addAll(mSelectGridImages);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public SelectedPictureEntity() {
    }

    public SelectedPictureEntity(Parcel in) {
        mSelecteType = in.readInt();
        mMaxSelectNum = in.readInt();
        mMaxSelectNumTip = in.readString();
        // readStringList and readTypedList fill lists that already exist; the field initializers
        // have created them empty before this constructor body runs.
        in.readStringList(mRecordSelectedList);
        in.readStringList(mSelectImageList);
        in.readTypedList(mSelectGridImages,Image.CREATOR);
    }

}
