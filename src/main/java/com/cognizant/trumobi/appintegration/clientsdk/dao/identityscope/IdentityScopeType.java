package com.cognizant.trumobi.appintegration.clientsdk.dao.identityscope;

/**
 * Chosen per DaoSession. DaoMaster.newSession() without an argument uses Session.
 */
public enum IdentityScopeType {

    /**
     * An identity scope which caches Entity instances for a session. Within one session (e.g. from acquiring a
     * DaoSession from a DaoMaster to clear), for each entity type, only one instance with a specific key value exists.
     */
    Session,

    /**
     * Does not maintain Entity instances but always creates new ones. Has less overhead due to not maintaining the
     * instances.
     */
    None

}
