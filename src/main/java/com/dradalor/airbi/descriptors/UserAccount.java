package com.dradalor.airbi.descriptors;

import java.util.HashMap;

/** A hotspot account as the account service hands it out; the field names are its JSON keys. */
public class UserAccount {
    private String username;
    private String password;
    private String unique_code;
    private Long createdAt;
    private HashMap<String, String> additional_info;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getUnique_code() {
        return unique_code;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public HashMap<String, String> getAdditional_info() {
        return additional_info;
    }

    public void setAdditional_info(HashMap<String, String> additional_info) {
        this.additional_info = additional_info;
    }
}
