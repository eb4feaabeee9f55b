/*
 * Keeps an ordered list of duration units, each a WeightObject with a label, a short unit code and
 * a value, and lets callers drop units by their code.
 */
package com.teltanor.wimi.core.data.wapi.models.tasks;

import java.util.ArrayList;

public class WeighObjectList {
    private ArrayList<WeightObject> weightObjectList;

    /**
     * Starts with five units in the order m, h, d, w, mo, each with value 0.0.
     */
    public WeighObjectList(){
        weightObjectList = new ArrayList<>();
        weightObjectList.add(new WeightObject("minutes", "m", 0.0));
        weightObjectList.add(new WeightObject("heures", "h", 0.0));
        weightObjectList.add(new WeightObject("jours", "d", 0.0));
        weightObjectList.add(new WeightObject("semaines", "w", 0.0));
        weightObjectList.add(new WeightObject("mois", "mo", 0.0));
    }

    public ArrayList<WeightObject> getWeightObjectList() {
        return weightObjectList;
    }

    public void setWeightObjectList(ArrayList<WeightObject> weightObjectList) {
        this.weightObjectList = weightObjectList;
    }

    /**
     * Loops over a shallow clone so that removing from the live list does not throw
     * ConcurrentModificationException. Every entry whose code equals the argument is removed, so
     * removeByWeighUnit("h") leaves m, d, w, mo, and an unknown code changes nothing.
     */
    public void removeByWeighUnit(String weightUnit){
        ArrayList<WeightObject> weightObjectArrayList = (ArrayList<WeightObject>) weightObjectList.clone();
        for (WeightObject weighObject : weightObjectArrayList) {
            if(weighObject.getWeight_unit().equals(weightUnit))
                weightObjectList.remove(weighObject);
        }
    }
}
