/*
 * Registers the DAO classes it is given and creates or drops their tables. It also builds
 * DaoSession objects over the same DaoConfig map. The constructor reads two class arrays from the
 * map under the keys "entityClass" and "daoClass" into static fields, so the latest DaoMaster's
 * arrays are the ones every instance's table methods use. Table creation builds each DAO
 * reflectively from its DaoConfig, reads its public TABLENAME field, and passes that name and the
 * DAO's properties to EntityDao.createEntityTable. Dropping uses the entity class's simple name as
 * the table name.
 */
package com.cognizant.trumobi.appintegration.clientsdk.db;

import com.cognizant.trumobi.appintegration.clientsdk.core.ClientSdkConfiguration;
import com.cognizant.trumobi.appintegration.clientsdk.dao.AbstractDaoMaster;
import com.cognizant.trumobi.appintegration.clientsdk.dao.identityscope.IdentityScopeType;
import com.cognizant.trumobi.appintegration.clientsdk.dao.internal.DaoConfig;
import com.cognizant.trumobi.security.TruBoxDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Implementation of {@link AbstractDaoMaster}. It creates all tables of the
 * registered data model, new sessions and acts as a delegate to simplify
 * connecting to the database.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to the superclass constructor together with the database.
     */
    public static final int SCHEMA_VERSION = 3;

    /**
     * Paired with entityClassName by index: dropAllTables uses the entity at position i as the
     * table for the DAO at position i.
     */
    public static Class[] daoClassName;

    public static Class[] entityClassName;

    public static EntityDao entityDao;

    private ClientSdkConfiguration clientSDKConfig = null;

    public DaoMaster(TruBoxDatabase db, HashMap entityMap) {
        super(db, SCHEMA_VERSION);

        entityClassName = (Class[]) entityMap.get("entityClass");
        daoClassName = (Class[]) entityMap.get("daoClass");
        clientSDKConfig = ClientSdkConfiguration.getInstance();

        // Null slots are skipped, so no configuration is registered for them.
        for (int i = 0; i < daoClassName.length; i++) {
            if (daoClassName[i] != null) {
                this.registerDao(daoClassName[i]);
            }
        }

    }

    public void createAllTables(TruBoxDatabase db, boolean ifNotExists) {

        String tableName = null;

        for (int count = 0; count < daoClassName.length; count++) {

            // A null slot in daoClassName makes getName below throw, and that is caught at the end
            // of the loop body so the slot is skipped.
            DaoConfig daoConfig = daoConfigMap.get(daoClassName[count]);

            try {
                if (daoClassName[count].getName() != null) {
                    Class<?> cls = Class.forName(daoClassName[count]
                            .getName());
                    Constructor<?> constructor = cls
                            .getConstructor(DaoConfig.class);
                    EntityDao entityDao = (EntityDao) constructor.newInstance(daoConfig);

                    Field[] fields = entityDao.getClass().getFields();

                    // To dynamically get the value of the public field
                    // whose name is "TABLENAME"
                    for (Field field : fields) {
                        // The field name is matched ignoring case; if a DAO has no such field,
                        // tableName keeps the value from the previous DAO, or null for the first.
                        if (field.getName().equalsIgnoreCase("TABLENAME")) {
                            tableName = field.get(entityDao).toString();
                            break;
                        }
                    }
                    EntityDao.createEntityTable(db, ifNotExists, tableName,
                            entityDao.getProperties());
                }

            } catch (Exception ex) {

                // A reflection or table-creation failure for one DAO is printed and the loop moves
                // on to the next one.
                ex.printStackTrace();
            }
        }

    }

    public void dropAllTables(TruBoxDatabase db, boolean ifExists) {

        for (int count = 0; count < daoClassName.length; count++) {

            DaoConfig daoConfig = daoConfigMap.get(daoClassName[count]);

            try {
                Class<?> cls = Class.forName(daoClassName[count].getName());
                Constructor<?> constructor = cls
                        .getConstructor(DaoConfig.class);
                // With entity class com.example.Contact, the table dropped is named Contact.
                EntityDao entityDao = (EntityDao) constructor.newInstance(daoConfig);

                EntityDao.dropEntityTable(db, ifExists,
                        entityClassName[count].getSimpleName());

            } catch (ClassNotFoundException ex) {
                // Only a missing class is printed; every other exception is ignored and the loop
                // continues with the next index.
                ex.printStackTrace();
            } catch (Exception ex) {

            }
        }

    }

    public void registerDao(Class daoClass) {
        // Delegates to the inherited registration, which the constructor calls for each non-null
        // DAO class.
        this.registerDaoClass(daoClass);
    }

    @Override
    public DaoSession newSession() {
        // The no-argument form uses the Session identity scope; the overload below takes any scope
        // type.
        return new DaoSession((TruBoxDatabase) db, IdentityScopeType.Session,
                daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession((TruBoxDatabase) db, type, daoConfigMap);
    }

}
