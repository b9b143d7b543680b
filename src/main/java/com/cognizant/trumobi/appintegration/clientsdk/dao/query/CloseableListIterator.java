package com.cognizant.trumobi.appintegration.clientsdk.dao.query;

import java.io.Closeable;
import java.util.ListIterator;

/**
 * Implements a closable list iterator. It is needed because user may forget to
 * close the iterator, eventually file descriptors could be exhausted.
 * 
 * 
 * 
 */
public interface CloseableListIterator<T> extends ListIterator<T>, Closeable {
}
