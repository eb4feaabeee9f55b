package com.teltanor.wimi.core.data.wapi.models.calendar;

import java.io.Serializable;

/**
 * A task or event reminder {value, unit, date_label}. value -1 marks the task's default overdue
 * alert; unit is one of m, h, d, w; date_label 0 counts before the task end, 1 before its start.
 * A new reminder starts as one day before the end, so no field is ever null on the client.
 */
public class Reminder implements Serializable {

    private Integer value = 1;
    private String unit = "d";
    private Integer date_label = 0;

    public Reminder() {
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Integer getDate_label() {
        return date_label;
    }

    public void setDate_label(Integer date_label) {
        this.date_label = date_label;
    }
}
