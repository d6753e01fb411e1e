/*
 * Lists the crop and layout aspect ratios the editor offers, each constant pairing a
 * width-to-height proportion with a title string and three drawable ids for the plain, selected
 * and layout icons. Callers read the public fields directly and get the proportion as a float from
 * ratio(). Enum constants are single shared instances, so the mutable fields below hold one value
 * per constant for the whole process.
 */
package com.fenvaro.photos.imageprocs;

import com.fenvaro.lib.photos.editor.DrawableRes;
import app.res.strings.StringResources;

public enum AspectRatio {
    /**
     * Free and Origin carry 0 x 0, so ratio() returns 0f / 0 = NaN for them, and any comparison
     * against their ratio, such as ratio > 1, is false.
     */
    Free(0, 0, StringResources.imgprocs_cropFree, DrawableRes.ic_radio_free, DrawableRes.ic_radio_free_on, DrawableRes.ic_radio_free_on),
    Origin(0, 0, StringResources.imgprocs_cropOrigin, DrawableRes.ic_radio_photo, DrawableRes.ic_radio_photo_on, DrawableRes.ic_radio_free_on),
    OneToTwo(1, 2, StringResources.imgprocs_crop12, DrawableRes.ic_corp_1_2, DrawableRes.ic_corp_1_2_on, DrawableRes.ic_corp_1_2_on),
    TwoToOne(2, 1, StringResources.imgprocs_crop21, DrawableRes.ic_corp_2_1, DrawableRes.ic_corp_2_1_on, DrawableRes.ic_corp_2_1_on),
    OneToOne(1, 1, StringResources.imgprocs_cropSquare, DrawableRes.ic_radio_1_1, DrawableRes.ic_radio_1_1_on, DrawableRes.ic_layout_scale_1_1),
    TwoToThree(2, 3, StringResources.imgprocs_crop23, DrawableRes.ic_radio_2_3, DrawableRes.ic_radio_2_3_on, DrawableRes.ic_layout_scale_border_2_3),
    ThreeToTwo(3, 2, StringResources.imgprocs_crop32, DrawableRes.ic_radio_3_2, DrawableRes.ic_radio_3_2_on, DrawableRes.ic_layout_scale_border_3_2),
    ThreeToFour(3, 4, StringResources.imgprocs_crop34, DrawableRes.ic_radio_3_4, DrawableRes.ic_radio_3_4_on, DrawableRes.ic_layout_scale_3_4),
    FourToThree(4, 3, StringResources.imgprocs_crop43, DrawableRes.ic_radio_4_3, DrawableRes.ic_radio_4_3_on, DrawableRes.ic_layout_scale_border_4_3),
    FourToFive(4, 5, StringResources.imgprocs_crop45, DrawableRes.ic_radio_4_5, DrawableRes.ic_radio_4_5_on, DrawableRes.ic_layout_scale_border_4_5),
    FiveToFour(5, 4, StringResources.imgprocs_crop54, DrawableRes.ic_radio_5_4, DrawableRes.ic_radio_5_4_on, DrawableRes.ic_layout_scale_border_5_4),
    NineToSixteen(9, 16, StringResources.imgprocs_crop916, DrawableRes.ic_radio_9_16, DrawableRes.ic_radio_9_16_on, DrawableRes.ic_layout_scale_border_9_16),
    SixteenToNine(16, 9, StringResources.imgprocs_crop169, DrawableRes.ic_radio_16_9, DrawableRes.ic_radio_16_9_on, DrawableRes.ic_layout_scale_border_16_9);
    public final int width;
    public final int height;
    public final int resTitleId;
    public final int resIconId;
    /**
     * These two ids are not final, so assigning one changes the icon for every user of that
     * constant.
     */
    public int resSelectIconId;
    public int layoutIconId;

    /**
     * Stored on the constant itself: setSenior on OneToOne marks it for every screen that reads
     * OneToOne until it is set again.
     */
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
     * Multiplying by 1f forces float division, so ThreeToFour gives 3 / 4 = 0.75 rather than
     * integer 0, and SixteenToNine gives about 1.778.
     */
    public float ratio() {
        return width * 1f / height;
    }

}
