package appcontext;

import android.app.Application;
import android.content.Context;

public class AppContextHelper {
    /**
     * The Application behind the context, or null when there is none (a null context).
     */
    public static Application getApplication(Context context) {
        if (context == null) {
            return null;
        }
        Context app = context.getApplicationContext();
        return app instanceof Application ? (Application) app : null;
    }
}
