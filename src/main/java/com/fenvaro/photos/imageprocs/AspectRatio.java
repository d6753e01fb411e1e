package com.fenvaro.photos.imageprocs;

import res.DrawableResources;
import app.res.strings.StringResources;

/**
 * Each constant carries width:height terms, a title string and three icons: normal, selected and
 * layout. Free and Origin carry 0:0.
 */
public enum AspectRatio {
    Free(0, 0, StringResources.imgprocs_cropSquare, DrawableResources.ic_radio_free, DrawableResources.ic_radio_free_on, DrawableResources.ic_radio_free_on),
    Origin(0, 0, StringResources.imgprocs_cropOrigin, DrawableResources.ic_radio_photo, DrawableResources.ic_radio_photo_on, DrawableResources.ic_radio_free_on),
    OneToTwo(1, 2, StringResources.imgprocs_crop12, DrawableResources.ic_corp_1_2, DrawableResources.ic_corp_1_2_on, DrawableResources.ic_corp_1_2_on),
    TwoToOne(2, 1, StringResources.imgprocs_crop21, DrawableResources.ic_corp_2_1, DrawableResources.ic_corp_2_1_on, DrawableResources.ic_corp_2_1_on),
    OneToOne(1, 1, StringResources.imgprocs_cropSquare, DrawableResources.ic_radio_1_1, DrawableResources.ic_radio_1_1_on, DrawableResources.ic_layout_scale_1_1),
    TwoToThree(2, 3, StringResources.imgprocs_crop23, DrawableResources.ic_radio_2_3, DrawableResources.ic_radio_2_3_on, DrawableResources.ic_layout_scale_border_2_3),
    ThreeToTwo(3, 2, StringResources.imgprocs_crop32, DrawableResources.ic_radio_3_2, DrawableResources.ic_radio_3_2_on, DrawableResources.ic_layout_scale_border_3_2),
    ThreeToFour(3, 4, StringResources.imgprocs_crop34, DrawableResources.ic_radio_3_4, DrawableResources.ic_radio_3_4_on, DrawableResources.ic_layout_scale_3_4),
    FourToThree(4, 3, StringResources.imgprocs_crop43, DrawableResources.ic_radio_4_3, DrawableResources.ic_radio_4_3_on, DrawableResources.ic_layout_scale_border_4_3),
    FourToFive(4, 5, StringResources.imgprocs_crop45, DrawableResources.ic_radio_4_5, DrawableResources.ic_radio_4_5_on, DrawableResources.ic_layout_scale_border_4_5),
    FiveToFour(5, 4, StringResources.imgprocs_crop54, DrawableResources.ic_radio_5_4, DrawableResources.ic_radio_5_4_on, DrawableResources.ic_layout_scale_border_5_4),
    NineToSixteen(9, 16, StringResources.imgprocs_crop916, DrawableResources.ic_radio_9_16, DrawableResources.ic_radio_9_16_on, DrawableResources.ic_layout_scale_border_9_16),
    SixteenToNine(16, 9, StringResources.imgprocs_crop169, DrawableResources.ic_radio_16_9, DrawableResources.ic_radio_16_9_on, DrawableResources.ic_layout_scale_border_16_9);
    public final int width;
    public final int height;
    public final int resTitleId;
    public final int resIconId;
    /**
     * Not final: these icon ids, like the senior flag below, can change at run time. Each enum
     * constant is one shared instance, so every user of that constant sees the change.
     */
    public int resSelectIconId;
    public int layoutIconId;

    private boolean isSenior = false;

    public boolean isSenior() {
        return isSenior;
    }

    public void setSenior(boolean senior) {
        isSenior = senior;
    }

    AspectRatio(int width, int height, int resTitleId, int resIconId, int resSelectIconId, int layoutIconId) {
        this.width = width;
        this.height = height;
        this.resTitleId = resTitleId;
        this.resIconId = resIconId;
        this.resSelectIconId = resSelectIconId;
        this.layoutIconId = layoutIconId;
    }

    /**
     * Float division, so FourToThree gives 1.333f rather than 1. For Free and Origin this is 0f/0,
     * which is NaN, and every comparison with NaN is false.
     */
    public float ratio() {
        return width * 1f / height;
    }

}
