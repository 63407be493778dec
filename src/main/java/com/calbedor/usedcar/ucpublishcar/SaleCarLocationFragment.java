/*
 * Lets the user pick a location: the starting point comes from the host activity's "location"
 * extra, and the chosen point goes back as the result. When that point has a nonzero latitude,
 * loadLocation reverse-geocodes it through CarApi.geocode and lists the address plus nearby POIs
 * in a PoiNearbyAdapter. Otherwise it shows an empty nearby list. Tapping the search bar switches
 * to an edit row. Each text change asks CarApi.getPlaceSuggestion for suggestions, which are shown
 * in one reused PoiSearchAdapter, and empty text brings back the nearby list. A suggestion tap or
 * the keyboard's search action runs searchPoi, whose results fill a fresh PoiNearbyAdapter. The
 * type of adapter the ListView currently holds decides what an item tap does: a nearby-type list
 * returns the tapped point with result code 6, while a suggestion list starts a full search.
 */
package com.calbedor.usedcar.ucpublishcar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.utils.JsonUtil;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.api2.CarApi;
import com.calbedor.usedcar.uccarlist.adapter.PoiNearbyAdapter;
import com.calbedor.usedcar.uccarlist.adapter.PoiSearchAdapter;
import com.calbedor.usedcar.uclocationhelper.BaiduPoi;
import com.calbedor.usedcar.uclocationhelper.BaiduPoiBean;
import com.calbedor.usedcar.uclocationhelper.BaiduPoiBeanV2;
import com.calbedor.usedcar.ucview.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleCarLocationFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    private TitleBar titleBar;
    private FrameLayout layoutSearch;
    private LinearLayout layoutSearchEdt;
    private TextView txtSearchShow;
    private EditText edtSearch;
    private TextView txtCancel;
    private ListView listView;
    /**
     * Holds the list built by loadLocation. The search field switches back to it when its text is
     * cleared.
     */
    private PoiNearbyAdapter nearbyAdapter;//附近列表
    /**
     * Point read from the intent. It may be null. Its city scopes the suggestion requests, and it
     * is handed to every PoiNearbyAdapter created here.
     */
    private BaiduPoi location;
    private PoiSearchAdapter searchAdapter;//搜索列表
    private ImageView searchDelete;
    /**
     * Sequence number for suggestion requests. A response is applied only if its captured number
     * still equals this value.
     */
    private int requestCount;
    private InputMethodManager inputMethodManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout_* attributes on the layout's root are not
        // applied against a container.
        return inflater.inflate(R.layout.salecar_location,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // loadLocation sets an adapter on listView, so it has to run after initViews has looked
        // the list up.
        loadLocation();
    }

    private void initViews(View view) {
        titleBar = view.findViewById(com.calbedor.R.id.titlebar);
        titleBar.setBackOnClickListener(onBackListener);
        // Uses the intent's "title" extra when it is present and non-null, and a fixed default
        // title otherwise.
        if(mContext.getIntent() != null && mContext.getIntent().hasExtra("title") && mContext.getIntent().getStringExtra("title") != null){
            titleBar.setTitleText(mContext.getIntent().getStringExtra("title"));
        }else {
            titleBar.setTitleText("看车地点");
        }
        layoutSearch = view.findViewById(R.id.layout_search);
        // The fragment's own onClick handles this search bar, the delete icon and the cancel text.
        layoutSearch.setOnClickListener(this);
        layoutSearchEdt = view.findViewById(R.id.layout_search_edt);
        txtSearchShow = view.findViewById(R.id.txt_search_show);
        searchDelete = view.findViewById(R.id.search_delete); searchDelete.setOnClickListener(this);
        edtSearch = view.findViewById(R.id.edt_search);
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled. It searches the typed text with a null
                // city, so searchPoi labels the results with its fixed nationwide label. Empty
                // text sends no request, but the action still counts as handled because true is
                // returned.
                switch (actionId){
                    case EditorInfo.IME_ACTION_SEARCH:
                        if(edtSearch != null){
                            String key = edtSearch.getText().toString();
                            if(!"".equals(key)){
                                searchPoi(key, null);
                            }
                        }
                        return true;
                }
                return false;
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String city;
                if (location != null) {
                    city = location.getCity();
                } else {
                    city = null;
                }
                // The counter goes up on every change, even when the text becomes empty. So a
                // suggestion still in flight for earlier text is dropped once the field is
                // cleared.
                final int index = ++requestCount;
                if("".equals(s.toString())){
                    // Empty text switches back to the nearby list and hides the delete icon. No
                    // request is sent.
                    listView.setAdapter(nearbyAdapter);
                    searchDelete.setVisibility(View.INVISIBLE);
                }else{
                    searchDelete.setVisibility(View.VISIBLE);
                    CarApi.getPlaceSuggestion(mContext, s.toString(), city,new BaseRequest.StringCallback() {
                        @Override
                        public void onSuccess(HttpRequest request, String result) {
                            // Example: typing "a" and then "ab" captures indexes 1 and 2. If the
                            // reply for "a" arrives after requestCount is already 2, it is
                            // ignored, so older text never overwrites newer suggestions.
                            if (index != requestCount) return;
                            BaiduPoiBean baiduPoiBean = JsonUtil.fromJson(result , BaiduPoiBean.class);
                            // Only status 0 counts as success. Any other status, a null parse
                            // result or a failed request leaves the list as it was.
                            if(baiduPoiBean != null && baiduPoiBean.getStatus() == 0){
                                try {
                                    JSONObject response = new JSONObject(result);
                                    JSONArray results = response.optJSONArray("result");
                                    ArrayList<BaiduPoi> baiduPois = new ArrayList<BaiduPoi>();
                                    if(results != null && results.length() > 0){
                                        for (int i = 0; i < results.length(); i++) {
                                            BaiduPoi baiduPoi = BaiduPoi.fromJson(results.optJSONObject(i));
                                            // Suggestions whose city is null, empty or the string
                                            // "0" are dropped.
                                            if(baiduPoi.getCity() != null && !baiduPoi.getCity().equals("") && !baiduPoi.getCity().equals("0")){
                                                baiduPois.add(baiduPoi);
                                            }
                                        }
                                    }
                                    // One search adapter is reused for all suggestions. It is
                                    // attached only while a nearby-type list is showing, which
                                    // includes searchPoi results. When it is already attached,
                                    // setData alone refreshes it.
                                    if(searchAdapter == null){
                                        searchAdapter = new PoiSearchAdapter(mContext, baiduPois,listView);
                                    }else{
                                        searchAdapter.setData(baiduPois);
                                    }
                                    if (listView.getAdapter() instanceof PoiNearbyAdapter) {
                                        listView.setAdapter(searchAdapter);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        @Override
                        public void onFailure(HttpRequest request, HttpRequest.HttpError error) {

                        }
                    });
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        txtCancel = view.findViewById(R.id.txt_cancle); txtCancel.setOnClickListener(this);
        listView = view.findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
    }

    private void loadLocation() {
        location = (BaiduPoi)mContext.getIntent().getSerializableExtra("location");
        // When there is no point, or its latitude is exactly 0, no request is made and the nearby
        // list starts out empty.
        if (location == null || location.getLatitude() == 0) {
            nearbyAdapter = new PoiNearbyAdapter(mContext, new ArrayList<BaiduPoi>(), location);
            listView.setAdapter(nearbyAdapter);
            return;
        }

        // The loading indicator is dismissed in both the success and the failure callback.
        showLoading("位置获取中...");
        CarApi.geocode(mContext, location, "1",new BaseRequest.StringCallback() {
            @Override
            public void onSuccess(HttpRequest request, String result) {
                dismissLoading();
                BaiduPoiBeanV2 baiduPoiBean = JsonUtil.fromJson(result , BaiduPoiBeanV2.class);
                if(baiduPoiBean != null){
                    if (baiduPoiBean.getStatus() == 0) {
                        try {
                            JSONObject response = new JSONObject(result);
                            List<BaiduPoi> baiduPois = new ArrayList<BaiduPoi>();
                            JSONObject jsonObjectResult = response.optJSONObject("result");
                            // The city code defaults to 0 when the result object or its cityCode
                            // is missing. It is stored as a string on every entry, for example
                            // "0".
                            int citycode = jsonObjectResult != null ? jsonObjectResult.optInt("cityCode") : 0;
                            if (jsonObjectResult != null) {
                                // The first entry is built from the geocode result itself, using
                                // its formatted address and coordinates.
                                BaiduPoi mBaiduPoi = new BaiduPoi();
                                mBaiduPoi.setName(jsonObjectResult.optString("formatted_address"));
                                JSONObject location = jsonObjectResult.optJSONObject("location");
                                if (location != null) {
                                    mBaiduPoi.setLatitude(location.optDouble("lat"));
                                    mBaiduPoi.setLongitude(location.optDouble("lng"));
                                }
                                mBaiduPoi.setCity(String.valueOf(citycode));
                                baiduPois.add(mBaiduPoi);
                            }

                            JSONArray results = jsonObjectResult != null ? jsonObjectResult.optJSONArray("pois") : null;
                            if (results != null && results.length() > 0) {
                                for (int i = 0; i < results.length(); i++) {
                                    // The nearby POIs follow the first entry, each stamped with
                                    // the same city code.
                                    BaiduPoi baiduPoi = BaiduPoi.fromPoiJson(results.optJSONObject(i));
                                    baiduPoi.setCity(String.valueOf(citycode));
                                    baiduPois.add(baiduPoi);
                                }
                            }
                            // The first entry is the geocoded address: show the passed address on it, or drop it
                            if (baiduPois.size() > 0) {
                                // Here location refers to the field, the point from the intent
                                // again, because the JSON object of the same name only exists
                                // inside the block above.
                                if (location.getAddress() != null && !location.getAddress().equals("")) {
                                    baiduPois.get(0).setName(location.getAddress());
                                } else {
                                    baiduPois.remove(0);
                                }
                            }
                            // On this path nearbyAdapter is first assigned here. Any exception
                            // while parsing is swallowed, and then no adapter is attached.
                            nearbyAdapter = new PoiNearbyAdapter(mContext, baiduPois, location);
                            listView.setAdapter(nearbyAdapter);
                        } catch (Exception e) {
                        }
                    }else{
                        // A non-zero status shows a failure toast. A response that does not parse
                        // at all shows nothing.
                        ToastUtil.show(getActivity(), "定位失败", R.drawable.icon_dialog_fail);
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.layout_search:
                // Search mode hides the title bar and the search bar, shows the edit row and
                // raises the keyboard.
                titleBar.setVisibility(View.GONE);
                layoutSearch.setVisibility(View.GONE);
                layoutSearchEdt.setVisibility(View.VISIBLE);
                layoutSearchEdt.requestFocus();
                showSoftInput();
                break;
            case R.id.txt_cancle:
                titleBar.setVisibility(View.VISIBLE);
                layoutSearch.setVisibility(View.VISIBLE);
                layoutSearchEdt.setVisibility(View.GONE);
                // Cancel goes back to title mode and copies the typed text onto the search bar. It
                // does not clear the field or change the list.
                txtSearchShow.setText(edtSearch.getText().toString());
                break;
            case R.id.search_delete:
                // Clearing the field fires onTextChanged, which restores the nearby list and hides
                // this icon.
                edtSearch.setText("");
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A nearby-type adapter, including the one holding searchPoi results, means a final
        // choice. A search adapter means the tap should run a full place search for that
        // suggestion within its city.
        if (listView.getAdapter() instanceof PoiNearbyAdapter) {
            BaiduPoi poi = (BaiduPoi)listView.getAdapter().getItem(position);
            // An entry whose name matches the not_view string is returned with its name and
            // address blanked.
            if (poi.getName().equals(mContext.getResources().getString(R.string.not_view))) {
                poi.setName("");
                poi.setAddress("");
            }
            Intent intent = new Intent();
            intent.putExtra("location", poi);
            // The chosen point goes back under "location" with result code 6, and then the
            // activity finishes.
            mContext.setResult(6, intent);
            finishActivity();
        } else if (listView.getAdapter() instanceof PoiSearchAdapter) {
            BaiduPoi poi = (BaiduPoi)searchAdapter.getItem(position);
            searchPoi(poi.getName(), poi.getCity());
        }
    }

    private void showSoftInput() {
        // The keyboard is toggled only when the window's soft input mode is not
        // SOFT_INPUT_STATE_HIDDEN. The InputMethodManager is looked up once and then cached.
        if (mContext.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The response array is read from "results" here, while suggestions read "result". Entries
     * without an address are dropped, and each entry's city is set to the given city, or to a
     * fixed nationwide label when the city is null.
     */
    private void searchPoi(String address, final String city) {
        showLoading("位置获取中...");
        CarApi.searchPlaces(mContext, address, city,new BaseRequest.StringCallback() {
            @Override
            public void onSuccess(HttpRequest request, String result) {
                dismissLoading();
                BaiduPoiBean baiduPoiBean = JsonUtil.fromJson(result , BaiduPoiBean.class);
                if(baiduPoiBean != null && baiduPoiBean.getStatus() == 0){
                    try {
                        JSONObject response = new JSONObject(result);
                        JSONArray results = response.optJSONArray("results");
                        ArrayList<BaiduPoi> baiduPois = new ArrayList<BaiduPoi>();
                        if(results != null && results.length() > 0){
                            for (int i = 0; i < results.length(); i++) {
                                BaiduPoi baiduPoi = BaiduPoi.fromJson(results.optJSONObject(i));
                                baiduPoi.setCity((city == null ? "全国" : city));
                                if(baiduPoi.getAddress() != null && !baiduPoi.getAddress().equals("")){
                                    baiduPois.add(baiduPoi);
                                }
                            }
                        }
                        // Results get their own adapter so the nearby list is kept for when the
                        // search text is cleared. Always set, which switches away from the
                        // suggestion list if it was showing.
                        listView.setAdapter(new PoiNearbyAdapter(mContext, baiduPois,location));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                dismissLoading();
            }
        });
    }

}
