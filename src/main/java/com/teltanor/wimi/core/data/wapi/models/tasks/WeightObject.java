package com.teltanor.wimi.core.data.wapi.models.tasks;

/**
 * A duration unit offered in the dropdowns: label is what the list shows, weight_unit the code
 * sent to the server (m, h, d, w, mo).
 */
public class WeightObject {

    private final String label;
    private final String weight_unit;
    private final double value;

    public WeightObject(String label, String weight_unit, double value) {
        this.label = label;
        this.weight_unit = weight_unit;
        this.value = value;
    }

    public String getWeight_unit() {
        return weight_unit;
    }

    /**
     * ArrayAdapter shows this text.
     */
    @Override
    public String toString() {
        return label;
    }
}
