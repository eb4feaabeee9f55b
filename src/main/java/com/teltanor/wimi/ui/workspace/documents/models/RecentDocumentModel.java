/*
 * Declares a subclass of Document that adds no fields or behavior.
 */
package com.teltanor.wimi.ui.workspace.documents.models;

import com.teltanor.wimi.core.data.wapi.models.documents.Document;

public class RecentDocumentModel extends Document {
}
