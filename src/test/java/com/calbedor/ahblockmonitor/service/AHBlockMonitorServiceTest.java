package com.calbedor.ahblockmonitor.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.concurrent.Callable;

import standin.StandIn;

/** The block monitor keeps a main-thread block it is told of and reports it when it starts next. */
@RunWith(RobolectricTestRunner.class)
public class AHBlockMonitorServiceTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Message start() {
        Message msg = Message.obtain(null, AHBlockMonitorService.MSG_START);
        Bundle data = new Bundle();
        data.putBoolean("isOpen", true);
        msg.setData(data);
        return msg;
    }

    private boolean reported(String text) {
        for (String[] log : standIn.server().data().logs()) {
            if (log[0].equals("/app/analyze/error") && log[1].contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void blockIsCachedThenReportedOnNextStart() throws Exception {
        ServiceController<AHBlockMonitorService> first = Robolectric.buildService(AHBlockMonitorService.class).create();
        Messenger messenger = new Messenger(first.get().onBind(new Intent()));
        messenger.send(start());
        long startTime = 1_700_000_000_000L;
        JSONObject block = new JSONObject()
                .put("pageName", "CarListActivity##BuyCarFragment")
                .put("isStartBackground", false)
                .put("isMainRunMsg", true)
                .put("sStartTime", startTime)
                .put("sEndTime", startTime + 6000)
                .put("stackListSize", 3);
        Message report = Message.obtain(null, AHBlockMonitorService.MSG_REPORT_BLOCK);
        Bundle data = new Bundle();
        data.putString("content", block.toString());
        report.setData(data);
        messenger.send(report);
        File cached = new File(first.get().getFilesDir(), "blockCacheDir/" + startTime);
        await(cached::exists);
        assertTrue(cached.exists());
        first.get().onUnbind(new Intent());
        first.destroy();

        ServiceController<AHBlockMonitorService> next = Robolectric.buildService(AHBlockMonitorService.class).create();
        new Messenger(next.get().onBind(new Intent())).send(start());
        await(() -> reported("MainThreadBlock"));
        assertTrue(reported("MainThreadBlock"));
        assertTrue(reported("BuyCarFragment"));
        next.get().onUnbind(new Intent());
        next.destroy();
    }
}
