/*
 * Compile-time int constants for styles, inlined into callers. The sixteen entries form eight Dark
 * and Light pairs sharing a base name, such as CGallery_Lib_Album_Dark and
 * CGallery_Lib_Album_Light, so keeping the pattern means adding or renaming both variants
 * together.
 */
package app.gallery.res;

public final class StyleRes {
	/**
	 * Declaration order mixes the pairs, so the members of a pair are not next to each other.
	 */
	public static final int CGallery_Photos_Editor_Three_Dark = 0x7f130149;
	public static final int CGallery_Photos_Camera7_Light = 0x7f130148;
	public static final int CGallery_Lib_Media_Detail_Dark = 0x7f130141;
	public static final int CGallery_Lib_Album_Light = 0x7f130138;
	public static final int CGallery_Photos_Camera7_Dark = 0x7f130147;
	public static final int CGallery_Lib_Camera_Detail_Light = 0x7f13013a;
	public static final int CGallery_Lib_FileManager_Home_Light = 0x7f130140;
	public static final int CGallery_Lib_FileManager_Detail_Light = 0x7f13013e;
	public static final int CGallery_Lib_FileManager_Home_Dark = 0x7f13013f;
	public static final int CGallery_Lib_Camera_Home_Light = 0x7f13013c;
	public static final int CGallery_Lib_Media_Detail_Light = 0x7f130142;
	public static final int CGallery_Lib_Album_Dark = 0x7f130137;
	public static final int CGallery_Photos_Editor_Three_Light = 0x7f13014a;
	public static final int CGallery_Lib_Camera_Home_Dark = 0x7f13013b;
	public static final int CGallery_Lib_Camera_Detail_Dark = 0x7f130139;
	public static final int CGallery_Lib_FileManager_Detail_Dark = 0x7f13013d;
}
