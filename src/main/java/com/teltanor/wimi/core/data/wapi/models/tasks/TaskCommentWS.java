/*
 * Wraps a TaskCommentResponse in a BaseWS subclass as its data field.
 */
package com.teltanor.wimi.core.data.wapi.models.tasks;

import com.teltanor.wimi.core.data.wapi.models.BaseWS;

public class TaskCommentWS extends BaseWS {

    public TaskCommentResponse data;
}
