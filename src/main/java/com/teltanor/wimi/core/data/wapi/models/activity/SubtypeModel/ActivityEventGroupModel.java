/*
 * Adds nothing to ActivityEventSubtypeModel; only its type sets it apart.
 */
package com.teltanor.wimi.core.data.wapi.models.activity.SubtypeModel;

import com.teltanor.wimi.core.data.wapi.models.activity.ActivityEventSubtypeModel;

public class ActivityEventGroupModel extends ActivityEventSubtypeModel {
}
