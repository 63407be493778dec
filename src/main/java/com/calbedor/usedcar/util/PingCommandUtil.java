/*
 * Runs shell commands and ping probes, and traces the route to a host hop by hop. executeCommands
 * feeds lines to one sh process and returns its stdout, and pingHost reads the round-trip time of
 * a single ping. For a trace, pingAsync resets the instance state and starts a PingTask. Each task
 * pings with ttl currentTtl in the background and stores the answering hop in results. On the UI
 * thread it then either starts the next task with a higher ttl or hands results to the callback.
 * currentTtl, targetHost, results and lastDelay are shared by every task of one trace.
 */
package com.calbedor.usedcar.util;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Ping 工具
 */
public class PingCommandUtil {
    public static final String TAG = PingCommandUtil.class.getSimpleName();

    public static final String SHELL = "sh";
    public static final String NEWLINE = "\n";
    public static final String EXIT_COMMAND = "exit\n";

    /**
     * Markers searched in ping output: the PING header holds the resolved address in parentheses,
     * From starts a reply from a router on the path, and 100% without exceed means nothing
     * answered the probe.
     */
    private static final String PING_TAG = "PING";
    private static final String FROM_TAG = "From";

    private static final String FROM_LOWER_TAG = "from";
    private static final String OPEN_PAREN = "(";
    private static final String CLOSE_PAREN = ")";
    private static final String TIME_KEY = "time=";
    private static final String EXCEED_KEY = "exceed";
    private static final String FULL_LOSS_KEY = "100%";

    private final int maxTtl = 30;
    /**
     * Ttl of the next probe; it starts at 1 and onResult raises it, either by one or straight to
     * the requested ttl.
     */
    private int currentTtl = 1;
    /**
     * Address from the first probe's PING header; onResult compares each hop's address with it to
     * tell when the target itself answered.
     */
    private String targetHost;

    /**
     * Hops gathered across the whole chain of tasks; this same list object is what the callback
     * receives.
     */
    private List<PingResult> results = new ArrayList<>();
    /**
     * Delay given to hops without a usable parsed time; pingAsync resets it to 0.
     */
    private float lastDelay;

    /**
     * A null command is skipped, so the shell only receives exit and the result is an empty
     * string.
     */
    public static  String executeCommand(String command) {
        return executeCommands(new String[]{command});
    }

