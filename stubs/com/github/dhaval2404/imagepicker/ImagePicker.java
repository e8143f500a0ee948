// Stand-in for com.github.dhaval2404.imagepicker.ImagePicker, which is not served here. It only
// hands on to the platform: the camera's capture intent or the image chooser, started for a
// result, so the picked image's Uri comes back to the calling activity's onActivityResult.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public class ImagePicker {

    // The callers' onActivityResult checks no request code.
    private static final int REQUEST_CODE = 1;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {

        private final Activity activity;
        private boolean cameraOnly;
        private boolean cropSquare;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder cropSquare() {
            cropSquare = true;
            return this;
        }

        public Builder cameraOnly() {
            cameraOnly = true;
            return this;
        }

        public Builder galleryOnly() {
            cameraOnly = false;
            return this;
        }

        public void start() {
            Intent intent;
            if (cameraOnly) {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            }
            if (cropSquare) {
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
            }
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
