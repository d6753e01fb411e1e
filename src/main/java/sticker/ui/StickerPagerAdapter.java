/*
 * Supplies a fixed list of fragments to a ViewPager and forwards group selections to two of them.
 * selectPoster and selectSplicing require page 0 to be a PosterShopFragment and page 1 a
 * SplicingShopFragment; any other type there makes the cast throw. The list is kept by reference,
 * not copied.
 */
package sticker.ui;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenvaro.lib.photos.stickershop.fragment.PosterShopFragment;
import com.fenvaro.lib.photos.stickershop.fragment.SplicingShopFragment;
import com.fenvaro.lib.photos.stickershop.model.ShopPosterGroup;

import java.util.List;

public class StickerPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> pages;

    public StickerPagerAdapter(FragmentManager fm, int behavior, List<Fragment> pages) {
        super(fm, behavior);
        this.pages = pages;
    }

    /**
     * The hot type loads every poster; any other type loads the named group.
     */
    public void selectPoster(String name, int nameRes, ShopPosterGroup.EditPosterType type) {
        if (type == ShopPosterGroup.EditPosterType.hot) {
            ((PosterShopFragment) pages.get(0)).loadAllPosters();
        } else {
            ((PosterShopFragment) pages.get(0)).loadGroup(name, nameRes);
        }
    }

    public void selectSplicing(String name, int nameRes) {
        ((SplicingShopFragment) pages.get(1)).loadGroup(name, nameRes, true);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (pages.isEmpty()) {
            return null;
        }
        return pages.get(position);
    }

    /**
     * With an empty body the superclass is never asked to detach the fragment, so pages stay
     * attached after they leave the pager's range.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }


}
