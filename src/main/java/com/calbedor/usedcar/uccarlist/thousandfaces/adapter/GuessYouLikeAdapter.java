/*
 * Swaps in its own row layout and blanks out group headers. Data binding stays with the shared
 * car-list adapter. A row view is reused only when its tag already holds a CarItemHolder.
 */
package com.calbedor.usedcar.uccarlist.thousandfaces.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.CarListViewNew;
import com.calbedor.usedcar.uccarlist.adapter.CarListAdapter;

public class GuessYouLikeAdapter extends CarListAdapter {
    /**
     * Context used to inflate rows and to build the empty group views.
     */
    private Context context2;

    /**
     * Tells GuessYouLikeView.updateCarList where a list came from. Only GUESS_NOE makes it skip
     * setting the adapter's city filter map.
     */
    public enum SourceFrom{
        GUESS_NOE,
        GUESS_HOME,
        GUESS_MORE,
        NEW_CARS,
        AUTH_CARS,
        AUTH_CARS_MORE
    }
    public GuessYouLikeAdapter(Context context, CarListViewNew.ListConfig config) {
        super(context, config);
        this.context2 = context;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        CarItemHolder holder = null;
        // A recycled view that has no tag cannot be reused. A new row is inflated and its holder
        // is stored as the tag, so the next call takes the else branch.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context2).inflate(R.layout.buycar_list_item_two,null);
            holder = new CarItemHolder();
            findHolderViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (CarItemHolder) convertView.getTag();
        }
        bindCarItem(groupPosition, childPosition, holder);
        return convertView;
    }

    @Override
    public void bindCarItem(int groupPosition, int childPosition, CarItemHolder holder){
        super.bindCarItem(groupPosition,childPosition,holder);
    }

    @Override
    public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
        //Return empty view
        return new View(context2);
    }


}
