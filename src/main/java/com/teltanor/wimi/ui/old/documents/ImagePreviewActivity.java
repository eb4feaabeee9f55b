/*
 * Shows the photo layout with its zoomable PhotoView and reads the "url" string extra from the
 * launching intent when there is one.
 */
package com.teltanor.wimi.ui.old.documents;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.teltanor.wimi.R;
import com.github.chrisbanes.photoview.PhotoView;

public class ImagePreviewActivity extends AppCompatActivity {
    /**
     * Key under which the launching intent carries the image address.
     */
    public static final String URL_KEY = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utils_photo_activity);
        PhotoView mImageView = (PhotoView) findViewById(R.id.iv_photo);
        Intent intent = getIntent();
        if (intent != null) {
            intent.getStringExtra(URL_KEY);
        }

    }
}
