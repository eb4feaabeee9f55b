/*
 * Stand-in for the Hawk 1.x library (com.orhanobut.hawk), written from the app's calls: only the
 * members the app uses. Not the library's source.
 */
package com.orhanobut.hawk;

/**
 * Where Hawk keeps its entries: one text value per key.
 */
public interface Storage {

    boolean put(String key, String value);

    String get(String key);
}
