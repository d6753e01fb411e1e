/*
 * Refreshes a cached strings.xml for one language from a URL, then loads the cached copy into the
 * StringStore. run fetches the URL with OkHttp and rewrites the local file only when the
 * Last-Modified header differs from the value saved in SharedPreferences, saving the new value
 * afterwards. Whether or not that step succeeds, the local file is then opened and parsed by
 * StringXmlHandler, so a copy cached earlier still loads when the network fails. run blocks on
 * network I/O and belongs on a background thread.
 */
package string.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import config.AppConfig;
import config.AssetPaths;

import localization.StringStore;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class StringDownloader implements Runnable {
    public Context context;
    public String url;

    public String languageCode;

    public StringDownloader(Context context, String url, String languageCode) {
        this.url = url;
        this.context = context;
        this.languageCode = languageCode;
    }

    /**
     * Builds <root>/string/<languageCode>/strings.xml, creating each missing level; e.g. "en"
     * gives <root>/string/en/strings.xml. mkdir makes one level only, so the root must already
     * exist. Returns null when there is no root path; a newly created file is empty.
     */
    public final File getLocalFile() {
        String assetsPath = AssetPaths.getRootPath(context);
        if(assetsPath==null)return null;
        File localFolder = new File(assetsPath + File.separator +"string"+File.separator);

        if (!localFolder.exists()) {
            localFolder.mkdir();
        }
        // The leading separator does not make the child absolute; java.io.File joins it under
        // localFolder.
        localFolder = new File(localFolder,File.separator+languageCode);
        if (!localFolder.exists()) {
            localFolder.mkdir();
        }
        File localFile = new File(localFolder, File.separator + "strings.xml");
        if (!localFile.exists()) {
            try {
                localFile.createNewFile();
            } catch (IOException e) {
                Log.e("DownloadStringRunnable", "" + e.getMessage());
            }
        }
        return localFile;
    }

    public final void parseStrings(InputStream inputStream) {
        // The stream is closed in finally whatever the parse outcome, so the caller gives up
        // ownership of it.
        if (inputStream == null) return;
        try {
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            SAXParser parser = parserFactory.newSAXParser();
            StringXmlHandler handler = new StringXmlHandler(StringStore.getInstance(context, AppConfig.enabled));
            parser.parse(inputStream, handler);
        } catch (SAXException e) {
            Log.e("DownloadStringRunnable", "SAXException  " + e.getMessage());
        } catch (ParserConfigurationException e) {
            Log.e("DownloadStringRunnable", "ParserConfigurationException  " + e.getMessage());
        } catch (IOException e) {
            Log.e("DownloadStringRunnable", "IOException   " + e.getMessage());
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                Log.e("DownloadStringRunnable", "" + e.getMessage());
            }
        }
    }

    @Override
    public void run() {
        if (url != null) {
            OkHttpClient client = new OkHttpClient.Builder().build();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            File localFile = getLocalFile();
            InputStream stream = null;
            try {
                // execute() is synchronous and throws on network failure; the catch below then
                // skips the write and goes on to the cached file.
                Response response = client.newCall(request).execute();
                String lastModified = response.header("last-modified", null);
                // Per-language preference key, e.g. "en" gives "enversion"; it holds the
                // Last-Modified value of the last file written.
                String versionKey = languageCode + "version";
                SharedPreferences sharedPreferences = null;
                String oldVersion = null;
                // Without a context oldVersion stays null, so any non-null header causes a
                // rewrite, and the new version is not saved.
                if (context != null) {
                    sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                    oldVersion = sharedPreferences.getString(versionKey, null);

                }
                // Only rewrite the cached file when the server copy has changed
                if (lastModified != null && !lastModified.equals(oldVersion)) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        stream = body.byteStream();
                    }
                    if (stream != null && localFile != null && localFile.exists()) {
                        // FileOutputStream truncates the file, so the response body replaces the
                        // old contents, copied in 1024-byte chunks.
                        FileOutputStream fos = new FileOutputStream(localFile);
                        byte[] buffer = new byte[1024];
                        int bytesRead = -1;
                        while ((bytesRead = stream.read(buffer)) != -1) {
                            fos.write(buffer, 0, bytesRead);
                        }
                        fos.close();
                        // The version is saved only after the whole body has been written, so a
                        // copy that throws leaves the old key and the next run downloads again.
                        if (sharedPreferences != null) {
                            sharedPreferences.edit().putString(versionKey, lastModified).apply();
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("DownloadStringRunnable", "" + e.getMessage());
            }
            // Runs even after a failed download: stream is replaced by the local file, which may
            // be empty if nothing was ever written to it.
            if (localFile != null && localFile.exists()) {
                try {
                     stream = new FileInputStream(localFile);
                } catch (Exception e) {
                    Log.e("DownloadStringRunnable", "" + e.getMessage());
                }
            }
            if (stream != null) {
                parseStrings(stream);
            }
        }
    }
}
