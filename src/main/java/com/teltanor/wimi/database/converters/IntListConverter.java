/*
 * Stores an integer list as text with ';' after each value and parses it back. For example, [3, 7]
 * becomes "3;7;".
 */
package com.teltanor.wimi.database.converters;

import java.util.ArrayList;

public class IntListConverter {

    public static ArrayList<Integer> toIntList(String listString) {
        ArrayList<Integer> intList = new ArrayList<Integer> ();
        for(String strInt : listString.split(";")) {
            // Empty pieces are skipped, so "" gives an empty list and "3;;7" gives [3, 7].
            if (!strInt.isEmpty()) intList.add(Integer.parseInt(strInt));
        }
        return intList;
    }

    public static String toString(ArrayList<Integer> intList) {
        StringBuilder listString = new StringBuilder();
        for(Integer intObj : intList) {
            listString.append(intObj).append(";");
        }
        return listString.toString();
    }

}
