/*
 * Converts an IntegrationAttachment to text and back, with a format chosen by the running Android
 * version. On API 26 and above, where java.util.Base64 exists, the object goes through Java
 * serialization and then Base64. Below that level, six fields are joined with ';'. Text written in
 * one format cannot be read by the other branch.
 */
package com.teltanor.wimi.database.converters;

import android.os.Build;

import com.teltanor.wimi.core.data.wapi.models.chat.IntegrationAttachment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;

public class IntegrationAttachmentConverter {

    public static IntegrationAttachment fromString(String attachmentStr) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This branch has no null check: decode throws on null and on text that is not valid
            // Base64, and neither is caught here.
            byte[] data = Base64.getDecoder().decode(attachmentStr);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(
                        new ByteArrayInputStream(data)
                );
                Object o = ois.readObject();
                ois.close();
                // A stream holding another type throws ClassCastException, which is not caught.
                return (IntegrationAttachment) o;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            if(attachmentStr == null) {
                return null;
            }
            // Limit -1 keeps empty fields, and since toString ends with ';' the split gives seven
            // entries, of which only the first six are read.
            String[] fields = attachmentStr.split(";", -1);
            IntegrationAttachment attachment = new IntegrationAttachment();
            attachment.setType(fields[0]);
            attachment.setTitle(fields[1]);
            attachment.setImage_url(fields[2]);
            attachment.setAuthor_name(fields[3]);
            attachment.setText(fields[4]);
            attachment.setThumbnail_url(fields[5]);
            return attachment;
        }
        // Reached only after deserialization throws IOException or ClassNotFoundException; the
        // trace is printed and null is returned.
        return null;
    }

    public static String toString(IntegrationAttachment attachment) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(baos);
                // A null attachment is serialized as well, and reads back as null.
                out.writeObject(attachment);
                out.close();
                return Base64.getEncoder().encodeToString(baos.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            if(attachment == null) {
                return null;
            }
            // Null getters are written as the text "null", and that text is read back as a literal
            // string.
            return  attachment.getType() + ';' +
                    attachment.getTitle() + ';' +
                    attachment.getImage_url() + ';' +
                    attachment.getAuthor_name() + ';' +
                    attachment.getText() + ';' +
                    attachment.getThumbnail_url() + ';';
        }
        // Reached only when serialization throws IOException.
        return null;
    }

}
