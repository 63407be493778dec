package com.calbedor.usedcar.ucpublishcar.bean;

import com.calbedor.ahcity.AreaListData;
import com.calbedor.ahcity.bean.HotAreaBean;
import com.calbedor.ahcity.bean.ProvinceBean;
import com.calbedor.usedcar.IKeepBean;
import com.calbedor.usedcar.UsedCarApplication;

import java.util.ArrayList;
import java.util.List;

public class SupportCityListBean implements IKeepBean {
    public List<Integer> trancities;
    public List<Integer> rentalcites;
    public List<Integer> cxcities;
    public List<Integer> cxcitiesProcess;
    public List<Integer> czycites;
    public List<Integer> sssscites;
    public List<Integer> c2bcites;

    public SupportCityListBean() {
    }

    /**
     * Call again after cxcities changes, because cxcitiesProcess is only rebuilt here.
     */
    public void init() {
        setAlliancecitiesCityIds();
    }

    private void setAlliancecitiesCityIds() {
        // With no cxcities, cxcitiesProcess is emptied, or stays null if it was never built.
        if (cxcities == null || 0 == cxcities.size()) {
            if (cxcitiesProcess != null) cxcitiesProcess.clear();
            return;
        }
        if (cxcitiesProcess == null) {
            cxcitiesProcess = new ArrayList<Integer>();
        }
        // Clearing first stops repeated init() calls from adding duplicates.
        cxcitiesProcess.clear();
        cxcitiesProcess.addAll(cxcities);
        // Also add the id rounded down to a multiple of 10000 for each supported id
        for (int i = 0; i < cxcities.size(); i++) {
            int id = cxcities.get(i);
            // Integer division truncates, so 110105 gives 110000. Ids below 10000 give 0, which is
            // skipped.
            int pid = id / 10000 * 10000;
            if (pid != 0 && cxcitiesProcess.contains(pid) == false) {
                cxcitiesProcess.add(pid);
            }
        }
        // Add the id of every hot area that contains a supported entry
        List<HotAreaBean> lstAreaBeans = AreaListData.getInstance(UsedCarApplication.getApp()).getAreaBean(UsedCarApplication.getApp()).getHotAera();
        // Missing hot-area data is treated as an empty list, so 0 is still added at the end.
        if (lstAreaBeans == null) lstAreaBeans = new ArrayList<HotAreaBean>();
        for (int i = 0; i < lstAreaBeans.size(); i++) {
            HotAreaBean cBean = lstAreaBeans.get(i);
            if (cBean == null) continue;
            ProvinceBean[] lstCityBeans = cBean.getHL();
            if (lstCityBeans == null || lstCityBeans.length == 0) continue;
            for (int j = 0; j < lstCityBeans.length; j++) {
                ProvinceBean citBean = lstCityBeans[j];
                if (citBean == null) continue;
                int cityID = (int) citBean.getPI();
                // If getPI() is 0, getCI() is rounded down the same way as in the loop above.
                if (cityID == 0 && citBean.getCI() != 0) {
                    cityID = (int) (citBean.getCI() / 10000 * 10000);
                }
                if (cityID != 0 && cxcitiesProcess.contains(cityID)
                        && cxcitiesProcess.contains((int) cBean.getHI()) == false) {
                    cxcitiesProcess.add((int) cBean.getHI());
                }
            }
        }
        // This check always passes here, since cxcities was copied in. 0 may appear twice if
        // cxcities already holds it.
        if (cxcitiesProcess.size() > 0) {
            cxcitiesProcess.add(0);
        }
    }

}
