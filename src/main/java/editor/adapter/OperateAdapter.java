/*
 * Displays a list of edit operations, each as an icon and a title. A tap on a row's container is
 * forwarded to OnOperateClickListener together with that container view and the row position. The
 * adapter keeps no selection state and only binds fixed OperateItem data.
 */
package editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.R;

import imageedit.OperateItem;

import java.util.ArrayList;
import java.util.List;

public class OperateAdapter extends RecyclerView.Adapter<OperateAdapter.OperateViewHolder> {
    public List<OperateItem> items = new ArrayList<>();
    public Context context;
    public LayoutInflater inflater;
    public OnOperateClickListener listener;

    public OperateAdapter(Context context, List<OperateItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items.clear();
        // Copies the given items into the adapter's own list, so later changes to the caller's
        // list are not shown. Passing a null list makes addAll throw.
        this.items.addAll(items);
    }

    @Override
    public void onBindViewHolder(@NonNull OperateViewHolder holder, int position) {
        holder.title.setText(items.get(position).getTitle());
        holder.icon.setImageResource(items.get(position).getIconRes());
    }

    @NonNull
    @Override
    public OperateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.editor_adapter_operate_item, parent, false);
        return new OperateViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class OperateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout container;
        public ImageView icon;
        public TextView title;

        public OperateViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_operate_icon);
            title = itemView.findViewById(R.id.tv_operate_title);
            container = itemView.findViewById(R.id.ll_adapter_operate);
            // The click is registered on the container rather than on the whole item view, so taps
            // outside the container do nothing.
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.ll_adapter_operate) {
                if (listener != null) {
                    // The container is handed over as an anchor view, along with the layout
                    // position at tap time.
                    listener.onOperateClick(container, getLayoutPosition());
                }
            }
        }
    }

    public interface OnOperateClickListener {
        void onOperateClick(View anchor, int position);
    }

    public void setListener(OnOperateClickListener listener) {
        this.listener = listener;
    }
}
