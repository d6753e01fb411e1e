/*
 * Hosts the trimmer view for the video named by the launching intent and returns the trimmed file
 * as its result. onCreate styles the system bars, picks the video source, passes the duration and
 * save folder to the view, loads a banner through a reflectively found ad loader, and connects a
 * media scanner. The view reports back through the listener callbacks: a progress dialog shows
 * while trimming, an error shows a message, a cancel finishes, and a finished trim is either
 * scanned or returned at once.
 */
package com.fenvaro.video.trimmer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.media.editor.core.AdLoader;
import app.media.editor.core.AdLoaderProxy;
import app.media.editor.core.MediaScanClient;
import app.media.editor.core.TrimErrorNotifier;
import app.media.editor.core.TrimSavedNotifier;

import video.trimmer.library.R;
import video.trimmer.library.listener.OnK4LVideoListener;
import video.trimmer.library.listener.OnTrimVideoListener;

/**
 * Lets the user trim the video passed in through the intent extras and
 * returns the trimmed video as the activity result.
 */
public class VideoTrimmerActivity extends AppCompatActivity implements OnTrimVideoListener, OnK4LVideoListener {

  public static final String KEY_VIDEO_URI = "key_video_uri";
  public static final String KEY_VIDEO_FILE_PATH = "key_video_file_path";
  public static final String KEY_IS_LIGHT_STYLE = "key_is_light_style";
  public static final String KEY_SAVE_DIR_PATH = "key_save_dir_path";
  public static final String KEY_MAX_TRIM_DURATION = "key_max_trim_duration";

  private static final String TAG = "VideoTrimmerActivity";

  public VideoTrimmerView trimmerView;
  public Toolbar toolbar;
  public ProgressDialog progressDialog;

  /**
   * Connected at the end of onCreate and disconnected in onDestroy; onTrimFinished uses it when
   * scanAfterTrim is set.
   */
  public MediaScannerConnection mediaScanner;
  /**
   * False until setScanAfterTrim sets it, and cleared again in onDestroy.
   */
  public boolean scanAfterTrim = false;
  public FrameLayout bannerAdContainer;
  public AdLoader adInstance;

  public MediaScannerConnection.MediaScannerConnectionClient scanClient = new MediaScanClient(this);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent extraIntent = getIntent();

