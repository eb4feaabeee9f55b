/*
 * Serializable record of five nullable fields (string ids, a seal string with an integer version,
 * and an integer type id) exposed through plain getters and setters that validate nothing.
 */
package com.teltanor.wimi.core.data.wapi.models.encryption;

import java.io.Serializable;

/**
 * Serializable works here because every field type, String and Integer, is itself serializable.
 */
public class Encryption implements Serializable {

    private String resource_id;
    private String seal;
    private Integer seal_version;
    private Integer item_type_id;
    private String item_id;


    public String getResource_id() {
        return resource_id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public String getSeal() {
        return seal;
    }

    public void setSeal(String seal) {
        this.seal = seal;
    }

    public Integer getSeal_version() {
        return seal_version;
    }

    public void setSeal_version(Integer seal_version) {
        this.seal_version = seal_version;
    }

    public Integer getItem_type_id() {
        return item_type_id;
    }

    public void setItem_type_id(Integer item_type_id) {
        this.item_type_id = item_type_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

}
