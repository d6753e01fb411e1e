package config;

/** Asset file of the sticker groups' localized names. */
public final class StickerPaths {
    public static final String GROUP_NAMES = "sticker/group_names.json";
}
