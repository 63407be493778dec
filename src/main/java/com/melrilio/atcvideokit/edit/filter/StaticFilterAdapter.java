package com.melrilio.atcvideokit.edit.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrilio.atcvideokit.base.BaseRecyclerAdapter;

/**
 * The editor's filter list: position 0 is the original picture (no filter), then the colour
 * filters, and last the beauty item (view type 1), which toggles the beauty slider instead.
 * A filter's bitmap is a colour lookup table (64 x 64 cells of an 8 x 8 grid, 512 x 512) with the
 * filter's tint, the form the editor's setFilter takes.
 */
public class StaticFilterAdapter extends BaseRecyclerAdapter<String, RecyclerView.ViewHolder> {
    public static final int TYPE_FILTER = 0;
    public static final int TYPE_BEAUTY = 1;

    private static final String[] NAMES = {"原图", "暖色", "冷色", "黑白", "复古"};
    /** Tint of each filter (ARGB, alpha is the strength); 0 for the original. */
    private static final int[] TINTS = {0, 0x40FF8000, 0x400080FF, 0, 0x40A0522D};
    private static final String BEAUTY = "美颜";

    private int mCurrentSelectedPos;

    public StaticFilterAdapter() {
        for (String n : NAMES) {
            mData.add(n);
        }
        mData.add(BEAUTY);
    }

    @Override
    public int getItemViewType(int position) {
        return position == mData.size() - 1 ? TYPE_BEAUTY : TYPE_FILTER;
    }

    public int getCurrentSelectedPos() {
        return mCurrentSelectedPos;
    }

    public void setCurrentSelectedPos(int pos) {
        mCurrentSelectedPos = pos;
        notifyDataSetChanged();
    }

    /** The lookup table of the filter at index; null for the original picture. */
    public Bitmap getFilterBitmap(Context context, int index) {
        if (index <= 0 || index >= NAMES.length) {
            return null;
        }
        int[] pixels = new int[512 * 512];
        for (int y = 0; y < 512; y++) {
            for (int x = 0; x < 512; x++) {
                int b = (y / 64) * 8 + (x / 64);
                int r = (x % 64) * 4;
                int g = (y % 64) * 4;
                int bb = b * 4;
                pixels[y * 512 + x] = apply(index, r, g, bb);
            }
        }
        return Bitmap.createBitmap(pixels, 512, 512, Bitmap.Config.ARGB_8888);
    }

    private static int apply(int index, int r, int g, int b) {
        if (index == 3) {
            int l = (r * 30 + g * 59 + b * 11) / 100;
            return Color.rgb(l, l, l);
        }
        int tint = TINTS[index];
        float a = Color.alpha(tint) / 255f;
        return Color.rgb((int) (r * (1 - a) + Color.red(tint) * a),
                (int) (g * (1 - a) + Color.green(tint) * a),
                (int) (b * (1 - a) + Color.blue(tint) * a));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView item = new TextView(parent.getContext());
        int side = (int) (56 * parent.getResources().getDisplayMetrics().density);
        item.setLayoutParams(new RecyclerView.LayoutParams(side, side));
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.WHITE);
        return new RecyclerView.ViewHolder(item) {
        };
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        TextView item = (TextView) holder.itemView;
        item.setText(getItem(position));
        boolean selected = getItemViewType(position) == TYPE_FILTER && position == mCurrentSelectedPos;
        item.setBackgroundColor(selected ? Color.rgb(255, 200, 0) : Color.DKGRAY);
    }

    /** Equal space, in px, after each item. */
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private final int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.right = space;
        }
    }
}
