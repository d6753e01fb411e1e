/*
 * Compile-time int constants for menus. By their names, the two menu_detail_bottom_more_ entries
 * split into image and video variants.
 */
package app.gallery.res;

public final class MenuRes {
	public static final int menu_lib_file_manager_detail_toolbar = 0x7f0e0011;
	public static final int menu_detail_bottom_more_image_no_private = 0x7f0e0006;
	public static final int menu_home_toolbar = 0x7f0e000e;
	public static final int menu_detail_bottom_more_video_no_private = 0x7f0e0009;
	public static final int menu_lib_camera_detail_toolbar = 0x7f0e0010;
	public static final int menu_lib_album_toolbar = 0x7f0e000f;
}
