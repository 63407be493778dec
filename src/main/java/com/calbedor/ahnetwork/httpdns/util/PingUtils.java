/*
 * Runs commands through a spawned "sh" process and parses ping output. execCommands writes each
 * command to the shell's stdin, then writes exit, collects stdout while a second thread drains
 * stderr, and returns the stdout lines joined with newlines. extractHost and parsePingTime then
 * pull the text inside the first parentheses and the number after the first "time=" from that
 * output.
 */
package com.calbedor.ahnetwork.httpdns.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class PingUtils {


    private static final String SHELL = "sh";
    private static final String NEWLINE = "\n";
    private static final String EXIT_COMMAND = "exit\n";

    /**
     * 执行Shell命令
     */
    public static String execCommands(String... commands) {
        // A null or empty array returns null. A failure later on returns whatever stdout text was
        // collected up to that point, possibly "".
        if (commands == null || commands.length == 0) {
            return null;
        }

        BufferedReader dataIn = null;
        BufferedReader errorIn = null;
        DataOutputStream dataOut = null;
        StringBuffer resultInfo = new StringBuffer("");

        Process process = null;
        List<String> dataList = null;
        try {

            process = Runtime.getRuntime().exec(SHELL);

            dataOut = new DataOutputStream(process.getOutputStream());

            for (String command : commands) {
                // Null entries are skipped. The others are encoded with the platform default
                // charset.
                if (command == null) {
                    continue;
                }
                dataOut.write(command.getBytes());
                dataOut.writeBytes(NEWLINE);
                dataOut.flush();
            }

            // The exit command makes the shell end after the last command, so stdout reaches end
            // of stream and the read loop below can finish; without it readLine would wait
            // indefinitely.
            dataOut.writeBytes(EXIT_COMMAND);
            dataOut.flush();

            StringBuilder errorMessage = new StringBuilder();
            String line = null;

            dataIn = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errorIn = new BufferedReader(new InputStreamReader(process.getErrorStream()));

            // stderr is read on its own thread while stdout is read here, so neither pipe fills up
            // and blocks the shell; both are read to their end before waitFor.
            final BufferedReader errorReader = errorIn;
            Thread errorThread = new Thread(() -> {
                try {
                    String errorLine;
                    while ((errorLine = errorReader.readLine()) != null) {
                        errorMessage.append(errorLine);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
            errorThread.start();

            dataList = new ArrayList<>();
            while ((line = dataIn.readLine()) != null) {
                dataList.add(line);
                // Each line gets a trailing newline, so any non-empty result ends with "\n".
                resultInfo.append(line + NEWLINE);
            }

            errorThread.join();
            process.waitFor();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (dataOut != null) {
                    dataOut.close();
                }
                if (dataIn != null) {
                    dataIn.close();
                }
                if (errorIn != null) {
                    errorIn.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // destroy runs on every path, which ends the shell if an exception left it running.
            if (process != null) {
                process.destroy();
            }
        }
        return resultInfo.toString();
    }


    private static final String PING_MARKER = "PING";
    private static final String TIME_MARKER = "time=";
    private static final String OPEN_PAREN = "(";
    private static final String CLOSE_PAREN = ")";

    /**
     * 从ping输出中取出括号内的地址
     */
    public static String extractHost(String pingResult) {
        if (!TextUtils.isEmpty(pingResult) && pingResult.contains(PING_MARKER)) {
            return pingResult.substring(pingResult.indexOf(OPEN_PAREN) + 1,
                    pingResult.indexOf(CLOSE_PAREN));
        }
        return "";
    }

    /**
     * 从ping输出中取出time=后的耗时，取不到时返回-1
     */
    public static double parsePingTime(String pingResult) {
        if (!TextUtils.isEmpty(pingResult) && pingResult.contains(TIME_MARKER)) {
            // Adding 5 skips the length of "time=". The number runs up to the next space, so
            // "time=12.3 ms" parses to 12.3.
            String temp = pingResult.substring(pingResult.indexOf(TIME_MARKER) + 5);
            String timeStr = temp.substring(0, temp.indexOf(" "));
            if (!TextUtils.isEmpty(timeStr)) {
                try {
                    return Double.parseDouble(timeStr);
                } catch (NumberFormatException ignored) {

                }
            }
        }
        // Returns -1 when the marker is missing or the text is not a number.
        return -1;
    }
}