    // Bar colouring needs API 21, light status icons 23 and light navigation icons 26, so each
    // flag is added only on a version that has it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      if (extraIntent != null) {
        boolean isLightStyle = extraIntent.getBooleanExtra(KEY_IS_LIGHT_STYLE, false);
        if (isLightStyle && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          View decor = getWindow().getDecorView();
          int visibility = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
          decor.setSystemUiVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
              ? visibility | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : visibility);
        }
      }
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      int primaryColorId = R.color.colorPrimary;
      TypedValue primaryColorTypedValue = new TypedValue();
      // Uses the theme's colorPrimary when the theme defines it, otherwise the library's
      // colorPrimary colour resource, for both bars.
      boolean primaryColorFound = getTheme().resolveAttribute(R.attr.colorPrimary, primaryColorTypedValue, true);
      if (primaryColorFound) {
        primaryColorId = primaryColorTypedValue.resourceId;
      }
      int color = ContextCompat.getColor(this, primaryColorId);
      window.setNavigationBarColor(color);
      window.setStatusBarColor(color);
    }

    setContentView(R.layout.trimmer_activity_video_trimmer);

    toolbar = findViewById(R.id.trimmer_toolbar);
    toolbar.setTitle(R.string.trimmerName);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    progressDialog = new ProgressDialog(this);
    progressDialog.setCancelable(false);
    progressDialog.setMessage(getString(R.string.trimmerTrimming_progress));

    trimmerView = findViewById(R.id.trimmer_timeLine);
    trimmerView.setOnTrimVideoListener(this);
    trimmerView.setOnK4LVideoListener(this);
    bannerAdContainer = findViewById(R.id.trimmer_banner_ad);

    if (extraIntent != null) {
      // Source precedence: a file path extra, then a URI extra, then the intent data; with none of
      // them no video is set.
      String path = extraIntent.getStringExtra(KEY_VIDEO_FILE_PATH);
      if (path != null) {
        trimmerView.setVideoPath(path);
      } else {
        Uri videoURI = extraIntent.getParcelableExtra(KEY_VIDEO_URI);
        if (videoURI == null) {
          videoURI = extraIntent.getData();
          if (videoURI != null) {
            trimmerView.setVideoURI(videoURI);
          }
        } else {
          trimmerView.setVideoURI(videoURI);
        }
      }

      // -1 is passed on when the extra is absent; the save folder is passed as is and may be null.
      int duration = extraIntent.getIntExtra(KEY_MAX_TRIM_DURATION, -1);
      trimmerView.setMaxTrimDuration(duration);

      String path0 = extraIntent.getStringExtra(KEY_SAVE_DIR_PATH);
      trimmerView.setDestinationPath(path0);

      // Ads load only for a non-null intent, and only if both the proxy class and its loader
      // exist.
      AdLoaderProxy adLoaderProxy = loadAdLoaderProxy();
      if (adLoaderProxy != null) {
        adInstance = adLoaderProxy.getAdLoader();
        if (adInstance != null) {
          adInstance.loadBanner(getApplicationContext(), bannerAdContainer, false);
        }
      }
    }

    mediaScanner = new MediaScannerConnection(this, scanClient);
    mediaScanner.connect();
  }


  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.trimmer_menu_video_trimmer, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == R.id.trimmer_save) {
      trimmerView.onSaveClicked();
      return true;
    }

    if (id == android.R.id.home) {
      trimmerView.onCancelClicked();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    // super runs first and may finish the activity; the ad loader is told afterwards.
    super.onBackPressed();
    if (adInstance != null) {
      adInstance.onBackPressed();
    }
  }

  /**
   * Posts the saved notice to the UI thread, then returns the file as an ACTION_VIEW intent typed
   * video/mp4 with RESULT_OK and closes the activity.
   */
  public final void finishWithVideo(String path, Uri uri) {
    runOnUiThread(new TrimSavedNotifier(this, path));
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    intent.setDataAndType(uri, "video/mp4");
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public void onTrimCanceled() {
    if (progressDialog != null) progressDialog.cancel();
    trimmerView.release();
    finish();
  }

  @Override
  public void onTrimError(String message) {
    // Unlike a cancel, an error keeps the activity open and only shows the message.
    if (progressDialog != null) progressDialog.cancel();
    runOnUiThread(new TrimErrorNotifier(this, message));
  }

  @Override
  public void onVideoPrepared() {

  }

  @Override
  public void onDestroy() {
    // Dismissing the dialog and clearing the field make the null checks in later callbacks skip
    // it.
    if (progressDialog != null) {
      if (progressDialog.isShowing())
        progressDialog.dismiss();
      progressDialog = null;
    }
    super.onDestroy();
    scanAfterTrim = false;
    mediaScanner.disconnect();
  }

  @Override
  public void onTrimFinished(final Uri uri) {
    if (progressDialog != null) progressDialog.cancel();
    // With scanning on, only the scan is started and this method does not finish the activity;
    // otherwise the result is returned at once.
    if (scanAfterTrim) {
      mediaScanner.scanFile(uri.getPath(), "video/mp4");
    } else {
      finishWithVideo(uri.getPath(), uri);
    }
  }

  @Override
  public void onTrimStarted() {
    // Skips the dialog when the activity is already finishing.
    if (!isFinishing()) {
      progressDialog.show();
    }
  }

  /**
   * Static entry point that returns a video the same way as a trim finished without scanning.
   */
  public static void finishWithScannedVideo(VideoTrimmerActivity activity, String path, Uri uri) {
    activity.finishWithVideo(path, uri);
  }

  /**
   * Sets the flag and returns the value it was given.
   */
  public static boolean setScanAfterTrim(VideoTrimmerActivity activity, boolean scanAfterTrim) {
    activity.scanAfterTrim = scanAfterTrim;
    return scanAfterTrim;
  }

  /**
   * Instantiates the generated ad loader proxy by reflection, or returns null when it is absent.
   */

  public static AdLoaderProxy loadAdLoaderProxy() {
    AdLoaderProxy adLoaderProxy = null;
    try {
      // The class is looked up by name, so a build without it gets no ads.
      Class<?> clazz = Class.forName("com.fenvaro.video.trimmer.GeneratedAdLoaderProxyImpl");
      try {
        // newInstance needs an accessible no-argument constructor; failure to build raises
        // IllegalStateException instead of returning null.
        adLoaderProxy = (AdLoaderProxy) clazz.newInstance();
      } catch (InstantiationException e) {
        throwAdLoaderError(e);
      } catch (IllegalAccessException e) {
        throwAdLoaderError(e);
      }

    } catch (ClassNotFoundException e) {
      // A missing class only logs a warning, when WARN is loggable for this tag, and the method
      // returns null.
      if (Log.isLoggable(TAG, Log.WARN)) {
        Log.w(TAG, "Failed to find GeneratedAdLoaderProxyImpl. "
                + "You should include an "
                + "annotationProcessor compile dependency on " + "com.fenvaro.video.trimmer:compiler"
                + " in your application and a @" + "AdLoader" + " annotated AdLoader"
                + " implementation will be silently ignored");
      }
    }
    return adLoaderProxy;
  }

  /**
   * Always throws, keeping the reflection failure as the cause.
   */
  public static void throwAdLoaderError(Exception e) {
    throw new IllegalStateException(
            "GeneratedAdLoaderProxyImpl is implemented incorrectly."
                    + " If you've manually implemented this class, remove your implementation."
                    + " The Annotation processor will generate a correct implementation.", e);
  }
}
