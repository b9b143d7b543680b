package com.cognizant.trumobi.appintegration.clientsdk.dao.identityscope;

/**
 * The main reason and the only reason we have an identity scope is because if you load two different entity objects
 * with the same primary key from the database, they should actually be the same java object instance. A simple
 * example: if a to-one relation is lazy loaded we load the entity from the DB based on the id key. By getting the
 * same instance, the actual entity is populated.
 * 
 */
public interface IdentityScope<K,T> {

    T get(K key);
    
    void put(K key, T entity);

    /**
     * Unlike get, this skips the scope's lock. Hold lock() and unlock() around it when other
     * threads share the scope.
     */
    T getNoLock(K key);

    void putNoLock(K key, T entity);

    boolean detach(K key, T entity);
    
    void remove(K key);

    void remove(Iterable<K> key);
    
    void clear();
    
    void lock();
    
    void unlock();
    
    void reserveRoom(int count);
    
}
