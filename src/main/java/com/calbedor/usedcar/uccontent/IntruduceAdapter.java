/*
 * ViewPager adapter that shows one full-page background image per resource id, in list order, with
 * a start button on the last page only. What the button does depends on the action of the intent
 * that launched the host activity: one action opens the main tab screen and finishes, another only
 * finishes with an exit animation, and any other action makes it do nothing. Each page is inflated
 * when asked for, added to the container and returned as its own key object.
 */
package com.calbedor.usedcar.uccontent;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.calbedor.usedcar.R;

import java.util.ArrayList;
import java.util.List;

public class IntruduceAdapter extends PagerAdapter {

    /**
     * Every page built is appended here; destroyItem removes pages from the container but not from
     * this list.
     */
    public List<View> views;
    private final Activity activity;
    private final List<Integer> imageResIds;
    private final String action;
    private final SharedPreferences preferences;

    public IntruduceAdapter(Activity activity, List<Integer> list) {
        this.preferences = activity.getSharedPreferences("usedcar_pre", 0);
        this.activity = activity;
        this.imageResIds = list;
        // Read once at construction, so the button's effect follows the intent the activity had
        // then.
        this.action = this.activity.getIntent().getAction();
        views = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return imageResIds.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.introduce_item, null);
        final ItemHolder holder = new ItemHolder();
        holder.rootLayout = (RelativeLayout) view.findViewById(R.id.layout_root);
        holder.startButton = (Button) view.findViewById(R.id.btn_intrduce_start);
        holder.rootLayout.setBackgroundResource(imageResIds.get(position));
        // The last index is size minus one; with three images only position 2 gets the active
        // button.
        if (imageResIds.size() - 1 == position) {
            holder.startButton.setVisibility(View.VISIBLE);
            holder.startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("launch_introduce".equals(action)) {

                        Intent intent = new Intent(activity, MainTabActivity.class);
                        activity.startActivity(intent);
                        activity.finish();

                    } else if ("set_introduce".equals(action)) {
                        activity.finish();
                        activity.overridePendingTransition(0, R.anim.activity_exit_left_right);
                    }

                }
            });
        } else {
            // INVISIBLE instead of GONE keeps the button's space, so every page has the same
            // layout.
            holder.startButton.setVisibility(View.INVISIBLE);
        }
        container.addView(view);
        views.add(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Matches by identity because instantiateItem returns the page view itself as the key.
        return arg0 == arg1;
    }

    private class ItemHolder {
        RelativeLayout rootLayout;
        Button startButton;
    }

}
