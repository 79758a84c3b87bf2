/*
 * Stand-in for the Salesforce Marketing Cloud SDK, which no registry serves: a small working
 * replacement that keeps registration, push and inbox state in memory for the process.
 */
package com.salesforce.marketingcloud.messages.inbox;

import java.util.ArrayList;
import java.util.List;

public class InboxMessageManager {
    public interface InboxRefreshListener {
        void onRefreshComplete(boolean success);
    }

    private final boolean enabled;
    private final List<InboxMessage> messages = new ArrayList<>();

    public InboxMessageManager(boolean enabled) {
        this.enabled = enabled;
    }

    /** Keeps a message that arrived by push; nothing is kept while the inbox is disabled. */
    public synchronized void add(InboxMessage message) {
        if (enabled) {
            messages.add(message);
        }
    }

    private synchronized List<InboxMessage> select(Boolean read, boolean deleted) {
        List<InboxMessage> result = new ArrayList<>();
        for (InboxMessage message : messages) {
            if (message.deleted == deleted && (read == null || message.read == read)) {
                result.add(message);
            }
        }
        return result;
    }

    public List<InboxMessage> getMessages() {
        return select(null, false);
    }

    public List<InboxMessage> getUnreadMessages() {
        return select(false, false);
    }

    public List<InboxMessage> getReadMessages() {
        return select(true, false);
    }

    public List<InboxMessage> getDeletedMessages() {
        return select(null, true);
    }

    public synchronized void setMessageRead(InboxMessage message) {
        message.read = true;
    }

    public synchronized void deleteMessage(InboxMessage message) {
        message.deleted = true;
    }

    public synchronized void markAllMessagesDeleted() {
        for (InboxMessage message : messages) {
            message.deleted = true;
        }
    }

    /** The inbox lives on this device, so a refresh succeeds exactly when the inbox is enabled. */
    public void refreshInbox(InboxRefreshListener listener) {
        listener.onRefreshComplete(enabled);
    }
}
