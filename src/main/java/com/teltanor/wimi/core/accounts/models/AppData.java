/*
 * Holds an app-wide, observable map from custom image ID to its string data, with lookups and
 * insert-once additions. The map sits in a MutableLiveData, so observers are notified when
 * addCustomImage adds an entry.
 */
package com.teltanor.wimi.core.accounts.models;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.TreeMap;

public class AppData {

    private static AppData INSTANCE = null;

    private final MutableLiveData<TreeMap<Integer, String>> customImageMap = new MutableLiveData<>(new TreeMap<>());

    private AppData() {

    }

    public static AppData getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AppData();
        }
        return INSTANCE;
    }

    /**
     * Replaces the singleton with one holding a new empty map; observers still attached to the old
     * LiveData get no further updates from it.
     */
    public static void resetInstance() { INSTANCE = new AppData(); }

    public LiveData<TreeMap<Integer, String>> getCustomImageMap() {
        return customImageMap;
    }

    public String getCustomImage(Integer customImageID) {

        if(customImageMap.getValue() == null) {
            return null;
        }

        return customImageMap.getValue().get(customImageID);
    }

    public boolean containsCustomImage(Integer customImageID) {

        if(customImageMap.getValue() == null) {
            return false;
        }

        return customImageMap.getValue().containsKey(customImageID);
    }

    public void addCustomImage(Integer customImageID, String customImageData) {

        TreeMap<Integer, String> currentValue = customImageMap.getValue() == null ? new TreeMap<>() : customImageMap.getValue();

        // Existing IDs are never overwritten and null data is ignored; the map is changed in place
        // and then passed to setValue, which must run on the main thread and notifies observers.
        if(!currentValue.containsKey(customImageID) && customImageData != null) {
            currentValue.put(customImageID, customImageData);
            customImageMap.setValue(currentValue);
        }

    }
}
