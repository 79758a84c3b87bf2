/*
 * Stand-in for the Salesforce Marketing Cloud SDK, which no registry serves: a small working
 * replacement that keeps registration, push and inbox state in memory for the process.
 */
package com.salesforce.marketingcloud.registration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RegistrationManager {
    private String contactKey;
    private final Set<String> tags = new LinkedHashSet<>();
    private final Map<String, String> attributes = new LinkedHashMap<>();

    /** Edits are kept in the editor and applied together on commit(). */
    public Editor edit() {
        return new Editor();
    }

    public synchronized JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("contactKey", contactKey)
                .put("tags", new JSONArray(tags))
                .put("attributes", new JSONObject(attributes));
    }

    public class Editor {
        private final List<Runnable> edits = new ArrayList<>();

        public Editor setContactKey(String key) {
            edits.add(() -> contactKey = key);
            return this;
        }

        public Editor addTag(String tag) {
            edits.add(() -> tags.add(tag));
            return this;
        }

        public Editor removeTag(String tag) {
            edits.add(() -> tags.remove(tag));
            return this;
        }

        public Editor setAttribute(String key, String value) {
            edits.add(() -> attributes.put(key, value));
            return this;
        }

        public Editor clearAttribute(String key) {
            edits.add(() -> attributes.remove(key));
            return this;
        }

        /**
         * Here commit only applies the queued edits to memory and always returns true, whereas the
         * public SDK also sends the registration to Marketing Cloud.
         */
        public boolean commit() {
            synchronized (RegistrationManager.this) {
                for (Runnable edit : edits) {
                    edit.run();
                }
            }
            edits.clear();
            return true;
        }
    }
}
