/*
 * Holds one authentication provider record: a Long Id, a Long providerId, and four strings for the
 * provider's name, type, URL and redirection URL. It is filled either through the six-argument
 * constructor or through setters after the empty constructor. AuthProviderDao maps the six fields
 * to upper-case underscore columns.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

public class AuthProvider extends Entity {

/**
 * Id is separate from providerId; both are Long, and the boolean in AuthProviderDao.Properties is
 * true only for Id.
 */
private	Long Id;
private Long providerId;
private String providerName;
private  String providerType;
private String providerURL;
private String redirectionURL;


public AuthProvider(){
	
}

public AuthProvider(Long id, Long providerId, String providerName, String providerType, String providerURL, String redirectionURL) {
    this.Id = id;
    this.providerId = providerId;
    this.providerName = providerName;
    this.providerType = providerType;
    this.providerURL = providerURL;
    this.redirectionURL = redirectionURL;
}
public Long getId() {
    return Id;
}

public void setId(Long id) {
    this.Id = id;
}

public Long getProviderId() {
    return providerId;
}

public void setProviderId(Long providerId) {
    this.providerId = providerId;
}

public String getProviderName() {
    return providerName;
}

public void setProviderName(String providerName) {
    this.providerName = providerName;
}

public String getProviderType() {
    return providerType;
}

public void setProviderType(String providerType) {
    this.providerType = providerType;
}

public String getProviderURL() {
    return providerURL;
}

public void setProviderURL(String providerURL) {
    this.providerURL = providerURL;
}

public String getRedirectionURL() {
    return redirectionURL;
}

public void setRedirectionURL(String redirectionURL) {
    this.redirectionURL = redirectionURL;
}
}
