/*
 * Supplies one fragment per sticker category to a view pager. The first page is built as the
 * custom-sticker fragment, carrying a default name and fill and border colours. Every other page
 * is a plain show fragment keyed by the category title.
 */
package sticker.ui;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenvaro.lib.photos.stickershop.fragment.StickerCustomShowFragment;
import com.fenvaro.lib.photos.stickershop.fragment.StickerShowFragment;

import app.room.entity.StickerItem;

import java.util.List;

public class StickerCategoryPagerAdapter extends FragmentPagerAdapter {
    private List<StickerItem> categories;
    private String defaultName = "DEFAULT";
    private int fillColor = Color.BLACK;
    private int borderColor = Color.WHITE;

    public StickerCategoryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // With no categories or an out-of-range position, null is returned.
        if (categories != null && position >= 0 & position < categories.size()) {
            String apiName = categories.get(position).getTitle();
            if (position == 0) {
                return StickerCustomShowFragment.newInstance(apiName, defaultName, fillColor, borderColor);
            }
            return StickerShowFragment.newInstance(apiName);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        if (categories != null) {
            return categories.size();
        } else {
            return 0;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (categories != null) {
            return categories.get(position).getTitle();
        } else {
            return super.getPageTitle(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The category id becomes the item id, which FragmentPagerAdapter uses to tag and find
        // existing fragments, so a page keeps its fragment while its category id stays the same.
        if (categories != null) {
            return categories.get(position).getId();
        }
        return super.getItemId(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Show fragments report POSITION_NONE, so notifyDataSetChanged rebuilds them; the custom
        // page keeps the default answer and is left in place.
        if (object instanceof StickerShowFragment) {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    public void setItems(List<StickerItem> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    /**
     * Does not notify; the values reach only a custom fragment created after this call.
     */
    public void setCustomStyle(String defaultName, int fillColor, int borderColor) {
        this.defaultName = defaultName;
        this.fillColor = fillColor;
        this.borderColor = borderColor;
    }

}
