package com.calbedor.uikit.album.adapter;

import android.database.Cursor;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter over a cursor: one item per row. Before binding or asking a row's view
 * type, the cursor is moved to that row; subclasses read the current row from the cursor they get.
 * Item ids are the rows' _ID column.
 */
public abstract class RecyclerViewCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private Cursor mCursor;
    private int mRowIdColumn = -1;

    protected RecyclerViewCursorAdapter() {
        setHasStableIds(true);
    }

    protected abstract void onBindViewHolder(VH holder, Cursor cursor, int position);

    public abstract int getItemViewType(int position, Cursor cursor);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        moveTo(position);
        onBindViewHolder(holder, mCursor, position);
    }

    @Override
    public int getItemViewType(int position) {
        moveTo(position);
        return getItemViewType(position, mCursor);
    }

    @Override
    public int getItemCount() {
        return isValid(mCursor) ? mCursor.getCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        if (!isValid(mCursor) || mRowIdColumn < 0 || !mCursor.moveToPosition(position)) {
            return RecyclerView.NO_ID;
        }
        return mCursor.getLong(mRowIdColumn);
    }

    public Cursor getCursor() {
        return mCursor;
    }

    /** Shows the new cursor's rows (none for null). The old cursor is not closed: its loader owns it. */
    public void swapCursor(Cursor newCursor) {
        if (newCursor == mCursor) {
            return;
        }
        mCursor = newCursor;
        mRowIdColumn = newCursor == null ? -1 : newCursor.getColumnIndex(MediaStore.MediaColumns._ID);
        notifyDataSetChanged();
    }

    private void moveTo(int position) {
        if (!isValid(mCursor)) {
            throw new IllegalStateException("no valid cursor to read row " + position);
        }
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("cannot move the cursor to row " + position);
        }
    }

    private static boolean isValid(Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }
}
