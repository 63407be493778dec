package com.calbedor.usedcar.uccarlist.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccontent.MyPageView;
import com.calbedor.usedcar.uccontent.bean.RecommendAppBean;
import com.calbedor.usedcar.widget.modularrecycler.HViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The "my" page's recommended apps: each row shows its app and tag, a tap opens the app's link. */
@RunWith(RobolectricTestRunner.class)
public class MyRecommendAppAdapterTest {

    @Test
    public void aRowShowsItsAppAndTagAndATapOnAnAppWithALinkGoesToThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecommendAppBean apps = new RecommendAppBean();
        RecommendAppBean.Recommend valuation = apps.new Recommend();
        valuation.name = "二手车估价";
        valuation.tag = "新";
        valuation.url = "https://apps.example/valuation";
        RecommendAppBean.Recommend noLink = apps.new Recommend();
        noLink.name = "敬请期待";
        final List<Object> opened = new ArrayList<>();
        MyPageView.PageActionListener page = (MyPageView.PageActionListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{MyPageView.PageActionListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onRecommendClick")) {
                        opened.add(args[0]);
                    }
                    return null;
                });
        MyRecommendAppAdapter adapter = new MyRecommendAppAdapter(activity, Arrays.asList(valuation, noLink), page);
        FrameLayout parent = new FrameLayout(activity);

        HViewHolder first = adapter.createHolder(parent, 0);
        adapter.bindHolder(first, 0);
        assertEquals("二手车估价", ((TextView) first.itemView.findViewById(R.id.tv_name)).getText().toString());
        TextView tag = first.itemView.findViewById(R.id.tv_tag);
        assertEquals(View.VISIBLE, tag.getVisibility());
        assertEquals("新", tag.getText().toString());
        first.itemView.performClick();

        HViewHolder second = adapter.createHolder(parent, 0);
        adapter.bindHolder(second, 1);
        assertEquals(View.GONE, second.itemView.findViewById(R.id.tv_tag).getVisibility());
        second.itemView.performClick();

        assertEquals(Arrays.asList(valuation), opened);
    }
}
