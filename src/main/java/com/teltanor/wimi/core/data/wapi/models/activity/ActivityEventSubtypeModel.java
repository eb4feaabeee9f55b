/*
 * Holds a subtype code and a project id as nullable Integer wrappers; the fields are
 * package-private, so same-package code can bypass the accessors.
 */
package com.teltanor.wimi.core.data.wapi.models.activity;

public class ActivityEventSubtypeModel
{
    Integer subtype;

    Integer project_id;

    public Integer getSubtype()
    {
        return subtype;
    }

    public void setSubtype(Integer subtype)
    {
        this.subtype = subtype;
    }

    public Integer getProject_id()
    {
        return project_id;
    }

    public void setProject_id(Integer project_id)
    {
        this.project_id = project_id;
    }
}
