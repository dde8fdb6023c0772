/*
 * Immutable, serializable account identity made of organization id, user id and access token, each
 * fixed at construction and only read afterward.
 */
package com.belnovel.mobile;

import java.io.Serializable;

/**
 * The Belnovel account the readings belong to.
 */
public class User implements Serializable {
    private final String organizationId;
    private final String userId;
    private final String accessToken;

    /**
     * None of the three arguments is checked, so any of them may be null.
     */
    public User(String organizationId, String userId, String accessToken) {
        this.organizationId = organizationId;
        this.userId = userId;
        this.accessToken = accessToken;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
