package device;

import android.app.ActivityManager;
import android.content.Context;

public class DeviceUtils {

    /**
     * The device's class for image sizes: 0 low end (a low-RAM device or under 2 GB of memory),
     * 1 middle (under 4 GB), 2 high end.
     */
    public static int getDeviceLevel(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        long gigabyte = 1024L * 1024L * 1024L;
        if (manager.isLowRamDevice() || info.totalMem < 2 * gigabyte) {
            return 0;
        }
        return info.totalMem < 4 * gigabyte ? 1 : 2;
    }
}
