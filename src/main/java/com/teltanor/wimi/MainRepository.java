/*
 * Downloads custom images by numeric ID on a background task and hands each result to AppData as a
 * base64 string of a PNG. fetchImage starts at most one task per ID at a time by tracking
 * in-flight IDs in a static set. The task removes its ID on completion, so a later call for the
 * same ID downloads it again.
 */
package com.teltanor.wimi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Pair;

import com.teltanor.wimi.core.accounts.models.AppData;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

public class MainRepository {
    /**
     * IDs whose download is in progress; an ID is added when its task starts and removed in
     * onPostExecute.
     */
    private static Set<Integer> imageBeingFetched = new HashSet<>();

    public static void fetchImage(Integer imageID){
        if(!imageBeingFetched.contains(imageID)){
            new RetrieveCustomImageTask().execute(imageID);
            imageBeingFetched.add(imageID);
        }
    }

    static class RetrieveCustomImageTask extends AsyncTask<Integer, Void, Pair<Integer, String>> {
        private Exception exception;

        protected Pair<Integer, String> doInBackground(Integer... imageIDs) {
            // Only the first ID is used, matching fetchImage, which always passes exactly one.
            String res = fetchStringBitmap(imageIDs[0]);
            return new Pair<Integer, String>(imageIDs[0], res);
        }

        protected void onPostExecute(Pair<Integer, String> imageContentPair) {
            imageBeingFetched.remove(imageContentPair.first);
            // The string is null when the download or decode failed, and that null is still passed
            // to addCustomImage.
            AppData.getInstance().addCustomImage(imageContentPair.first, imageContentPair.second);
        }

        protected String fetchStringBitmap(Integer pictureID) {
            String res = null;
            try {
                // Set up the connection, fetch server data as a stream
                URL url = new URL(XLinks.getInstance().getImageURL(pictureID));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                Bitmap b;
                try {
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    try {
                        // Decode the stream as a bitmap
                        b = BitmapFactory.decodeStream(input);
                    } finally {
                        // The nested finally blocks close the stream and disconnect even if
                        // decoding throws.
                        input.close();
                    }
                } finally {
                    connection.disconnect();
                }

                // Encode the bitmap as a base64 string
                if(b!=null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // Re-encodes as PNG whatever the source format was; PNG is lossless, so the
                    // quality value of 100 has no effect. Base64.DEFAULT inserts line breaks into
                    // the output.
                    b.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    res = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }
    }
}
