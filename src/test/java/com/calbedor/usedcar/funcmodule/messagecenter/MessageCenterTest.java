package com.calbedor.usedcar.funcmodule.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.PushRecordListBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.BaseModel;

import android.os.Bundle;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    /** The channel the signed parameters carry comes from the host's manifest meta-data. */
    @Before
    public void channel() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("UMS_CHANNELID", "standin");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
    }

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
        long end = System.currentTimeMillis() + 10000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertEquals(1, answers.size());
        ResponseBean<?> answer = answers.remove(0);
        assertTrue(answer != null && answer.isSuccess());
        return (T) answer.result;
    }

    @Test
    public void recordsShowAsRowsAndReadingOneClearsItsMark() {
        MessageCenterModel.getPushRecordList(1, 10, collect());
        PushRecordListBean page = await();
        assertEquals(10, page.getList().size());
        PushRecordListBean.PushRecordBean first = page.getList().get(0);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageCenterAdapter adapter = new MessageCenterAdapter(activity, page.getList());
        FrameLayout parent = new FrameLayout(activity);
        View row = adapter.getItemView(0, 0, null, parent);
        assertEquals(first.getTypename(), ((TextView) row.findViewById(R.id.tv_mc_title)).getText().toString());
        String text = ((TextView) row.findViewById(R.id.tv_mc_content)).getText().toString();
        assertTrue(text.equals(first.getMessage()) || text.endsWith("......"));
        assertEquals(first.getCreatetime().substring(0, 10), ((TextView) row.findViewById(R.id.tv_mc_date)).getText().toString());

        MessageCenterModel.getHasNewMessage(collect());
        int unread = this.<Integer>await();
        boolean wasUnread = first.getIsread() == 0;
        assertEquals(wasUnread ? View.VISIBLE : View.GONE, row.findViewById(R.id.iv_mc_tip).getVisibility());

        MessageCenterModel.postSetMessageread(first.getId(), collect());
        await();
        MessageCenterModel.getHasNewMessage(collect());
        assertEquals(wasUnread ? unread - 1 : unread, (int) this.<Integer>await());

        MessageCenterModel.getPushRecordList(1, 10, collect());
        PushRecordListBean again = await();
        View readRow = new MessageCenterAdapter(activity, again.getList()).getItemView(0, 0, null, parent);
        assertEquals(View.GONE, readRow.findViewById(R.id.iv_mc_tip).getVisibility());
    }
}
