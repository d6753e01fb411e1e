/*
 * Reads the background catalog asset off the main thread and hands the parsed groups back on the
 * thread that created the loader. startLoad starts a worker thread running run, which feeds
 * editor_backgrounds/backgrounds.xml to a SAX parser; the handler calls onBackgroundsParsed on
 * that worker, which posts the list to the Handler, and handleMessage then clears the loading flag
 * and calls the listener.
 */
package editor.background;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class BackgroundLoader implements BackgroundXmlHandler.ParseListener, Runnable, Handler.Callback {
    public boolean loading;

    public interface LoadListener {

        void onBackgroundsLoaded(List<BackgroundGroup> backgrounds);

    }

    public Context context;
    public Handler handler;
    public LoadListener listener;

    public BackgroundLoader(Context context, LoadListener listener) {
        this.context = context;
        this.listener = listener;
        // new Handler(this) binds to the current thread's Looper, so the constructor must run on a
        // thread that has one, such as the main thread.
        handler = new Handler(this);

    }

    @Override
    public void onBackgroundsParsed(List<BackgroundGroup> groups) {
        handler.obtainMessage(0, groups).sendToTarget();
    }

    public boolean startLoad() {
        // A second start while a load is running is refused and returns false.
        if (!loading) {
            loading = true;
            new Thread(BackgroundLoader.this).start();
            return true;
        }
        return false;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        loading = false;
        if (listener != null) {
            List<BackgroundGroup> groups = (List<BackgroundGroup>) msg.obj;
            LoadListener tempListener = listener;
            tempListener.onBackgroundsLoaded(groups);
            return true;
        }
        // Returning false without a listener lets the Handler fall back to its own handleMessage.
        return false;
    }

    @Override
    public void run() {
        AssetManager am = context.getAssets();
        String xmlAssetPath = "editor_backgrounds/backgrounds.xml";
        try (InputStream inputStream = am.open(xmlAssetPath)) {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser xml = spf.newSAXParser();
            BackgroundXmlHandler handler = new BackgroundXmlHandler(BackgroundLoader.this);
            xml.parse(inputStream, handler);
        } catch (IOException e) {
            // Errors are only logged; no message is posted, so the listener is not called.
            Log.e("BackgroundLoader", e.getMessage());
        } catch (SAXException e) {
            Log.e("BackgroundLoader", e.getMessage());
        } catch (ParserConfigurationException e) {
            Log.e("BackgroundLoader", e.getMessage());
        }

    }
}
