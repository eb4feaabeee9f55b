/*
 * Request type adding nothing to BaseRequestHB; it carries only what that base class defines.
 */
package com.teltanor.wimi.core.data.wapi.models.comments;

import com.teltanor.wimi.core.data.wapi.models.BaseRequestHB;

public class CommentsUserItemsRequest extends BaseRequestHB {
}
