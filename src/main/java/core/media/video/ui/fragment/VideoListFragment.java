/*
 * Shows videos as two-line rows of title and duration, choosing its source from the arguments. No
 * arguments gives all videos, a folder id gives that folder's videos, and a query gives search
 * results. The static viewModel helper hands out the activity-scoped VideoViewModel shared with
 * the other list fragments. The nested Rows adapter renders any item type through a pair of
 * lambdas.
 */
package core.media.video.ui.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.video.mediadiscoverer.data.entity.Video;

import core.media.video.data.viewmodel.VideoViewModel;

import java.util.ArrayList;
import java.util.List;

/** The list of videos: all of them, one folder's, or those whose title matches a search. */
public class VideoListFragment extends Fragment {
    public static final String TAG = "VideoListFragment";
    private static final String ARG_FOLDER = "folder_id";
    private static final String ARG_QUERY = "query";

    public static VideoListFragment newInstance() {
        return new VideoListFragment();
    }

    /**
     * The id goes in the arguments so it survives recreation of the fragment and is read back in
     * onCreateView.
     */
    public static VideoListFragment newInstanceForFolder(long folderId) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_FOLDER, folderId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The query is kept in the arguments, and onCreateView reads it back with an empty string as
     * fallback.
     */
    public static VideoListFragment newInstanceForQuery(String query) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_QUERY, query);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keyed on the activity, so fragments of one activity get the same VideoViewModel. Its Factory
     * builds that instance on the first request.
     */
    static VideoViewModel viewModel(Fragment fragment) {
        return new ViewModelProvider(fragment.requireActivity(),
                new VideoViewModel.Factory(fragment.requireActivity().getApplication())).get(VideoViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        Rows<Video> rows = new Rows<>(video -> new String[]{video.getTitle(),
                DateUtils.formatElapsedTime(video.getDuration() / 1000)}, null);
        list.setAdapter(rows);
        Bundle args = getArguments();
        VideoViewModel viewModel = viewModel(this);
        // A folder id takes precedence over a query. Arguments holding neither key fall through to
        // a search for the empty string.
        LiveData<List<Video>> videos = args == null ? viewModel.getVideos()
                : args.containsKey(ARG_FOLDER) ? viewModel.getFolderVideos(args.getLong(ARG_FOLDER))
                : viewModel.searchVideos(args.getString(ARG_QUERY, ""));
        // Each emission replaces every row through setItems.
        videos.observe(getViewLifecycleOwner(), rows::setItems);
        return list;
    }

    /** Two-line rows over a list of items. */
    static class Rows<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Returns the row's lines; index 0 fills the top line and index 1 the bottom, so at least
         * two entries are needed.
         */
        interface Text<T> {
            String[] lines(T item);
        }

        interface Click<T> {
            void onClick(T item);
        }

        private final Text<T> text;
        /**
         * May be null, which leaves rows without a click listener.
         */
        private final Click<T> click;
        private final List<T> items = new ArrayList<>();

        Rows(Text<T> text, Click<T> click) {
            this.text = text;
            this.click = click;
        }

        /**
         * Copies the entries into the adapter's own list, so later changes to the caller's list do
         * not show until the next call. null empties the rows, and notifyDataSetChanged redraws
         * all of them.
         */
        void setItems(List<? extends T> list) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
            // An empty anonymous subclass, since ViewHolder is abstract. Views are looked up by id
            // each time a row is bound.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            T item = items.get(position);
            String[] lines = text.lines(item);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(lines[0]);
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(lines[1]);
            // The listener is set on every bind because a recycled view would otherwise keep the
            // previous item's listener. A null click clears it.
            holder.itemView.setOnClickListener(click == null ? null : v -> click.onClick(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
