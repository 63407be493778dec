/*
 * Tracks which car ids the user has marked as collected, in a static map shared by the whole
 * process, and uses it to pick the selected or unselected collect icon for a car. Nothing here
 * saves the map, so clearAll or the end of the process empties it.
 */
package com.calbedor.usedcar.uccarlist;

import android.widget.ImageView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

import java.util.HashMap;
import java.util.Map;

public class CarCollectHelper {

    private static Map<Long, Boolean> collectedIds = new HashMap<>();


    public static void setCollectIcon(ImageView favorIcon, CarInfoBean car) {
        if (car == null || favorIcon == null) {
            return;
        }
        favorIcon.setImageResource(isCollected(car.carid) ? R.drawable.icon_collect_selected : R.drawable.icon_collect_unselect);
    }

    public static void clearAll(){
        collectedIds.clear();
    }

    public static boolean isCollected(long carId){
        // Ids that were never added, or were removed, read as not collected. Stored values are
        // always true, because addCollect is the only method that puts entries.
        if(collectedIds.containsKey(carId)){
            return collectedIds.get(carId);
        }
        return false;
    }

    public static void addCollect(long carId){
        if(!collectedIds.containsKey(carId)){
            collectedIds.put(carId,true);
        }
    }

    public static void removeCollect(long carId){
        if(collectedIds.containsKey(carId)){
            collectedIds.remove(carId);
        }
    }

}
