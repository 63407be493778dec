package com.calbedor.wireless.secondopen.business;

import java.util.HashSet;
import java.util.Set;

/** Screenshot settings of the page-load reports: attach them to every report, or only for the listed pages. */
public class SecondOpenInstance {

    private static final SecondOpenInstance INSTANCE = new SecondOpenInstance();

    public volatile boolean uploadScreenshot;
    public final Set<String> screenshotPages = new HashSet<>();

    public static SecondOpenInstance getInstance() {
        return INSTANCE;
    }
}
