/*
 * Copies three R.menu ids, which name whole menu resources and are a different resource type from
 * the R.id values in ViewIds, so the two sets cannot be mixed.
 */
package app.resource3;

public final class MenuIds {
    public static final int menu_camera_simple_detail_toolbar = R.menu.menu_camera_simple_detail_toolbar;
    public static final int menu_camera_simple_detail_more = R.menu.menu_camera_simple_detail_more;
    public static final int menu_cutout_app_cache_detail_more = R.menu.menu_cutout_app_cache_detail_more;
}
