/*
 * Mutable holder for the login form: user name, password, the chosen tenant code and the tenant
 * codes to choose from. Nothing validates these values. The setter keeps the caller's list itself
 * rather than a copy, so later changes to that list show here too.
 */
package com.obrerix.common.entity.view;

import java.util.List;

/**
 * Values of the login form.
 */
public class UserData {

    private String userName;
    private String userPassword;
    private String tenantCode;
    private List<String> availableTenants;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public List<String> getAvailableTenants() {
        return availableTenants;
    }

    public void setAvailableTenants(List<String> availableTenants) {
        this.availableTenants = availableTenants;
    }
}
