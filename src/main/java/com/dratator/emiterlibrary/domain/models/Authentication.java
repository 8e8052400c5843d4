/*
 * Holds the four values of a login as text that is set through the constructor and read through
 * getters. There are no setters, so the values cannot change after construction.
 */
package com.dratator.emiterlibrary.domain.models;

/**
 * Credenciales del usuario y RUC del emisor. También se lee con Gson del JSON que recibe
 * SDKContainer.authentication.
 */
public class Authentication {
    private String user;
    private String password;
    private String ruc;
    private String typeRuc;

    /**
     * No value is checked here, so nulls pass through to whatever reads them.
     */
    public Authentication(String user, String password, String ruc, String typeRuc) {
        this.user = user;
        this.password = password;
        this.ruc = ruc;
        this.typeRuc = typeRuc;
    }

    public String getPassword() {
        return password;
    }

    public String getRuc() {
        return ruc;
    }

    public String getTypeRuc() {
        return typeRuc;
    }

    public String getUser() {
        return user;
    }
}
