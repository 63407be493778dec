/*
 * Holds upload strategy values (check domains, an events entity and intervals) and turns the
 * pipe-separated CheckDomain string into a list of domains, falling back to a built-in array when
 * it is empty.
 */
package com.calbedor.analytics.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StrategyBean implements Serializable {

    public String CheckDomain;

    private EventsEntity Events;

    private int Interval;

    public int CheckInterval;

    /**
     * Used by getDomainList when CheckDomain is null or empty; the entries are returned in order,
     * repeats included.
     */
    private String[] defaultDomains = {"m.site-a.example", "m.app.site-a.example", "m.portal.site-b.example",
            "app.api.site-a.example", "apps.api.site-a.example", "m.site-a.example", "app.api.site-a.example"};

    public void setInterval(int Interval) {
        this.Interval = Interval;
    }

    public int getInterval() {
        return this.Interval;
    }

    public void setEvents(EventsEntity Events) {
        this.Events = Events;
    }

    public EventsEntity getEvents() {
        return this.Events;
    }

    /**
     * Builds a new list on each call; for example "a|b" gives [a, b], and split keeps empty middle
     * entries ("a||b" gives [a, "", b]) but drops trailing ones.
     */
    public List<String> getDomainList() {
        List<String> dmains = new ArrayList<String>();
        String[] domains;
        if (TextUtils.isEmpty(CheckDomain)) {
            domains = defaultDomains;
        } else {
            // 域名以 "|" 分隔
            domains = CheckDomain.split("\\|");
        }
        if (domains != null && domains.length > 0) {
            for (String item : domains) {
                dmains.add(item);
            }
        }
        return dmains;
    }

    public class EventsEntity {
        private int pv_3_1_ranking;

        private int pv_4_1_sellcar_ad;
    }
}
