/*
 * Lists storage locations by the last name in each path, each row with a checkbox, and keeps at
 * most one checked name in selectedItem. The checkbox tag holds the row's name so that the change
 * listener can tell which row was toggled. Checking a different row unchecks the earlier one by
 * rebinding every row. Row taps and checkbox changes reach StorageListener separately, and
 * getSelectedItem returns the chosen name, not the full path.
 */
package editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StorageListAdapter extends RecyclerView.Adapter<StorageListAdapter.StorageViewHolder> {
    private Context context;
    private StorageListener listener;
    private List<String> paths = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Name of the checked row, or null. Rows are matched by name, so two paths with the same last
     * name both show as checked.
     */
    private String selectedItem = null;
    private String themeName;
    private int textColor;
    private int tintColor;

    /**
     * A null or empty list leaves the adapter empty until setPaths is called.
     */
    public StorageListAdapter(Context context, List<String> list) {
        this.context = context;
        if (list != null && list.size() > 0) {
            this.paths.clear();
            this.paths.addAll(list);
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull StorageViewHolder holder, int position) {
        String path = paths.get(position);
        // File.getName keeps the part after the last separator; for example, "/storage/emulated/0"
        // gives "0".
        String name = new File(path).getName();
        // The tag must be set before setChecked below, because setChecked can fire the change
        // listener, and that listener reads the tag.
        holder.checkBox.setTag(name);
        holder.text.setText(name);
        // A state change here fires onCheckedChanged. Unchecking a recycled row lands in the
        // unchecked branch, which clears selectedItem only when it matches this row's new name.
        if (selectedItem != null && selectedItem.equals(name)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
    }

    @NonNull
    @Override
    public StorageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.editor_dialog_storage_list_item, parent, false);

        return new StorageViewHolder(view);
    }

    public void setPaths(List<String> paths) {
        if (paths != null) {
            this.paths.clear();
            this.paths.addAll(paths);
        }
        notifyDataSetChanged();
    }

    public void setTheme(String theme, int textColor, int tintColor) {
        this.themeName = theme;
        this.textColor = textColor;
        this.tintColor = tintColor;
    }

    @Override
    public int getItemCount() {
        // paths is created at construction and only cleared or refilled, so this is its size.
        return paths != null && paths.size() > 0 ? paths.size() : 0;
    }

    public class StorageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AppCompatImageView icon;
        private TextView text;
        private CheckBox checkBox;

        public StorageViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_storage_list_icon);
            text = itemView.findViewById(R.id.storage_list_item_text);
            checkBox = itemView.findViewById(R.id.storage_list_item_checkbox);
            // While no listener is set, checkbox changes are not tracked, so selectedItem stays as
            // it was.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (listener != null) {
                        String itemName = (String) buttonView.getTag();
                        if (isChecked) {
                            String previous = selectedItem;
                            selectedItem = itemName;
                            // The rebind unchecks the old row. Its setChecked(false) runs this
                            // listener again, and that leaves selectedItem alone because the names
                            // differ.
                            if (previous != null && !previous.equals(itemName)) {
                                notifyDataSetChanged();
                            }
                        } else {
                            if (selectedItem != null && selectedItem.equals(itemName)) {
                                selectedItem = null;
                            }
                        }
                        // Reports only when the toggled row is now the selection, so unchecking a
                        // row reports nothing.
                        if (selectedItem != null && selectedItem.equals(itemName)) {
                            listener.onItemChecked(buttonView, getLayoutPosition(), isChecked, selectedItem);
                        }
                    }
                }
            });
            itemView.setOnClickListener(this);

            // Runs for any theme name other than "default", including null when setTheme was never
            // called. It reads textColor as it stands when the holder is created.
            if (!"default".equals(themeName) && context != null) {
                text.setTextColor(textColor);
                icon.setColorFilter(textColor);
                checkBox.setButtonDrawable(context.getResources().getDrawable(R.drawable.editor_pref_checkbox_white));
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(getLayoutPosition());
            }
        }
    }

    public String getSelectedItem() {
        return selectedItem;
    }

    public void setListener(StorageListener listener) {
        this.listener = listener;
    }

    public interface StorageListener {
        void onItemClick(int position);

        void onItemChecked(View view, int position, boolean isChecked, String itemName);
    }
}
