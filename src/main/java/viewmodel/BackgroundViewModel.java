/*
 * Loads the editor's bundled background groups from the assets' editor_backgrounds/backgrounds.xml
 * on a worker thread when the view model is built, and hands them to the UI through LiveData. The
 * repository starts the parse in its constructor and is passed to the SAX handler as its listener.
 * It keeps the result both in a volatile field and in the groups LiveData. It answers per-group
 * queries by mapping that LiveData onto a name lookup over the stored list.
 */
package viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import editor.background.Background;
import editor.background.BackgroundGroup;
import editor.background.BackgroundXmlHandler;

/**
 * The background panels' view of the bundled backgrounds: the groups and their backgrounds listed in
 * assets/editor_backgrounds/backgrounds.xml, read once on a worker thread.
 */
public class BackgroundViewModel extends AndroidViewModel {
    /**
     * One repository per view model, so the XML is read once per view model instance, and
     * getGroups and getRepository share it.
     */
    private final Repository repository;

    public BackgroundViewModel(@NonNull Application application) {
        super(application);
        repository = new Repository(application);
    }

    public Repository getRepository() {
        return repository;
    }

    public LiveData<List<BackgroundGroup>> getGroups() {
        return repository.getGroups();
    }

    public static class Repository implements BackgroundXmlHandler.ParseListener {
        private final MutableLiveData<List<BackgroundGroup>> groups = new MutableLiveData<>();
        /**
         * Written on the parse thread and read by find on the main thread, hence volatile; null
         * until a result arrives.
         */
        private volatile List<BackgroundGroup> parsed;

        Repository(Application application) {
            // Parsing runs off the main thread. Any failure to open or parse the asset is logged
            // and answered with an empty list, so observers of groups still get a value.
            new Thread(() -> {
                try (InputStream in = application.getAssets().open("editor_backgrounds/backgrounds.xml")) {
                    SAXParserFactory.newInstance().newSAXParser().parse(in, new BackgroundXmlHandler(this));
                } catch (Exception e) {
                    Log.e("BackgroundViewModel", "no backgrounds: " + e.getMessage());
                    onBackgroundsParsed(new ArrayList<>());
                }
            }).start();
        }

        @Override
        public void onBackgroundsParsed(List<BackgroundGroup> list) {
            // Set before posting, because the posted value reaches observers on the main thread
            // later, and find, run by the mapped LiveData, reads this field rather than the posted
            // list.
            parsed = list;
            groups.postValue(list);
        }

        public LiveData<List<BackgroundGroup>> getGroups() {
            return groups;
        }

        /**
         * Linear scan where the first group whose non-null name equals groupName wins. Before the
         * parse ends, or for an unknown name, it returns a fresh empty list.
         */
        private List<Background> find(String groupName) {
            List<BackgroundGroup> list = parsed;
            if (list != null) {
                for (BackgroundGroup group : list) {
                    if (group.getName() != null && group.getName().equals(groupName)) {
                        return group.getBackgrounds();
                    }
                }
            }
            return new ArrayList<>();
        }

        /** The backgrounds of the named group once the list is read (empty for an unknown group). */
        public LiveData<List<Background>> getBackgrounds(String groupName) {
            // Each call builds a new mapped LiveData that re-runs find whenever groups emits, so a
            // caller sees nothing until the parse has posted.
            return Transformations.map(groups, list -> find(groupName));
        }

        /**
         * Gives the same kind of mapped LiveData as getBackgrounds for the same name, as does
         * getBackgroundsByCategory below.
         */
        public LiveData<List<Background>> queryBackgrounds(String groupName) {
            return getBackgrounds(groupName);
        }

        public LiveData<List<Background>> getBackgroundsByCategory(String category) {
            return getBackgrounds(category);
        }
    }
}
