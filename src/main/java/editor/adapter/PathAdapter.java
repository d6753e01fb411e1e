/*
 * Shows a file path as a row of segments, one per folder name, each with a clickable label.
 * setPath splits the path on "/", drops the first piece, and stores the full path for later
 * comparison. Tapping a segment rebuilds the path up to that segment. If the result differs from
 * the current path and is not one of two fixed top folders, the adapter switches to that path and
 * reports it through PathClickListener.
 */
package editor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.R;

import java.util.Arrays;
import java.util.List;

public class PathAdapter extends RecyclerView.Adapter<PathAdapter.PathViewHolder> {
    private List<String> segments;
    private String path;
    private String theme = "default";
    /**
     * -1 as an ARGB int is opaque white.
     */
    private int textColor = -1;
    private int tintColor = -1;
    private PathClickListener listener;

    @Override
    public PathViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.editor_layout_item_path, parent, false);
        return new PathViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PathViewHolder holder, int position) {
        String name = segments.get(position);
        holder.label.setText(name);
    }

    @Override
    public int getItemCount() {
        return segments == null ? 0 : segments.size();
    }

    public void setPath(String filePath) {
        // 将分段路径切分出来
        String[] list = filePath.split("/");
        // Example: "/storage/emulated/0/DCIM" splits into "", "storage", "emulated", "0" and
        // "DCIM", and the four pieces after the leading empty one become the segments.
        String[] segments = new String[list.length - 1];
        for (int i = 0; i < list.length - 1; i++) {
            segments[i] = list[i + 1];
        }
        this.segments = Arrays.asList(segments);
        this.path = filePath;
        notifyDataSetChanged();
    }

    /**
     * The colours are read only when view holders are created, so call this before the list is
     * laid out; nothing is redrawn here.
     */
    public void setTheme(String theme, int textColor, int tintColor) {
        this.theme = theme;
        this.textColor = textColor;
        this.tintColor = tintColor;
    }

    public void setListener(PathClickListener listener) {
        this.listener = listener;
    }

    public class PathViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView label;
        ImageView icon;

        public PathViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * Prefixes every segment with "/"; for example, ["storage", "emulated", "0"] gives
         * "/storage/emulated/0".
         */
        private String joinPath(List<String> strList) {
            StringBuilder path = new StringBuilder();
            for (int i = 0; i < strList.size(); i++) {
                path.append("/").append(strList.get(i));
            }
            return path.toString();
        }

        private void bindViews(View view) {
            label = view.findViewById(R.id.tv_path);
            icon = view.findViewById(R.id.iv_path);
            label.setOnClickListener(this);
            if (!"default".equals(theme)) {
                label.setTextColor(textColor);
                icon.setColorFilter(textColor);
            } else {
                // -1 is opaque white, the same value as the textColor default.
                label.setTextColor(-1);
            }
        }

        @Override
        public void onClick(View v) {
            // 获取目标路径
            List<String> data = PathAdapter.this.segments.subList(0, getLayoutPosition() + 1);
            // 拼接成path
            String path = joinPath(data);
            // 是否点击的还是文件路径，或者已经到了顶部则不再处理
            if (!path.equals(PathAdapter.this.path)
                    && !"/storage/emulated".equals(path)
                    && !"/storage".equals(path)) {
                // setPath replaces the segments and notifies before the listener runs, so the row
                // already shows the shorter path when the listener sees it. Tapping the last
                // segment rebuilds the current path and so does nothing.
                setPath(path);
                if (listener != null) {
                    listener.onPathClick(path);
                }
            }
        }
    }

    public interface PathClickListener {
        void onPathClick(String path);
    }
}
