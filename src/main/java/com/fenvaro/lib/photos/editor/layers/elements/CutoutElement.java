/*
 * Passes a crop rectangle, computed from a bitmap in a background task, to a CropCallback on the
 * main thread.
 */
package com.fenvaro.lib.photos.editor.layers.elements;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.AsyncTask;

import history.HistoryItem;
import imageedit.Listener;

public class CutoutElement extends BaseElement implements Listener<HistoryItem> {

    protected CutoutElement() {
        super(null);
    }

    public static CropCallback getCallback(CutoutElement cutoutElement){
        throw null;
    }
    public interface CropCallback {
        void onCropped(RectF rectF);
    }
    public class CropRectFAsync extends AsyncTask<Bitmap, String, RectF> {

        @Override
        public RectF doInBackground(Bitmap... data) {
            throw null;
        }

        @Override
        public void onPostExecute(RectF rectF) {
            super.onPostExecute(rectF);
            // Nothing is reported when there is no callback or when the rectangle has zero or
            // negative area, so the callback only receives usable bounds.
            if (getCallback(CutoutElement.this) != null) {
                if(rectF.isEmpty()){
                    return;
                }
                getCallback(CutoutElement.this).onCropped(rectF);
            }
        }
    }
}
