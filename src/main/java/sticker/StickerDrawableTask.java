/*
 * Produces a Drawable for a sticker, choosing the loader by its SVG flag. SVG stickers are read as
 * a stream, from the bundled assets or the file system, parsed with AndroidSVG and rendered into a
 * PictureDrawable. Other stickers go through Glide, bounded to 450 by 450, with the calling thread
 * blocking until the load completes.
 */
package sticker;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import imageedit.AsyncLoadTask;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import com.bumptech.glide.request.RequestOptions;

public class StickerDrawableTask extends AsyncLoadTask<Drawable> {

    public final StickerItem sticker;
    public Context context;
    public AssetManager assets;

    public StickerDrawableTask(Context context, StickerItem sticker){
        this.sticker = sticker;
        this.context = context;
        // The AssetManager is taken from the context once here and reused for every asset read.
        assets = context.getAssets();
    }

    @Override
    public Drawable loadDrawable() {
       // An I/O or SVG parse failure falls through to the null return at the end.
       if (sticker.isSvg()) {
           InputStream open = null;
           try {
               // type 0 stickers are bundled in the assets, others are local files
               if (sticker.getType() == 0) {
                   open = assets.open(sticker.getLocalPath());
               } else {
                   open = new FileInputStream(sticker.getLocalPath());
               }
               // Parses the stream into an SVG, records its drawing into a Picture and wraps that;
               // no size bound is applied on this path.
               return new PictureDrawable(SVG.getFromInputStream(open).renderToPicture());
           } catch (IOException e) {
               e.printStackTrace();
           } catch (SVGParseException e) {
               e.printStackTrace();
           }
       } else {
           String path = sticker.getLocalPath();
           // Raster stickers use a fixed 450 by 450 override, unlike the adjustable size of
           // GlideDrawableTask.
           RequestOptions options = RequestOptions.noTransformation().override(450,450);
           Future<Drawable> future = Glide.with(context)
                   .asDrawable()
                   .load(path)
                   .apply(options)
                   .submit();
           try {
               final Drawable drawable = future.get();
               return drawable;
           } catch (ExecutionException e) {
               e.printStackTrace();
           } catch (InterruptedException e) {
               // Cancels the request and re-sets the interrupt flag before falling through to
               // return null.
               future.cancel(true);
               Thread.currentThread().interrupt();
           }
       }
        return null;
    }

}
