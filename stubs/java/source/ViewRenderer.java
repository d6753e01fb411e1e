package source;

import android.content.Context;
import android.view.ViewGroup;
import adcallback.LoadCallback;

/** Stand-in for the ad library's ad-slot renderer contract (the library is not served). */
public interface ViewRenderer {
    void loadView(Context context, int resId, ViewGroup viewGroup, String scenario, int layout, int index, int position, LoadCallback listener);
    void showView(ViewGroup viewGroup);
    void clear();
}
