/*
 * Holds one DAO instance per entity class for a database session, keyed by the entity's fully
 * qualified class name. The constructor copies the DaoConfig map and remembers the identity scope
 * type. getDao finds nothing until setModel has filled modelDaoMap. For each index with a non-null
 * DAO class, setModel clones that DAO's config, starts the identity scope on the clone, builds the
 * DAO reflectively, and registers it with the base session. getDao then looks it up either by
 * Class or by a class-name string.
 */
package com.cognizant.trumobi.appintegration.clientsdk.db;

import com.cognizant.trumobi.appintegration.clientsdk.dao.AbstractDao;
import com.cognizant.trumobi.appintegration.clientsdk.dao.AbstractDaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.dao.identityscope.IdentityScopeType;
import com.cognizant.trumobi.appintegration.clientsdk.dao.internal.DaoConfig;
import com.cognizant.trumobi.appintegration.clientsdk.exception.DBException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.ExceptionConstants;
import com.cognizant.trumobi.appintegration.clientsdk.exception.SDKException;
import com.cognizant.trumobi.appintegration.clientsdk.util.Log;
import com.cognizant.trumobi.security.TruBoxDatabase;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * A Database Session to fetch objects of entityDao instances. This
 * implementation of {@link AbstractDaoSession} contains every registered
 * {@link EntityDao} instance and lets you access them through getDao.
 * 
 */
public class DaoSession extends AbstractDaoSession {

    private EntityDao entityDao;

    /**
     * Keys are entity class names from Class.getName, and values are the EntityDao built for that
     * entity in setModel.
     */
    private HashMap modelDaoMap = new HashMap();

    private DaoConfig entityDaoConfig;

    private IdentityScopeType identityScopeType;

    /**
     * putAll copies the entries, so later changes to the map passed in do not affect this session.
     */
    private Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> entityDaoConfigMap = new HashMap<Class<? extends AbstractDao<?, ?>>, DaoConfig>();

    public void setModel(Class[] entityClassName, Class[] daoClassName)
            throws SDKException {
        try {
            // The loop runs over the entity array but indexes the DAO array at the same position,
            // so the two must be aligned; a shorter DAO array throws, and that becomes a
            // DBException.
            for (int i = 0; i < entityClassName.length; i++) {

                if (daoClassName[i] != null) {
                    // Cloning gives this session its own identity scope instead of sharing the
                    // registered config's, and a DAO class with no registered config throws here.
                    entityDaoConfig = entityDaoConfigMap.get(daoClassName[i])
                            .clone();
                    entityDaoConfig.initIdentityScope(identityScopeType);

                    Class<?> cls = Class.forName(daoClassName[i].getName());
                    Constructor<?> constructor = cls
                            .getConstructor(DaoConfig.class);
                    entityDao = (EntityDao) constructor
                            .newInstance(entityDaoConfig);

                    registerDao(entityClassName[i], entityDao);
                    modelDaoMap.put(entityClassName[i].getName(), entityDao);
                }
            }
        } catch (Exception ex) {
            // Any failure stops the loop; DAOs registered at earlier indexes stay in modelDaoMap.
            throw new DBException(ExceptionConstants.DAO_ERRORCODE,
                    ex.getMessage(), ex);
        }
    }

    public DaoSession(TruBoxDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        this.entityDaoConfigMap.putAll(daoConfigMap);
        identityScopeType = type;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public EntityDao getDao(Class entityClassName) {
        // Returns null for an entity class that setModel did not register.
        return (EntityDao) modelDaoMap.get(entityClassName.getName());
    }

    @SuppressWarnings("rawtypes")
    public EntityDao getDao(String entityClassName) {
        Class cls;
        try {
            // For a loadable name the round trip returns the same string, while an unknown name is
            // printed and then used unchanged as the lookup key, which finds null unless that key
            // was stored.
            cls = Class.forName(entityClassName);
            entityClassName = cls.getName();

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        Log.d("DB", "Modified class name : " + entityClassName);
        return (EntityDao) modelDaoMap.get(entityClassName);
    }

}
