/*
 * Stand-in for the Salesforce Marketing Cloud SDK, which no registry serves: a small working
 * replacement that keeps registration, push and inbox state in memory for the process.
 */
package com.salesforce.marketingcloud.messages.inbox;

import java.util.Date;
import java.util.Map;

public class InboxMessage {
    private final String id;
    private final String alert;
    private final String custom;
    private final String title;
    private final String url;
    private final Date startDateUtc;
    private final Map<String, String> customKeys;
    boolean read;
    boolean deleted;

    public InboxMessage(String id, String alert, String custom, String title, String url, Date startDateUtc,
                        Map<String, String> customKeys) {
        this.id = id;
        this.alert = alert;
        this.custom = custom;
        this.title = title;
        this.url = url;
        this.startDateUtc = startDateUtc;
        this.customKeys = customKeys;
    }

    public String id() {
        return id;
    }

    public String alert() {
        return alert;
    }

    public String custom() {
        return custom;
    }

    public String subject() {
        return title;
    }

    public String title() {
        return title;
    }

    public String url() {
        return url;
    }

    public Date startDateUtc() {
        return startDateUtc;
    }

    public Map<String, String> customKeys() {
        return customKeys;
    }

    public boolean read() {
        return read;
    }

    public boolean deleted() {
        return deleted;
    }
}
