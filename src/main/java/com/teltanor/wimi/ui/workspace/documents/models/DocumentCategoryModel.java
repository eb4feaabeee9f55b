package com.teltanor.wimi.ui.workspace.documents.models;

/**
 * A row of the document lists: a DocumentCategoryHeaderModel or a DocumentContentModel.
 */
public class DocumentCategoryModel {
}
