// Stand-in for React Native's host API (com.facebook.react); the JS runtime cannot run here.
package com.facebook.react.devsupport.interfaces;

public interface StackFrame {
    String getFile();

    String getMethod();

    int getLine();

    int getColumn();

    String getFileName();
}
