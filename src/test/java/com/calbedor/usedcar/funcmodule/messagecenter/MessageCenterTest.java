package com.calbedor.usedcar.funcmodule.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.bean.PushRecordListBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.BaseModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * The message centre's data: a page of push records from the server shown as rows (kind, text,
 * day, unread mark), and a record marked read losing its mark and leaving the unread count.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
    @Rule
    public StandIn standIn = new StandIn();

    private final List<ResponseBean<?>> answers = new ArrayList<>();


    private <T> BaseModel.OnModelRequestCallback<T> collect() {
        return new BaseModel.OnModelRequestCallback<T>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<T> responseBean) {
                answers.add(responseBean);
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                answers.add(null);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private <T> T await() {
        StandIn.await(() -> !answers.isEmpty());
        assertEquals(1, answers.size());
        ResponseBean<?> answer = answers.remove(0);
        assertTrue(answer != null && answer.isSuccess());
        return (T) answer.result;
    }

    @Test
    public void recordsShowAsRowsAndReadingOneClearsItsMark() {
        MessageCenterModel.getPushRecordList(1, 3, collect());
        PushRecordListBean page = await();
        assertEquals(3, page.getList().size());
        PushRecordListBean.PushRecordBean first = page.getList().get(0);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        View row = new MessageCenterAdapter(activity, page.getList()).getItemView(0, 0, null, parent);
        assertEquals(first.getTypename(), ((TextView) row.findViewById(R.id.tv_mc_title)).getText().toString());
        String text = ((TextView) row.findViewById(R.id.tv_mc_content)).getText().toString();
        assertTrue(text.equals(first.getMessage()) || text.endsWith("......"));
        assertEquals(first.getCreatetime().substring(0, 10), ((TextView) row.findViewById(R.id.tv_mc_date)).getText().toString());
        assertEquals(first.getIsread() == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.iv_mc_tip).getVisibility());

        MessageCenterModel.postSetMessageread(first.getId(), collect());
        await();
        MessageCenterModel.getPushRecordList(1, 3, collect());
        PushRecordListBean again = await();
        View readRow = new MessageCenterAdapter(activity, again.getList()).getItemView(0, 0, null, parent);
        assertEquals(View.GONE, readRow.findViewById(R.id.iv_mc_tip).getVisibility());

        MessageCenterModel.postSetAllMessageread(collect());
        await();
        MessageCenterModel.getHasNewMessage(collect());
        assertEquals(0, (int) this.<Integer>await());
    }

    @Test
    public void theMyTabOpensTheCentreAndTappingANoticeReadsIt() {
        // a fresh notice heads the list unread: a car published after all others (earlier tests
        // may have read the rest on this shared server); dropped again at the end
        JsonArray cars = standIn.server().data().array("cars");
        JsonObject car = cars.get(0).getAsJsonObject().deepCopy();
        car.addProperty("carid", 909090909L);
        car.addProperty("publishdate", "2099-01-01");
        cars.add(car);
        try {
            MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            main.findViewById(R.id.maintab_tab_item_ll_my).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            main.mMenuMyFragment.getView().findViewById(R.id.rl_my_message_center).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            Activity centre = Robolectric.buildActivity(FragmentRootActivity.class, opened).setup().get();
            ListView list = centre.findViewById(R.id.list);
            StandIn.await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return list.getChildCount() > list.getHeaderViewsCount() && UsedCarApplication.mUnReadMessageCount > 0;
            });
            int position = 0;
            while (!(list.getItemAtPosition(position) instanceof PushRecordListBean.PushRecordBean)) {
                position++;
            }
            PushRecordListBean.PushRecordBean notice = (PushRecordListBean.PushRecordBean) list.getItemAtPosition(position);
            assertEquals(909090909L, notice.getId());
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            assertEquals(View.VISIBLE, row.findViewById(R.id.iv_mc_tip).getVisibility());

            list.performItemClick(row, position, list.getItemIdAtPosition(position));
            assertEquals(View.GONE, row.findViewById(R.id.iv_mc_tip).getVisibility());
            // once the server took the read, the row is marked read and the server lists it read
            StandIn.await(() -> notice.getIsread() == 1);
            MessageCenterModel.getPushRecordList(1, 1, collect());
            PushRecordListBean page = await();
            assertEquals(1, page.getList().get(0).getIsread());
        } finally {
            cars.remove(car);
        }
    }
}
