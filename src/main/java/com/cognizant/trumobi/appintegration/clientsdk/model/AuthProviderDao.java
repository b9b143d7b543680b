/*
 * Connects AuthProvider to the AUTHPROVIDER table by giving the table name to EntityDao, with an
 * optional DaoSession, and lists its six columns. No queries are added here.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.dao.Property;
import com.cognizant.trumobi.appintegration.clientsdk.dao.internal.DaoConfig;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;

public class AuthProviderDao extends EntityDao {

    public static final String TABLENAME = "AUTHPROVIDER";

    public AuthProviderDao(DaoConfig config) {
        super(config, TABLENAME);
    }

    public AuthProviderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, TABLENAME);
    }

    /**
     * Position 0 is Id with column ID. The other five map camel-case property names to upper-case
     * underscore columns, for example providerURL to PROVIDER_URL. These descriptors are static
     * and shared by every AuthProviderDao instance.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "Id", true, "ID");
        public final static Property providerId = new Property(1, Long.class, "providerId", false, "PROVIDER_ID");
        public final static Property providerName = new Property(2, String.class, "providerName", false, "PROVIDER_NAME");
        public final static Property providerType = new Property(3, String.class, "providerType", false, "PROVIDER_TYPE");
        public final static Property providerURL = new Property(4, String.class, "providerURL", false, "PROVIDER_URL");
        public final static Property redirectionURL = new Property(5, String.class, "redirectionURL", false, "REDIRECTION_URL");
    }
}
