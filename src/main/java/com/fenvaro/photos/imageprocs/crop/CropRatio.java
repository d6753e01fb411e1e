package com.fenvaro.photos.imageprocs.crop;

/** The frame ratios the crop tool offers: free, the image's own, and fixed width:height ratios. */
public enum CropRatio {
    Free,
    Origin,
    Ratio11,
    Ratio12,
    Ratio21,
    Ratio23,
    Ratio32,
    Ratio34,
    Ratio43,
    Ratio916,
    Ratio169
}
