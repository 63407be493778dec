/*
 * Carries a Bundle alongside the parent view state through a Parcel, so a view can save and
 * restore extra values.
 */
package com.calbedor.uikit.picture.view;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * 以Bundle保存View状态的SavedState类
 */
public class ViewSavedState extends View.BaseSavedState {
    public ViewSavedState(Parcelable parcelable) {
        super(parcelable);
    }

    public ViewSavedState(Parcel source) {
        super(source);
        // Reads the bundle after the parent state, the same order writeToParcel writes them;
        // changing one order without the other misreads the parcel.
        mSavedState = source.readBundle();
    }

    private Bundle mSavedState; // 保存的状态

    public Bundle getSavedState() {
        return mSavedState;
    }

    public void setSavedState(Bundle savedState) {
        this.mSavedState = savedState;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeBundle(mSavedState);
    }

    /**
     * Android uses this creator to rebuild the state from a parcel.
     */
    public static final Creator<ViewSavedState> CREATOR = new Creator<ViewSavedState>() {
        @Override
        public ViewSavedState createFromParcel(Parcel in) {
            return new ViewSavedState(in);
        }

        @Override
        public ViewSavedState[] newArray(int size) {
            return new ViewSavedState[size];
        }
    };
}
