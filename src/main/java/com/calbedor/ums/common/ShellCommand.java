/*
 * Runs shell commands in one sh or su process by writing each one to its stdin, then collects the
 * exit code and, on request, stdout and stderr. The wrapper methods pass a single command, a list
 * or an array on to execCommands. Wrappers that take no output flag ask for output. execCommands
 * owns the process, drains both streams, closes them and destroys the process before it returns a
 * CommandResult.
 */
package com.calbedor.ums.common;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * @description:  shell命令执行工具类
 */

public class ShellCommand {
    private ShellCommand() {
        // Throws even when reached through reflection, so the class only serves as a holder of
        // static methods.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }


    /**
     * exitCode stays -1 when the command list is null or empty or the run throws, and the strings
     * are null when output was not requested.
     */
    public static class CommandResult {

        /**
         * result of command
         **/
        public int exitCode;
        /**
         * success data
         **/
        public String output;
        /**
         * error message
         **/
        public String errorOutput;

        public CommandResult(int exitCode, String output, String error) {
            this.exitCode = exitCode;
            this.output = output;
            this.errorOutput = error;
        }
    }

    public static CommandResult execShell(String command, boolean isRoot) {
        return execCommands(new String[]{command}, isRoot, true);
    }

    public static CommandResult execShellList(List<String> commands, boolean isRoot) {
        // A null list is passed on as null, and execCommands answers that with exit code -1.
        return execCommands(
                commands == null ? null : commands.toArray(new String[]{}), isRoot, true);
    }

    public static CommandResult execShellArray(String[] commands, boolean isRoot) {
        return execCommands(commands, isRoot, true);
    }

    public static CommandResult execShellWithOutput(String command, boolean isRoot, boolean isNeedResultMsg) {
        return execCommands(new String[]{command}, isRoot, isNeedResultMsg);
    }

    public static CommandResult execShellListWithOutput(List<String> commands, boolean isRoot, boolean isNeedResultMsg) {
        return execCommands(
                commands == null ? null : commands.toArray(new String[]{}), isRoot, isNeedResultMsg);
    }

    /**
     * Example: commands {"ls"} with isRoot false starts sh, writes "ls\n" and then "exit\n", and
     * returns the exit status of sh along with the stdout lines joined together.
     */
    public static CommandResult execCommands(String[] commands, boolean isRoot, boolean isNeedResultMsg) {
        int result = -1;
        if (commands == null || commands.length == 0) {
            return new CommandResult(result, null, null);
        }

        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;

        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped, so an array holding only nulls still starts a shell
                // that just exits.
                if (command == null) {
                    continue;
                }
                os.write(command.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            // The trailing exit ends the shell, which closes its stdout and stderr so both readers
            // below reach end of stream.
            os.writeBytes("exit\n");
            os.flush();

            // Both outputs are read to their end before waitFor, stderr on its own thread while
            // stdout is read here, so a command printing more than a pipe holds to either is not
            // left blocked on it.
            final StringBuilder errors = new StringBuilder();
            final BufferedReader errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            errorResult = errorReader;
            Thread errorThread = new Thread(() -> {
                try {
                    String line;
                    while ((line = errorReader.readLine()) != null) {
                        errors.append(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
            errorThread.start();
            if (isNeedResultMsg) {
                successMsg = new StringBuilder();
                successResult = new BufferedReader(
                        new InputStreamReader(process.getInputStream()));
                String s;
                while ((s = successResult.readLine()) != null) {
                    // readLine drops line breaks, so lines are joined with no separator: output
                    // "a\nb" becomes "ab". The same holds for the error text.
                    successMsg.append(s);
                }
            } else {
                // Unwanted stdout is discarded byte by byte but still read to its end.
                while (process.getInputStream().read() != -1) {
                }
            }
            // Joining makes sure the error thread has finished appending before its builder is
            // handed out.
            errorThread.join();
            if (isNeedResultMsg) {
                errorMsg = errors;
            }
            // If anything above throws, result stays -1 and the stack trace is printed instead of
            // rethrown.
            result = process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeQuietly(os, successResult, errorResult);
            if (process != null) {
                // destroy runs in every case, so the process ends even when reading or waiting
                // failed part way.
                process.destroy();
            }
        }
        return new CommandResult(
                result,
                successMsg == null ? null : successMsg.toString(),
                errorMsg == null ? null : errorMsg.toString());
    }
}
