package com.calbedor.usedcar.util;

import android.content.Context;
import android.graphics.Point;

import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.AreaListData;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

public class MapUtil {
	/**
	 * 小于某些 级别，  转换一下 搜索 界面 地图 缩放 级别
	 */
	public static final int ZOOM_STREET = 1;
	public static final int ZOOM_CITY = 2;
	public static final int ZOOM_PROVINCE = 3;
	
	/**
	 * NaN fails every comparison and falls through to ZOOM_STREET.
	 */
	public static int getZoomType(float zoom) {
		if (zoom <= 8) {
			return ZOOM_PROVINCE;//  8 级以下， 算是 省级 缩放 地图
		} else if (zoom > 8 && zoom < 13) {
			return ZOOM_CITY;//  8 到 13 级是 城市 级别
		} else {
			return ZOOM_STREET;//  13 级 及以上，街道 级别
		}
	}
	
	/**
	 *   转换成  搜索 界面  地图 缩放 级别
	 */
	public static int getZoomTypeForHomeSearch(float zoom) {
		// This variant never returns ZOOM_PROVINCE.
		if (zoom >= 13) {
			return ZOOM_STREET;//  13 级以上， 算是 街道级别 缩放 地图
		} else {
			return ZOOM_CITY;//  13 级以下， 城市 级别
		}
	}

	
	/**
	 * 获得 View 左上角 到 中心 的 距离（公里）
	 */
	public static double getDistanceForViewCatercorner(MapView mapview, Point pt) {
		// A null pt means the size is taken from the whole display on API 17+, or from the view's
		// measured size below that. Any failure returns 0.
		if (pt == null) {
			try {
				pt = new Point();
				if (CommonUtil.getAndroidSDKVersion() >= 17) {
					mapview.getDisplay().getSize(pt);
				} else {
					pt.x = mapview.getMeasuredWidth();
					pt.y = mapview.getMeasuredHeight();
				}
			} catch (Exception e) {
				return 0d;
			}
		}
		try {
			LatLng ptURLeft = mapview
					.getMap()
					.getProjection()
					.fromScreenLocation(new Point(0,0));
			LatLng ptMiddle = mapview
					.getMap()
					.getProjection()
					.fromScreenLocation(
							new Point(pt.x / 2, pt.y / 2));
			// DistanceUtil gives meters, so /1000 yields km from the top-left corner to the
			// centre.
			return DistanceUtil.getDistance(ptURLeft, ptMiddle) / 1000;
		} catch (Exception e) {
			return 0d;
		}
	}

	/**
	 * 地图 新中心 点 是否在 老 中心点 范围 距离
	 *
	 * @param oldMapStatus 老的 中心点
	 * @param newPosRadius 范围 公里
	 * @param newPos 新的 中心 点
	 */
	public static boolean isInArea(MapStatus oldMapStatus, double newPosRadius, LatLng newPos) {
		LatLng ptCenter = oldMapStatus.target;
		// Meters are converted to km to match newPosRadius. A distance exactly equal to the radius
		// counts as inside.
		double distance = DistanceUtil.getDistance(ptCenter, newPos) / 1000;
		return distance <= newPosRadius;
	}

    /**
     *  设置 地图 中心 点 位置
     * @param context context
     * @param search 地图
     */
    public static void setMapCenter(Context context, final MapView search, SelectCityBean selectedCity) {
        // 将初始位置设置为西安
        LatLng xiAnCenter = new LatLng(34.375284, 109.777114);
        int zoomLevel = 6;
        // A city id takes precedence over a province id, which takes precedence over a region id.
        // The first one accepted by isCityOrBrandNeedValue sets the centre and a zoom of 14, 9 or
        // 8.
        if (selectedCity != null && StringFormat.isCityOrBrandNeedValue(selectedCity.getCI())) {  //  城市
            zoomLevel = 14;
            double[] latLng = AreaListData.getInstance().getLatLngByCi(selectedCity.getCI());
            // Index 0 is used as latitude and index 1 as longitude.
            xiAnCenter = new LatLng(latLng[0], latLng[1]);
        } else if (selectedCity != null && StringFormat.isCityOrBrandNeedValue(selectedCity.getPI())) { //  省市
            zoomLevel = 9;
            double[] latLng = AreaListData.getInstance().getLatLngByPi(selectedCity.getPI());
            xiAnCenter = new LatLng(latLng[0], latLng[1]);
        } else if (selectedCity != null && StringFormat.isCityOrBrandNeedValue(selectedCity.getHI())) { // 大区
            zoomLevel = 8;
            double[] latLng = AreaListData.getInstance().getLatLngByHi(selectedCity.getHI());
            xiAnCenter = new LatLng(latLng[0], latLng[1]);

        } else {
            zoomLevel = 6;
        }
        final MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(xiAnCenter).zoom(zoomLevel).build());
        search.getMap().setMapStatus(mapStatusUpdate);
    }

}
