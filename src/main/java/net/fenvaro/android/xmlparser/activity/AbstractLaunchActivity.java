package net.fenvaro.android.xmlparser.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import kit.app.res.R;

/**
 * Launch screen: shows the splash layout (with its privacy link when the start mode asks for it),
 * then opens getMainActivityClass() and finishes. The main screen opens once minDuration has
 * passed; if the splash is in the background then (the privacy page is open), it opens as soon
 * as the splash comes back. maxDuration bounds the wait for start-up work; this start has none
 * beyond the splash time.
 */
public abstract class AbstractLaunchActivity extends AppCompatActivity {
    /** Start mode bit: open the main screen after the splash time. */
    public static final int START_MODE_MAIN = 1;
    /** Start mode bit: the splash offers the privacy policy link. */
    public static final int START_MODE_PRIVACY = 2;

    public int minDuration = 2000;
    public int maxDuration = 4000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeUp = this::onSplashTimeUp;
    private boolean resumed;
    private boolean timePassed;
    private boolean mainStarted;

    public void setupDurations() {
    }

    public int getStartMode() {
        return START_MODE_MAIN;
    }

    public abstract Class<? extends Activity> getMainActivityClass();

    public void openPrivacyPolicy() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupDurations();
        setContentView(R.layout.layout_launch);
        if ((getStartMode() & START_MODE_PRIVACY) != 0) {
            findViewById(R.id.tv_launch_privacy).setOnClickListener(v -> openPrivacyPolicy());
        } else {
            findViewById(R.id.tv_launch_privacy).setVisibility(android.view.View.GONE);
        }
        if ((getStartMode() & START_MODE_MAIN) != 0) {
            handler.postDelayed(timeUp, Math.min(minDuration, maxDuration));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (timePassed) {
            startMainActivity();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    private void onSplashTimeUp() {
        timePassed = true;
        if (resumed) {
            startMainActivity();
        }
    }

    public final void startMainActivity() {
        if (mainStarted || isFinishing() || (getStartMode() & START_MODE_MAIN) == 0) {
            return;
        }
        mainStarted = true;
        startActivity(new Intent(this, getMainActivityClass()));
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(timeUp);
        super.onDestroy();
    }
}
