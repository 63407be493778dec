package com.calbedor.ahcrashanalysis.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Reads the device log (logcat, threadtime format) around a crash. */
public class LogcatUtil {

    public interface LogLineFilter {
        boolean accept(String log);
    }

    /**
     * Up to maxLines lines at the given priority filter (e.g. "*:W") logged since the given time,
     * those the filter accepts, one per line; "" when logcat can't be read.
     */
    public static String collectLogcat(int maxLines, long sinceMillis, String priorityFilter, LogLineFilter filter) {
        String since = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(sinceMillis));
        StringBuilder out = new StringBuilder();
        try {
            Process process = new ProcessBuilder("logcat", "-d", "-v", "threadtime", "-T", since, priorityFilter)
                    .redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                int n = 0;
                for (String line = reader.readLine(); line != null && n < maxLines; line = reader.readLine()) {
                    if (filter == null || filter.accept(line)) {
                        out.append(line).append('\n');
                        n++;
                    }
                }
            } finally {
                reader.close();
                process.destroy();
            }
        } catch (IOException e) {
            Logger.d("LogcatUtil", "logcat not readable: " + e.getMessage());
        }
        return out.toString();
    }

    /**
     * The thread id of a threadtime line ("12-17 09:30:00.123  1234  1250 E tag: msg") logged by the
     * given process; "" when the line is of another process or not in that format.
     */
    public static String parseThreadId(String line, String pid) {
        String[] parts = line.trim().split("\\s+");
        if (parts.length > 4 && parts[2].equals(pid)) {
            return parts[3];
        }
        return "";
    }
}
