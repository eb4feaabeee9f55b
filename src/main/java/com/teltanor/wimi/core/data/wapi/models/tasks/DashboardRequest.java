/*
 * Declares no members of its own, so every field and behaviour comes from BaseRequestHB.
 */
package com.teltanor.wimi.core.data.wapi.models.tasks;

import com.teltanor.wimi.core.data.wapi.models.BaseRequestHB;

public class DashboardRequest extends BaseRequestHB {



}
