/*
 * Shows one image from the byte array in the "image" extra of the launching intent, decoding it
 * into a bitmap in onCreate.
 */
package com.zoho.creator.a;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.manageengine.creator.a.R;

public class ImageViewerActivity extends ZCBaseActivity {

    /**
     * Switching between offline and online mode has no effect on this screen.
     */
    @Override
    protected void onToggleOfflineAndOnlineMode(boolean isOfflineMode, boolean isOfflineEnabled) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        ImageView imgPreview = (ImageView) findViewById(R.id.imgPreview);
        Intent intent = getIntent();
        byte[] byteArray = intent.getByteArrayExtra("image");
        // The extra must be present, because its length is read; bytes that cannot be decoded
        // yield a null bitmap, which leaves the view empty.
        Bitmap myBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        imgPreview.setImageBitmap(myBitmap);
    }
}
