/*
 * Describes one album folder, built from a cursor row or restored from a Parcel. valueOf expects
 * the cursor to be on a row that has the _ID, BUCKET_ID and BUCKET_DISPLAY_NAME columns plus
 * columns named "uri" and "count". writeToParcel and the Parcel constructor handle the fields in
 * the same fixed order, so the two must change together. NAME_ALL and ID_ALL identify the built-in
 * entry that stands for every folder.
 */
package com.calbedor.uikit.album.bean;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.provider.MediaStore;

/**
 * 表示一个目录文件夹
 */
public class Directory implements Parcelable {

    public String mId;
    /**
     * 这个应该是MediaStore.Images.Media.BUCKET_ID
     */
    public String mBucketId;
    /**
     * 这个值是目录名字
     */
    public String mDisplayName = "";
    /**
     * 封面的URI
     */
    public Uri mCoverImageUri;
    public long count = 0;
    public boolean isSelect = false;

    public Directory() {
    }

    /**
     * Returns null for a null cursor; isSelect is not read from the cursor and stays false.
     */
    public static Directory valueOf(Cursor cursor) {
        if (null == cursor) {
            return null;
        }

        Directory item = new Directory();

        /*
         * 两个都是表示目录文件夹的ID
         * _ID: MediaStore.Images.ImageColumns._ID,
         * BUCKET_ID: MediaStore.Images.ImageColumns.BUCKET_ID,
         * BUCKET_DISPLAY_NAME: MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
         * uri: 封面的URI,
         * count: 图片数量
         */

        item.mId = cursor.getString(cursor.getColumnIndex(BaseColumns._ID));
        item.mBucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
        item.mDisplayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
        String coverImageUriStr = cursor.getString(cursor.getColumnIndex("uri"));
        // A missing cover URI becomes Uri.parse("") rather than null, so mCoverImageUri is never
        // null after valueOf.
        item.mCoverImageUri = Uri.parse(coverImageUriStr == null ? "" : coverImageUriStr);
        item.count = cursor.getLong(cursor.getColumnIndex("count"));

        return item;
    }

    /**
     * 内置表示所有文件夹
     */
    public static final String NAME_ALL = "最近照片";
    /**
     * Evaluates to the string "-1".
     */
    public static final String ID_ALL = -1 + "";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor; isSelect
        // travels as one byte, 1 or 0.
        dest.writeString(this.mId);
        dest.writeString(this.mBucketId);
        dest.writeString(this.mDisplayName);
        dest.writeParcelable(this.mCoverImageUri, flags);
        dest.writeLong(this.count);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    protected Directory(Parcel in) {
        this.mId = in.readString();
        this.mBucketId = in.readString();
        this.mDisplayName = in.readString();
        this.mCoverImageUri = in.readParcelable(Uri.class.getClassLoader());
        this.count = in.readLong();
        this.isSelect = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Directory> CREATOR = new Parcelable.Creator<Directory>() {
        @Override
        public Directory createFromParcel(Parcel source) {
            return new Directory(source);
        }

        @Override
        public Directory[] newArray(int size) {
            return new Directory[size];
        }
    };
}
