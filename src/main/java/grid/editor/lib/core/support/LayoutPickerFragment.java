/*
 * Shows a horizontally scrolling row of 56 dp previews, one for each layout parsed from the asset
 * layouts/layout_<count>.xml. The count comes from the arguments that newInstance sets, so
 * requireArguments only succeeds for a fragment built that way. Each LayoutPreview draws its set's
 * cells. A tap passes the preview's index in the parsed list to the host activity, but only if
 * that activity implements OnLayoutSelectedListener.
 */
package grid.editor.lib.core.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.grid.common.edit.base.CellParam;
import com.grid.common.edit.base.LayoutParamsSet;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Row of the grid layouts for the current image count, each drawn as its cells; a tap tells the
 * host which one was picked.
 */
public class LayoutPickerFragment extends Fragment {
    private static final String KEY_COUNT = "count";

    public static LayoutPickerFragment newInstance(int count) {
        LayoutPickerFragment fragment = new LayoutPickerFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_COUNT, count);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        List<LayoutParamsSet> sets = new ArrayList<>();
        int count = requireArguments().getInt(KEY_COUNT);
        // If the asset is missing or fails to parse, the stack trace is printed and sets stays the
        // empty list, so the row is built with no previews.
        try (InputStream stream = context.getAssets().open("layouts/layout_" + count + ".xml")) {
            // Density 1 keeps the space attribute as its plain dp number; the preview's onDraw
            // reads only the cell params.
            sets = new LayoutParser().parse(stream, 1f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 56 dp converted to pixels, e.g. density 3 gives 168 px, with a margin of one eighth of
        // that (21 px) on every side.
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < sets.size(); i++) {
            // The loop index is copied to a final local so the click lambda can capture it; it
            // equals the set's position in the parsed list.
            final int index = i;
            LayoutPreview preview = new LayoutPreview(context, sets.get(i));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 8, size / 8, size / 8, size / 8);
            preview.setOnClickListener(v -> {
                // The host is checked at tap time, not at creation; a host that does not implement
                // the listener makes the tap do nothing.
                if (getActivity() instanceof OnLayoutSelectedListener) {
                    ((OnLayoutSelectedListener) getActivity()).onLayoutSelected(index);
                }
            });
            row.addView(preview, lp);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.addView(row);
        return scroll;
    }

    public interface OnLayoutSelectedListener {
        void onLayoutSelected(int index);
    }

    static class LayoutPreview extends View {
        private final LayoutParamsSet set;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        LayoutPreview(Context context, LayoutParamsSet set) {
            super(context);
            this.set = set;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.DKGRAY);
            paint.setColor(Color.LTGRAY);
            for (int i = 0; i < set.size(); i++) {
                CellParam param = set.getParam(i);
                // The cell's rect is computed in this view's pixels from its fractions, then
                // shrunk by 2 px on each side so neighbouring cells are separated by the dark
                // background.
                Rect rect = param.getRect(getWidth(), getHeight());
                rect.inset(2, 2);
                canvas.save();
                // The path is built in cell-local coordinates, so the canvas is moved to the
                // cell's corner; save and restore undo the move before the next cell.
                canvas.translate(rect.left, rect.top);
                canvas.drawPath(param.getPath(rect.width(), rect.height()), paint);
                canvas.restore();
            }
        }
    }
}
