/*
 * Measures the round-trip time to each distinct address in a list of endpoints, writes it into
 * those endpoints' weight, and hands the list back through a callback. startPing keeps the context
 * weakly and the callback in static fields, then posts the list as a message. The handler builds a
 * PingTask from that list and runs it on a new thread. The task first checks reachability with
 * InetAddress, then runs a one-packet shell ping through PingUtils and parses the reply address
 * and time. cancelPing removes only messages that have not been handled yet; a task that has
 * already started runs to its end.
 */
package com.calbedor.ahnetwork.httpdns.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.calbedor.ahnetwork.httpdns.model.Endpoint;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class DnsPinger {


    private static final int MSG_PING_RESULT = 10010;

    private static WeakReference<Context> contextRef;
    private static PingCallback callback;

    /**
     * The no-argument Handler binds to the looper of the thread that first initializes this class,
     * so that thread must have a looper.
     */
    private static final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PING_RESULT){
                // Nothing happens if there is no list, or if startPing has not yet stored a
                // context.
                if(msg.obj == null || contextRef == null){
                    return;
                }
                if(msg.obj instanceof List){
                    // If the context has been collected, get() returns null and the task returns
                    // at once without calling the callback. Each message replaces the static task,
                    // but earlier tasks keep running.
                    pingTask = new PingTask(contextRef.get(), (List<Endpoint>) msg.obj);
                    // The callback is read when the message is handled, so a later startPing that
                    // runs before then changes which callback receives this list.
                    pingTask.setListener(callback);
                    new Thread(pingTask).start();
                }
            }
        }
    };


    private static void dispatchList(List<Endpoint> list){
        Message msg = Message.obtain();
        msg.what = MSG_PING_RESULT;
        msg.obj = list;
        handler.sendMessage(msg);
    }

    private static void cancelMessages(){
        handler.removeMessages(MSG_PING_RESULT);
    }


    public static void cancelPing(){
        cancelMessages();
    }

    public static void startPing(Context context, List<Endpoint> list, PingCallback pingCallback){
        // The first context is kept while it is still alive; the context passed on later calls is
        // ignored until the old one is collected.
        if(contextRef == null || contextRef.get() == null){
            contextRef = new WeakReference<>(context);
        }

        callback = pingCallback;
        dispatchList(list);

    }

    private static PingTask pingTask = null;

    private static class PingTask implements Runnable {

        private PingCallback listener;

        private Context context;

        private List<Endpoint> records;

        /**
         * Holds the distinct, non-empty addresses in list order, so an address shared by several
         * endpoints is pinged only once.
         */
        private List<String> hosts = new ArrayList<>();
        /**
         * The flag belongs to one task instance, and each handled message creates a new instance,
         * so it only blocks the same instance from running twice.
         */
        private boolean running;

        public PingTask(Context context, List<Endpoint> records) {
            this.context = context;
            this.records = records;
            if (records != null) {
                hosts.clear();
                for (Endpoint item : records) {
                    if(item != null && !TextUtils.isEmpty(item.address)){
                        if(!hosts.contains(item.address)) {
                            hosts.add(item.address);
                        }
                    }
                }
            }
        }

        public void setListener(PingCallback listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            if (context == null) {
                return;
            }

            // A finishing activity ends the task without calling the listener.
            if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
                running = false;
                return;
            }

            if(running){
                return;
            }

            running = true;
            for (String item : hosts) {
                boolean reachable = false;
                try {
                    InetAddress byName = InetAddress.getByName(item);
                    // The probe has a 3-second timeout. Unresolvable or unreachable hosts are
                    // skipped, so their endpoints keep the weight they already had.
                    reachable = byName.isReachable(3000);
                } catch (IOException ignored) {

                }
                if (!reachable) {
                    continue;
                }

                try{
                    // 解析ping结果
                    String result = PingUtils.execCommands(new String[]{PING_PREFIX + item});
                    // Endpoints are matched by the address shown in the ping header, not by the
                    // string that was pinged.
                    String host = PingUtils.extractHost(result);
                    double time = PingUtils.parsePingTime(result);

                    String hostName = "";
                    if(records != null && !TextUtils.isEmpty(host)){
                        for (Endpoint item2 : records) {
                            if(item2 != null && host.equals(item2.address)){
                                // Every endpoint with this address gets the same weight, which is
                                // -1 when no time could be parsed. hostName ends up as the host of
                                // the last match.
                                item2.weight = time;
                                hostName = item2.host;
                            }
                        }
                    }
                    HttpDnsLog.logDebug(getClass(), "PingRunnable", "" + hostName + "->" + host + "[" + time + "]");
                } catch (Exception e) {
                    // A shell or parse failure only clears the flag, and the loop goes on to the
                    // next host.
                    running = false;
                }
            }

            if(listener != null){
                // The listener gets the same list, changed in place, even when no host was
                // reachable. It runs on the worker thread, not on the handler's thread.
                listener.onResult(records);
            }

            running = false;
        }

    }

    /**
     * "-c 1" sends a single echo request, so each weight comes from one sample.
     */
    private static final String PING_PREFIX = "ping -c 1 -t 30 ";


    public interface PingCallback {
        void onResult(List<Endpoint> records);
    }

}
