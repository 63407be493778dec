package com.calbedor.uikit.selected;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.uikit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The choice list: rows tapped in multiple-choice mode reach the listener on "确认选择". */
@RunWith(RobolectricTestRunner.class)
public class AHSelectedFragmentTest {

    private List<BaseChooseEntity> chosen;

    private static BaseChooseEntity entry(String title) {
        BaseChooseEntity e = new BaseChooseEntity();
        e.title = title;
        return e;
    }

    @Test
    public void tappedRowsAreConfirmed() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AHSelectedFragment<BaseChooseEntity> fragment = new AHSelectedFragment<>();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setSelectedStyle(2);
        fragment.setChooseListener(new ChooseListener<BaseChooseEntity>() {
            @Override
            public void onChooseDatas(int selectStyle, List<BaseChooseEntity> datas) {
                chosen = new ArrayList<>(datas);
            }
        });
        List<BaseChooseEntity> data = new ArrayList<>();
        data.add(entry("北京"));
        data.add(entry("上海"));
        data.add(entry("广州"));
        fragment.setDatas(data);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = fragment.getView().findViewById(R.id.recycle_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        list.getChildAt(2).performClick();
        Button confirm = fragment.getView().findViewById(R.id.bottom_btn);
        assertEquals("确认选择(2)", confirm.getText().toString());
        confirm.performClick();

        assertEquals(2, chosen.size());
        assertEquals("北京", chosen.get(0).title);
        assertEquals("广州", chosen.get(1).title);
    }
}
