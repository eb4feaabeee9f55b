/*
 * Serializes a message's reaction list to Base64 text and back, but only on API 26 and above,
 * where java.util.Base64 exists. On older versions reactions are not kept: toString writes "" and
 * fromString returns an empty list. On newer versions an IOException or ClassNotFoundException is
 * printed, and the method returns null.
 */
package com.teltanor.wimi.database.converters;

import android.os.Build;

import com.teltanor.wimi.database.entities.Message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Base64;

public class ReactionConverter {

    public static ArrayList<Message.Reaction> fromString(String attachmentStr) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            byte[] data = Base64.getDecoder().decode(attachmentStr);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(
                        new ByteArrayInputStream(data)
                );
                Object o = ois.readObject();
                ois.close();
                // The cast checks only for ArrayList, not the element type, so a wrong element
                // type shows up only when a caller reads an entry.
                return (ArrayList<Message.Reaction>) o;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // Whatever text was stored, older versions always start from an empty list.
            return new ArrayList<Message.Reaction>();
        }
        return null;
    }

    public static String toString(ArrayList<Message.Reaction> reactionArrList) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(baos);
                // Every Reaction must be Serializable for this to work, which Message.Reaction is;
                // a null list serializes too and reads back as null.
                out.writeObject(reactionArrList);
                out.close();
                return Base64.getEncoder().encodeToString(baos.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            return "";
        }
        return null;
    }

}
