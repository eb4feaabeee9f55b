/*
 * Request type that adds no fields or behaviour beyond what it inherits from BaseRequestHB.
 */
package com.teltanor.wimi.core.data.wapi.models.tasks;

import com.teltanor.wimi.core.data.wapi.models.BaseRequestHB;

public class TaskTagRequest extends BaseRequestHB {
}
