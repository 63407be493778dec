// Stand-in for React Native's host API (com.facebook.react); the JS runtime cannot run here.
package com.facebook.react.devsupport;

import com.facebook.react.devsupport.interfaces.StackFrame;

public class StackTraceHelper {
    public static StackFrame[] convertJavaStackTrace(Throwable exception) {
        StackTraceElement[] stackTrace = exception.getStackTrace();
        StackFrame[] result = new StackFrame[stackTrace.length];
        for (int i = 0; i < stackTrace.length; i++) {
            final StackTraceElement element = stackTrace[i];
            result[i] = new StackFrame() {
                @Override
                public String getFile() {
                    return element.getFileName();
                }

                @Override
                public String getMethod() {
                    return element.getClassName() + "." + element.getMethodName();
                }

                @Override
                public int getLine() {
                    return element.getLineNumber();
                }

                @Override
                public int getColumn() {
                    return -1;
                }

                @Override
                public String getFileName() {
                    return element.getFileName();
                }
            };
        }
        return result;
    }

    public static String formatFrameSource(StackFrame frame) {
        StringBuilder lineInfo = new StringBuilder();
        lineInfo.append(frame.getFileName());
        int line = frame.getLine();
        if (line > 0) {
            lineInfo.append(":").append(line);
            int column = frame.getColumn();
            if (column > 0) {
                lineInfo.append(":").append(column);
            }
        }
        return lineInfo.toString();
    }
}
