/*
 * Represents one album image read from a media cursor or a Parcel, where an id of -1 marks the
 * capture tile rather than a real photo. valueOf fills only id, uri and path, and skips uri and
 * path for the capture row. The parcel code writes and reads index, id, uri, path and size in one
 * fixed order.
 */
package com.calbedor.uikit.album.bean;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

/**
 * 相册里的一个图片对象，如果存在ID==-1的对象，表示这是一个拍摄的view
 */
public class Image implements Parcelable {

    public Image() {
    }
    /**
     * 这个是从外部获取的一个整形
     */
    public int index;
    /**
     * 作为id，用于唯一标识一个图片
     */
    public long id;
    public Uri uri;
    public String path;
    public long size;

    /**
     * note id为{@link Image#ITEM_ID_CAPTURE}的意思表明这是一个拍摄view
     * @param id
     * @param path
     * @param size
     */
    public Image(long id, String path, long size) {
        this.id = id;
        this.path = path;
        this.size = size;
    }

    public static final long ITEM_ID_CAPTURE = -1;

    public static Image valueOf(Cursor cursor) {
        if (null == cursor) return null;
        Image item = new Image();

        // valueOf needs the cursor on a row with an _ID column, plus a DATA column for rows that
        // are not the capture row.
        item.id =  cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
        // The capture row returns early, so its uri and path stay null.
        if (item.id == Image.ITEM_ID_CAPTURE) {
            return item;
        }

        // The content URI is the external images URI with the id appended, so id 42 gives that URI
        // followed by "/42". index and size are not set here and stay 0.
        item.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, item.id);
        item.path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
        return item;
    }

    public boolean isCamera() {
        return ITEM_ID_CAPTURE == id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor below.
        dest.writeInt(index);
        dest.writeLong(id);
        dest.writeParcelable(this.uri, flags);
        dest.writeString(this.path);
        dest.writeLong(this.size);
    }

    protected Image(Parcel in) {
        this.index = in.readInt();
        this.id = in.readLong();
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.path = in.readString();
        this.size = in.readLong();
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
