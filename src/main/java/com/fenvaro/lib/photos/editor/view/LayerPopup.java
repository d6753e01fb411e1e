/*
 * Lists the sticker, brush and text layers from the editor's effect list, top one first, in a
 * popup over a rounded thumbnail of the base image. The constructor inflates and sizes the popup,
 * binds the views and starts LoadData. LoadData builds the items on a worker thread and swaps them
 * into the shared layers list on the UI thread. Close and eye taps change the element's layer,
 * then the adapter. A long-press drag reorders layers; on release the effect moves in the editor
 * and the list reloads. The merge row asks for confirmation and then calls the MergeListener.
 */
package com.fenvaro.lib.photos.editor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.DrawableRes;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.layers.elements.BaseElement;
import com.fenvaro.lib.photos.editor.layers.elements.StickerElement;
import com.fenvaro.lib.photos.editor.layers.elements.TextElement;

import editor.adapter.LayerAdapter;
import brush.BrushElement;
import imageedit.ElementEffect;
import imageedit.ImageLoader;
import app.layers.BaseOverlayLayer;
import app.layers.BrushLayer;
import app.layers.StickerLayer;
import app.layers.TextLayer;
import app.editor.model.LayerItem;
import app.editor.config.BitmapUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LayerPopup extends PopupWindow implements LayerAdapter.LayerListener, View.OnClickListener {
    public final String TAG = "LayerPopup";
    public View contentView;
    public AppCompatImageView layerBackground;
    public LinearLayoutCompat mergeLayout;
    public RecyclerView layerRecycler;
    public int popupWidth;
    public LayerAdapter adapter;

    public MergeListener mergeListener;
    public Activity activity;
    public ImageLoader editor;
    /**
     * The same list object is handed to the adapter, and LoadData replaces its contents in place
     * rather than assigning a new list.
     */
    public List<LayerItem<Object>> layers = new ArrayList<>();
    public Uri imageUri;
    public Bitmap bitmap;
    public AppCompatTextView mergeText;
    public AppCompatImageView mergeIcon;
    /**
     * Adapter positions from the current drag; clearView reads them to find the stack indexes.
     */
    public int dragFrom = 0;
    public int dragTo = 0;
    public ItemTouchHelper touchHelper;

    /**
     * Holds the item count after a load of more than five, which fixed the list at 310 dp;
     * onCloseClick uses it to know a fixed height is in force.
     */
    public int visibleCount = 0;

    public LayerPopup(Activity activity, Uri imageUri, ImageLoader editor, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.editor = editor;
        this.activity = activity;
        this.imageUri = imageUri;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(EditorLayoutIds.popup_layer, null);
        setContentView(contentView);

        // popupWidth keeps 90% of the display width, for example 972 px on a 1080 px display,
        // while the popup itself is set to 140 dp.
        popupWidth = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.9F);
        setWidth((int) BitmapUtils.dpToPx(activity, 140.0F));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A ColorDrawable with no colour set is transparent, so only the inflated content shows.
        setBackgroundDrawable(new ColorDrawable());
        // Views must be bound before setupLayers, which uses the recycler and the background
        // image.
        bindViews();
        setupLayers();
    }


    /**
     * A BitmapDrawable returns its own bitmap and a Glide GIF returns its first frame. Any other
     * drawable is drawn into a new ARGB_8888 bitmap the size of its bounds; for example, bounds
     * 0,0,120,80 give 120×80.
     */
    public final Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = null;
        if (drawable instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
            com.bumptech.glide.load.resource.gif.GifDrawable customDrawable = (com.bumptech.glide.load.resource.gif.GifDrawable) drawable;
            bitmap = customDrawable.getFirstFrame();
            if (bitmap != null) {
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(bitmap, null, new Rect(0, 0, 200, 200), null);
            }
        } else {
            Rect rect = drawable.copyBounds();
            if (rect != null) {
                bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.draw(canvas);
            }
        }
        return bitmap;
    }

    public final void setupLayers() {
        // Corner radius of 5 dp for the thumbnail, for example 15 px at density 3, applied after
        // the centre crop.
        int radius = (int) BitmapUtils.dpToPx(activity, 5.0F);
        com.bumptech.glide.request.RequestOptions options = com.bumptech.glide.request.RequestOptions
                .centerCropTransform()
                .transform(new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(radius)));


        //set adapter
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        layerRecycler.setLayoutManager(layoutManager);
        adapter = new LayerAdapter(activity, layers);
        layerRecycler.setAdapter(adapter);
        adapter.setListener(this);

        //drag to reorder layers
        touchHelper = new ItemTouchHelper(new LayerTouchCallback());
        touchHelper.attachToRecyclerView(layerRecycler);
        // Without a bitmap the thumbnail loads from the URI; a given bitmap skips both Glide
        // caches, so each call decodes this bitmap.
        if (bitmap == null) {
            com.bumptech.glide.Glide.with(activity).load(imageUri).centerCrop()
                    .apply(options)
                    .into(layerBackground);
        } else {
            com.bumptech.glide.Glide.with(activity).load(bitmap).centerCrop()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .apply(options)
                    .into(layerBackground);
        }
        // loadRequested marks this first load, which also refreshes the adapter, the merge row and
        // the list height.
        if (!loading) {
            loadRequested = true;
            new LoadData().execute();
        }
    }


    public final void bindViews() {
        mergeLayout = (LinearLayoutCompat) contentView.findViewById(EditorResourceIds.editor_layer_merge);
        layerRecycler = (RecyclerView) contentView.findViewById(EditorResourceIds.editor_layer_recycler);
        layerBackground = (AppCompatImageView) contentView.findViewById(EditorResourceIds.editor_layer_bg);
        mergeText = (AppCompatTextView) contentView.findViewById(EditorResourceIds.editor_layer_merge_text);
        mergeIcon = (AppCompatImageView) contentView.findViewById(EditorResourceIds.editor_layer_merge_icon);

        mergeLayout.setOnClickListener(this);
    }


    public final void setViewHeight(View view, int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * The vertical offset grows by 5 dp. naturalWidth shifts the popup 70 px left; otherwise it
     * shifts left by 40% of its width, for example 420 px × 0.4 = 168 px.
     */
    public void showAt(View headerView, int offset, boolean naturalWidth) {
        offset += BitmapUtils.dpToPx(activity, 5.0F);
        if (naturalWidth) {
            showAsDropDown(headerView, -70, offset);
        } else {
            showAsDropDown(headerView, (int) (-getWidth() * 0.4F), offset);
        }
    }

    /**
     * Works only when an editor is set; it removes the element from the layer whose type matches,
     * then notifies that layer so the image redraws.
     */
    @Override
    public void onCloseClick(LayerItem<Object> layerItem, int position) {
        if (editor != null) {
            ElementEffect<?, ?> effect = layerItem.getEffect();
            if (effect instanceof StickerLayer) {
                ((StickerLayer) effect).removeElement((StickerElement) layerItem.getElement());
                ((StickerLayer) effect).notifyListener();
            } else if (effect instanceof BrushLayer) {
                ((BrushLayer) effect).removeElement((BrushElement) layerItem.getElement());
                ((BrushLayer) effect).notifyListener();
            } else if (effect instanceof TextLayer) {
                ((TextLayer) effect).removeElement((TextElement) layerItem.getElement());
                ((TextLayer) effect).notifyListener();
            }
            // The size checks below read layers after the adapter's removal.
            adapter.removeLayer(position);
            // Returns the list to wrap_content (-2) once it falls below five after a fixed-height
            // load; for example, six items go to five with no change, then to four and the list
            // shrinks.
            if (layers.size() < 5 && visibleCount > 5) {
                visibleCount = layers.size();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layerRecycler.getLayoutParams();
                layoutParams.height = -2;
                layerRecycler.setLayoutParams(layoutParams);
            }
            // With no layers left, the merge row is greyed out and disabled.
            if (layers.size() == 0) {
                int color = activity.getResources().getColor(ColorIds.editor_colorCategoryText);
                mergeText.setTextColor(color);
                mergeIcon.setColorFilter(activity.getResources().getColor(ColorIds.editor_layer_merge_text_color));
                mergeLayout.setEnabled(false);
            }
        }
    }

    /**
     * visible is the state before the tap, so the layer, the element and the adapter all receive
     * its inverse.
     */
    @Override
    public void onEyeClick(boolean visible, LayerItem<Object> layerItem, int position) {
        ElementEffect effect = layerItem.getEffect();
        BaseOverlayLayer layer = (BaseOverlayLayer) effect;
        layer.setVisible(!visible);
        // Marking the element dirty before notifying makes the listener treat it as changed.
        if (layerItem.getElement() != null) {
            ((BaseElement) layerItem.getElement()).setDirty(true);
        }
        effect.notifyListener();

        adapter.setLayerVisible(position, !visible);


    }

    public void setMergeListener(MergeListener listener) {
        mergeListener = listener;
    }

    /**
     * The merge runs only after the dialog's OK, and only if there is still at least one layer.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == EditorResourceIds.editor_layer_merge) {
            LayerMergeDialog dialog = new LayerMergeDialog(activity);
            dialog.setOnOkListener(() -> {
                if (mergeListener != null) {
                    if (layers.size() > 0) {
                        mergeListener.onMerge();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * loading blocks a second LoadData while one runs; loadRequested is true for the first load
     * and false for reloads after a drag.
     */
    public boolean loading = false;
    public boolean loadRequested = false;

    /**
     * Runs through AsyncTask: doInBackground on a worker thread, then onPostExecute on the UI
     * thread.
     */
    public class LoadData extends AsyncTask<String, String, List<LayerItem<Object>>> {

        @Override
        public List<LayerItem<Object>> doInBackground(String... objects) {
            loading = true;
            // The editor is read as the ordered effect stack, bottom at index 0. With four
            // effects, i takes 3, 2, 1, and each item stores i as its order.
            List<ElementEffect> effects = editor;
            // A new list is filled and returned, and the UI thread copies it into layers.
            List<LayerItem<Object>> layers = new ArrayList<>();
            // walk from the top layer down; index 0 is not listed
            for (int i = effects.size() - 1; i > 0; i--) {
                ElementEffect<?, ?> effect = effects.get(i);

                if (effect instanceof StickerLayer) {
                    StickerElement sticker = ((StickerLayer) effect).getFirstSticker();
                    // A sticker layer with no sticker is removed from the editor instead of being
                    // listed; brush layers do the same below.
                    if (sticker == null) {
                        editor.remove(effect);
                    } else {
                        LayerItem<Object> item = new LayerItem<>(
                                toBitmap(sticker.drawable),
                                null, true, effect.isVisible(),
                                effect,
                                sticker,                                         // element
                                i
                        );
                        layers.add(item);
                    }
                } else if (effect instanceof BrushLayer) {
                    BrushElement element = ((BrushLayer) effect).getFirstElement();
                    if (element == null) {
                        editor.remove(effect);
                    } else {
                        // Brush and text items use the close icon with a blank ARGB_4444 bitmap
                        // the size of the layer, not a drawn preview.
                        Bitmap b = Bitmap.createBitmap((int) effect.getWidth(), (int) effect.getHeight(), Bitmap.Config.ARGB_4444);
                        LayerItem<Object> item = new LayerItem<>(
                                DrawableRes.ic_close,
                                b, true,  effect.isVisible(),
                                effect,
                                element,                                         // element
                                i
                        );

                        layers.add(item);
                    }

                } else if (effect instanceof TextLayer) {
                    // Text layers are listed even when getFirstText returns null.
                    TextElement element = ((TextLayer) effect).getFirstText();
                    Bitmap b = Bitmap.createBitmap((int) effect.getWidth(), (int) effect.getHeight(), Bitmap.Config.ARGB_4444);
                    LayerItem<Object> item = new LayerItem<>(
                            DrawableRes.ic_close,
                            b, true, effect.isVisible(),
                            effect,
                            element,                                         // element
                            i
                    );
                    layers.add(item);
                }
            }
            return layers;
        }

        /**
         * layers is refilled after every load, but the adapter, the merge row and the height are
         * updated only when loadRequested is set.
         */
        @Override
        public void onPostExecute(List<LayerItem<Object>> l) {
            super.onPostExecute(l);
            layers.clear();
            layers.addAll(l);
            if (loadRequested) {
                adapter.setLayers(layers);
                if (l != null && l.size() == 0) {
                    int color = activity.getResources().getColor(ColorIds.editor_colorCategoryText);
                    mergeText.setTextColor(color);
                    mergeIcon.setColorFilter(activity.getResources().getColor(ColorIds.editor_layer_merge_text_color));
                    mergeLayout.setEnabled(false);
                } else {
                    mergeLayout.setEnabled(true);
                }

                // More than five items fixes the list at 310 dp so it scrolls; fewer keep the
                // current height.
                if (l != null) {
                    if (l.size() > 5) {
                        visibleCount = l.size();
                        setViewHeight(layerRecycler, (int) BitmapUtils.dpToPx(activity, 310.0F));
                    }
                }
            }
            loading = false;
        }
    }

    /**
     * Drives drag-to-reorder: vertical moves only, started by a long press, with no swipe.
     */
    public class LayerTouchCallback extends ItemTouchHelper.Callback {

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            dragFrom = viewHolder.getAdapterPosition();
            dragTo = target.getAdapterPosition();
            //move data
            if (dragFrom < dragTo) {
                // Adjacent swaps shift the item one step at a time; moving from 1 to 3 swaps (1,2)
                // then (2,3), and the two items between move up by one. Each call overwrites
                // dragFrom and dragTo with the step it reports.
                for (int i = dragFrom; i < dragTo; i++) {
                    Collections.swap(layers, i, i + 1);
                }
            } else {
                for (int i = dragFrom; i > dragTo; i--) {
                    Collections.swap(layers, i, i - 1);
                }
            }
            adapter.notifyItemMoved(dragFrom, dragTo);
            return true;
        }


        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        /**
         * At the start of a drag, both positions are set to the held item, so a press with no move
         * leaves them equal.
         */
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                dragFrom = viewHolder.getAdapterPosition();
                dragTo = dragFrom;
            }
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // After the swaps, the dragged item sits at dragTo, so effect and newOrder are its
            // own stack index. oldOrder, the stack index of the item now at dragFrom, is where the
            // dragged layer goes (moveEffect takes the target, then the source). Both indexes must
            // lie inside layers.
            int oldOrder = layers.get(dragFrom).getOrder();
            int newOrder = layers.get(dragTo).getOrder();
            ElementEffect effect = layers.get(dragTo).getEffect();
            editor.moveEffect(effect, oldOrder, newOrder);
            // Reloads the list to take the new stack indexes; loadRequested false means only the
            // contents of layers are replaced.
            if (!loading) {
                loadRequested = false;
                new LoadData().execute();
            }
        }
    }


    /**
     * Called on the UI thread after the user confirms the merge and at least one layer is listed.
     */
    public interface MergeListener {
        void onMerge();
    }
}
