/*
 * Converts an ExternalAttachment to and from one text value of md5, attachment id, file timestamp,
 * name and extension joined by ';' in that order, which is the order toAttachment reads back. Null
 * maps to null both ways.
 */
package com.teltanor.wimi.database.converters;

import com.teltanor.wimi.core.data.wapi.models.documents.ExternalAttachment;

public class ExternalAttachmentConverter {

    public static ExternalAttachment toAttachment(String attachmentStr) {
        if(attachmentStr == null) {
            return null;
        }
        // Limit -1 keeps empty trailing fields, so "a;1;t;n;" still gives five entries with an
        // empty extension.
        String[] fields = attachmentStr.split(";", -1);
        ExternalAttachment attachment = new ExternalAttachment();
        attachment.setMd5(fields[0]);
        // Throws NumberFormatException if the id field is not an integer.
        attachment.setAttachment_id(Integer.valueOf(fields[1]));
        attachment.setFile_timestamp(fields[2]);
        attachment.setName(fields[3]);
        attachment.setExtension(fields[4]);

        return attachment;
    }

    public static String toString(ExternalAttachment attachment) {
        if(attachment == null) {
            return null;
        }
        return  attachment.getMd5() + ';' +
                attachment.getAttachment_id() + ';' +
                attachment.getFile_timestamp() + ';' +
                attachment.getName() + ';' +
                attachment.getExtension();
    }
}
