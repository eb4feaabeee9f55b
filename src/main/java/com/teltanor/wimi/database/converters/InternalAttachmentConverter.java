/*
 * Stores a DocumentAttachment as "name;docId;projectId;" and parses it back; null maps to null
 * both ways.
 */
package com.teltanor.wimi.database.converters;

import com.teltanor.wimi.core.data.wapi.models.documents.DocumentAttachment;

public class InternalAttachmentConverter {

    public static DocumentAttachment toAttachment(String attachmentStr) {
        if(attachmentStr == null) {
            return null;
        }
        // Without a limit the trailing empty piece is dropped, leaving three fields; parseInt
        // throws if an id is not numeric.
        String[] fields = attachmentStr.split(";");
        DocumentAttachment attachment = new DocumentAttachment();
        attachment.setName(fields[0]);
        attachment.setDoc_id(Integer.parseInt(fields[1]));
        attachment.setProject_id(Integer.parseInt(fields[2]));

        return attachment;
    }

    public static String toString(DocumentAttachment attachment) {
        if(attachment == null) {
            return null;
        }
        return  attachment.name + ';' +
                attachment.getDoc_id() + ';' +
                attachment.getProject_id() + ';';
    }

}