    /**
     * 直接通过命令执行shell命令
     */
    public static String executeCommands(String[] commands) {
        // Returns null for a null or empty array. Otherwise it returns stdout with every line
        // ending in a newline, or whatever was read before an exception, possibly empty. Stderr
        // and the exit status are only logged.
        Process process = null;
        List<String> commandLineItems = new ArrayList<>();
        StringBuffer commandRes = new StringBuffer("");
        DataOutputStream os = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder errorMsg = null;
        int status = -1;
        if(null==commands || commands.length==0){
            return null;
        }
        logDebug("execute command start : "+commands);
        try {
            process = Runtime.getRuntime().exec(SHELL);
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                if (command == null) {
                    continue;
                }
                os.write(command.getBytes());
                os.writeBytes(NEWLINE);
                os.flush();
            }
            // The shell keeps reading its input until told to exit, and the stream is not closed
            // before waitFor, so without this line waitFor would not return.
            os.writeBytes(EXIT_COMMAND);
            os.flush();
            status = process.waitFor();

            errorMsg = new StringBuilder();
            // Output is read only after the process has ended.
            successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String str;
            while ((str = successResult.readLine()) != null) {
                commandLineItems.add(str);
                commandRes.append(str + "\n");
                logDebug(" command line item : "+str);
            }
            while ((str = errorResult.readLine()) != null) {
                errorMsg.append(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (successResult != null) {
                    successResult.close();
                }
                if (errorResult != null) {
                    errorResult.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Streams are closed before the process is destroyed, whether or not an exception
            // occurred.
            if (process != null) {
                process.destroy();
            }
        }
        logDebug(String.format(Locale.CHINA, "execute command end,errorMsg:%s,and status %d: ", errorMsg, status));
        return commandRes.toString();
    }

    private static void logDebug(String message){
        Log.d(TAG, message);
    }

    /**
     * ping , 单个IP 或者 域名
     *
     * @param ipAddress IP 或域名
     * @return 延迟数值（如 3.548），失败时为 "0"
     */
    public static String pingHost(String ipAddress) {
        // Stays "0" when ping cannot be started or exits with a non-zero status, for example on no
        // reply. An interrupted wait leaves status 0, so the output is still read.
        String pingValue = "0";
        String line;
        BufferedReader reader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("/system/bin/ping -c 1 " + ipAddress);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (process == null) {
            return pingValue;
        }

        int status = 0;
        try {
            status = process.waitFor();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (status != 0) {
            process.destroy();
            return pingValue;
        }
        try {
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while ((line = reader.readLine()) != null) {
                line = line + "\r\n";
                // For a line such as "64 bytes from h: icmp_seq=1 ttl=64 time=3.548 ms", the text
                // between "time=" and " ms" gives "3.548". Only the first matching line is used.
                if (line.contains("time=") && line.contains(" ms") && line.indexOf(" ms") > line.indexOf("time=")) {
                    pingValue = line.substring(line.indexOf("time=") + "time=".length(), line.indexOf(" ms"));
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            process.destroy();
        }
        return pingValue;
    }

    public void pingAsync(int ttl, String host, PingCallback callback) {
        // Resetting here means a new trace on the same instance discards the state of one in
        // progress. Here ttl is the highest hop the trace will probe.
        currentTtl = 1;
        targetHost = null;
        results = new ArrayList<>();
        lastDelay = 0;
        new PingTask(ttl, host, callback).execute();
    }

    /**
     * One probe per task. The background step records the hop, and onPostExecute passes the output
     * to onResult to choose the next step.
     */
    public class PingTask extends AsyncTask<Void, Void, String> {
        private int ttl;
        private String host;
        private PingCallback callback;

        public PingTask(int ttl, String host, PingCallback callback) {
            this.ttl = ttl;
            this.host = host;
            this.callback = callback;
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                result = executePing(host);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            PingResult pingResult;
            // With every probe lost and no time-exceeded notice, nothing answered at this ttl and
            // the hop keeps lastDelay. Otherwise the parsed time is used only on the final probe,
            // where currentTtl equals ttl. Earlier hops also take lastDelay, and loss is stored as
            // 0.
            if (result.contains(FULL_LOSS_KEY) && !result.contains(EXCEED_KEY)) {
                pingResult = new PingResult(ttl, parseFromHost(result), 0, lastDelay);
            } else {
                String delay = parseDelay(result);
                pingResult = new PingResult(ttl, parseFromHost(result), 0, currentTtl == ttl && !delay.isEmpty() ? Float.parseFloat(delay) : lastDelay);
            }
            // A null return above adds nothing to results and makes onResult stop.
            results.add(pingResult);
            return result;
        }

        private String executePing(String host) throws IOException {
            // host 会拼进 shell 命令，只允许主机名/IP 字符
            if (host == null || !host.matches("[A-Za-z0-9.:\\-]+")) {
                return null;
            }
            // -t sets the packet ttl, so a router where it runs out replies with a time-exceeded
            // message that names that hop.
            String cmd = String.format("ping -c 1 -t %d ", currentTtl);
            long startTime = System.nanoTime();
            String result = executeCommand(cmd + host);
            if (result.equals("")) {
                return null;
            }
            // Only the first probe sets targetHost, and its header names the target's resolved
            // address.
            if (currentTtl == 1) {
                targetHost = parsePingHost(result);
            }
            return result;
        }

        /**
         * 根据最后一次结果决定是否增大 ttl 继续 ping，或回调全部结果
         */
        protected void onResult(String result) {
            // A failed or rejected probe ends the chain here without invoking the callback.
            if (TextUtils.isEmpty(result)) {
                return;
            }
            PingResult pingResult = results.get(results.size() - 1);
            // When the target replies before ttl is reached, the trace jumps straight to ttl and
            // drops that reply so it is measured again. The callback fires once currentTtl
            // reaches ttl.
            if (pingResult.address.equals(targetHost)) {
                if (currentTtl < ttl) {
                    currentTtl = ttl;
                    results.remove(results.size() - 1);
                    new PingTask(ttl, host, callback).execute();
                } else {
                    for (PingResult p : results) {
                        Log.v("CommandUtil", "result = " + p.toString());
                    }
                    callback.onPingResults(results);
                }
            } else {
                // If a non-target hop answers at ttl, no further task starts and the callback gets
                // the hops found so far.
                if (currentTtl < ttl) {
                    currentTtl += 1;
                    new PingTask(ttl, host, callback).execute();
                } else {
                    callback.onPingResults(results);
                }
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPostExecute(String result) {
            onResult(result);
        }
    }

    private String parseFromHost(String result) {
        String from = "";
        if (result.contains(FROM_TAG)) {
            from = result.substring(result.indexOf(FROM_TAG) + 5);
            if (from.contains(OPEN_PAREN)) {
                from = from.substring(from.indexOf(OPEN_PAREN) + 1, from.indexOf(CLOSE_PAREN));
            } else {
                from = from.substring(0, from.indexOf("\n"));
                from = from.substring(0, from.contains(":") ? from.indexOf(":") : from.indexOf(" "));
            }
        } else {
            from = result.substring(result.indexOf(OPEN_PAREN) + 1, result.indexOf(CLOSE_PAREN));
        }
        return from;
    }

    /**
     * Returns the text in the first parentheses when the output has a PING header, else "".
     */
    private String parsePingHost(String result) {
        String from = "";
        if (result.contains(PING_TAG)) {
            from = result.substring(result.indexOf(OPEN_PAREN) + 1, result.indexOf(CLOSE_PAREN));
        }
        return from;
    }

    /**
     * Takes the text after "time=" up to the next space, so "time=12.3 ms" gives "12.3". Output
     * without "time=" gives "".
     */
    private String parseDelay(String result) {
        String delay = "";
        if (result.contains(TIME_KEY)) {
            delay = result.substring(result.indexOf(TIME_KEY) + TIME_KEY.length());
            delay = delay.substring(0, delay.indexOf(" "));
        }
        return delay;
    }

    public interface PingCallback {

        void onPingResults(List<PingResult> results);
    }


    /**
     * One hop of a trace. ttl holds the task's ttl argument, so it is the same for every entry of
     * one trace.
     */
    public class PingResult {

        public int ttl;

        public String address;

        public float loss;

        public float delay;

        public PingResult(int ttl, String address, float loss, float delay) {
            this.ttl = ttl;
            this.address = address;
            this.loss = loss;
            this.delay = delay;
        }

        @Override
        public String toString() {
            return "Ttl:" + ttl + " " + address + " Loss:" + loss + " Delay:" + delay;
        }
    }
}
