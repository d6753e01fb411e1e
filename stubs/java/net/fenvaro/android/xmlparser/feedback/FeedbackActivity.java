package net.fenvaro.android.xmlparser.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the promotion library's feedback screen (its form posts to the maker's server,
 * which is not part of this build): it opens and shows the style it was started with.
 */
public class FeedbackActivity extends Activity {
    public static final String EXTRA_STYLE = "feedback_style";

    public static void start(Context context, int style) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra(EXTRA_STYLE, style);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("Feedback");
        setContentView(view);
    }
}
