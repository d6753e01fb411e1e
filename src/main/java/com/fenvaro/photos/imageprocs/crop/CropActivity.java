/*
 * Hosts the crop screen: it binds to ProcessingService, and when the binding arrives it posts a
 * message to a main-looper handler, which dispatches a preview FilterItem for the image URI from
 * the launching intent with the CropView registered as the item's listener. The bottom buttons
 * toggle the angle picker, add or remove the preset menu fragment, mirror the crop view, cancel,
 * or confirm. Confirming has the CropView write into a JsonWriter and returns that text as the
 * CropPreset extra with RESULT_OK. The angle picker is wired straight to the CropView, so dial
 * turns reach the view without passing through the activity.
 */
package com.fenvaro.photos.imageprocs.crop;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.JsonWriter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvaro.photos.imageprocs.PipeType;
import com.fenvaro.photos.imageprocs.ProcessingService;

import cropui.CropMenuFragment;

import imageedit.FilterItem;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.ref.WeakReference;

public class CropActivity extends AppCompatActivity implements View.OnClickListener {
    public CropView cropView;
    public CropAnglePicker cropAnglePicker;
    public ImageButton cancelButton;
    public ImageButton okButton;
    public ImageButton straightButton;
    public ImageButton mirrorButton;
    public ImageButton presetButton;
    public FragmentManager fragmentManager;
    public Fragment menuFragment;
    public Uri imageUri;
    /**
     * Null until onServiceConnected runs and null again after a disconnect; processCropPreview is
     * reached only through the message sent right after this is assigned.
     */
    public ProcessingService processingService;
    /**
     * An ActivityHandler on the main looper, created in onCreate before bindService so it exists
     * by the time the connection callback posts to it.
     */
    public Handler handler;
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            processingService = ((ProcessingService.ServiceBinder)service).getService();
            // Message code 1 is the only one ActivityHandler acts on; posting it runs the preview
            // dispatch as a separate main-thread step after this callback returns.
            handler.obtainMessage(1).sendToTarget();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            processingService = null;
        }
    };

    @Override
    public void onClick(View v) {
        // One listener serves all five buttons, and the view id picks the action; an unmatched id
        // does nothing.
        int id = v.getId();
        if(id == R.id.imgprocs_cropCancel)
            finish();
        else if(id == R.id.imgprocs_cropOk) {
            StringWriter writer = new StringWriter();

            try {
                JsonWriter jsonWriter = new JsonWriter(writer);
                // The preset is whatever CropView writes through jsonWriter, read back from the
                // shared StringWriter after serialize returns; without a crop view the text is
                // whatever the writer already holds.
                if(cropView != null)
                    cropView.serialize(jsonWriter);
                String preset = writer.toString();
                writer.close();
                Intent intent = new Intent();
                intent.putExtra("CropPreset", preset);
                setResult(RESULT_OK, intent);
                finish();
            } catch (IllegalStateException e) {
            } catch (IOException e) {
                // After either caught exception the activity stays open and no result is set.
                Log.e("CropActivity", e.getMessage());
            }
        }
        else if(id == R.id.imgprocs_cropStraight) {
            // The button's selected state doubles as the toggle state; onCreate starts it
            // selected, so the first tap hides the picker.
            if(straightButton.isSelected()) {
                straightButton.setSelected(false);
                cropAnglePicker.setVisibility(View.GONE);
            }
            else {
                straightButton.setSelected(true);
                cropAnglePicker.setVisibility(View.VISIBLE);
            }
        }
        else if(id == R.id.imgprocs_cropPreset) {
            // The same CropMenuFragment instance is removed and re-added each time, so the
            // selected state must track whether it is currently attached.
            if(presetButton.isSelected()) {

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(menuFragment);
                fragmentTransaction.commit();
                presetButton.setSelected(false);
            }
            else {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.imgprocs_cropMenuFragment, menuFragment);
                fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                fragmentTransaction.commit();
                presetButton.setSelected(true);
            }
        }
        else if(id == R.id.imgprocs_cropMirror) {
            // Flips the picture inside the crop frame; a second tap flips it back.
            cropView.mirror();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupSystemBars();
        setContentView(R.layout.imgprocs_activity_crop);
        Intent intent = getIntent();
        // A missing intent or missing data leaves imageUri null, and then the preview step
        // dispatches nothing.
        if(intent != null)
            imageUri = intent.getData();
        handler = new ActivityHandler(this);
        Intent intentService = new Intent(this, ProcessingService.class);
        // BIND_AUTO_CREATE creates the service if needed; the preview is requested from
        // onServiceConnected rather than here.
        bindService(intentService, serviceConnection, BIND_AUTO_CREATE);
        cropView = (CropView)findViewById(R.id.imgprocs_cropView);
        cropAnglePicker = (CropAnglePicker)findViewById(R.id.imgprocs_cropAnglePicker);

        cancelButton = (ImageButton) findViewById(R.id.imgprocs_cropCancel);
        okButton = (ImageButton) findViewById(R.id.imgprocs_cropOk);
        straightButton = (ImageButton) findViewById(R.id.imgprocs_cropStraight);
        mirrorButton = (ImageButton) findViewById(R.id.imgprocs_cropMirror);
        presetButton = (ImageButton) findViewById(R.id.imgprocs_cropPreset);

        // CropView receives every angle change straight from the dial.
        cropAnglePicker.setOnAngleChangedListener(cropView);
        straightButton.setSelected(true);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        straightButton.setOnClickListener(this);
        mirrorButton.setOnClickListener(this);
        presetButton.setOnClickListener(this);
        fragmentManager = getSupportFragmentManager();
        menuFragment = new CropMenuFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in onCreate.
        unbindService(serviceConnection);
    }

    public final void setupSystemBars() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int sdk = Build.VERSION.SDK_INT;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decorView = getWindow().getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        // The light status bar flag asks for dark status icons; the navigation-bar equivalent is
        // only applied from API 26 (O).
        systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

        if(sdk >= Build.VERSION_CODES.O) {
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }

        systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(systemUiVisibility);
        // This flag lets the window paint the bar colours set on the next two lines.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(ContextCompat.getColor(this, android.R.color.white));
        window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.darker_gray));
    }

    public final void processCropPreview() {
        // Nothing is dispatched when there is no image URI.
        if(imageUri != null) {
            FilterItem item = new FilterItem(PipeType.Preview, 1);
            item.setUri(imageUri);
            item.setListener(cropView);
            processingService.dispatch(item);
        }

    }

    /**
     * Static entry point used by ActivityHandler, which holds the activity only weakly.
     */
    public static void runCropPreview(CropActivity instance) {
        instance.processCropPreview();
    }

    /**
     * Assigns the service and returns the newly stored value.
     */
    public static ProcessingService setProcessingService(CropActivity activity, ProcessingService value) {
        activity.processingService = value;
        return activity.processingService;
    }

    public static Handler getHandler(CropActivity activity) {
        return activity.handler;
    }

    /**
     * Holds the activity weakly, so a message still pending after the activity is collected finds
     * null and is dropped instead of keeping the activity alive.
     */
    public static class ActivityHandler extends Handler {
        public final WeakReference<CropActivity> activityRef;

        public ActivityHandler(CropActivity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CropActivity instance = activityRef.get();
            if(instance != null) {
               // Code 1 is the service-connected signal sent from serviceConnection; any other
               // code is ignored.
               if(msg.what == 1)
                   CropActivity.runCropPreview(instance);
            }
        }
    }
}
