package com.calbedor.usedcar.adapter;

import android.content.Context;
import android.widget.ListView;

import com.calbedor.usedcar.bean.BaiduPoi;
import com.calbedor.usedcar.uccarlist.adapter.PoiSearchAdapter;

import java.util.List;

/**
 * The places suggested for what the seller types as the car's location, on the old sell-car
 * screen: the newer screen's suggestion list, {@link PoiSearchAdapter}, under the old name (its
 * refill is named setList here).
 */
public class SaleCarSearchPlaceSuggestionAdapter extends PoiSearchAdapter {

    public SaleCarSearchPlaceSuggestionAdapter(Context context, List<BaiduPoi> list, ListView listView) {
        super(context, list, listView);
    }

    public void setList(List<BaiduPoi> suggestions) {
        setData(suggestions);
    }
}
