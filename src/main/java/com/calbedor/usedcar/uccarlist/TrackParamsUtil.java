package com.calbedor.usedcar.uccarlist;

import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

/**
 * The tracking text a car detail page's call report carries: which car was called about, its cpc
 * advert, its place in the list the page was opened from and that list's source, written as
 * query parameters.
 */
public class TrackParamsUtil {

    public static String build(CarInfoBean car, int cpcId, int position, CarListViewFragment.SourceEnum source) {
        StringBuilder params = new StringBuilder();
        params.append("carid=").append(car == null ? 0 : car.getCarid());
        params.append("&cpcid=").append(cpcId);
        params.append("&position=").append(position);
        params.append("&source=").append(source == null ? "" : source.name());
        return params.toString();
    }
}
