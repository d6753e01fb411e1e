/*
 * Hosts the splicing cover panel with a picture count of 3 and clicks its two buttons. The drag
 * handle must produce a recorded FontListener.onFontScroll call. The shop button must start
 * SplicingShopActivity with a group name built from the picture count. The started intent is read
 * back from the host's shadow instead of actually launching the shop.
 */
package com.fenvaro.lib.photos.editor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.stickershop.activity.SplicingShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The splicing cover panel: the drag handle asks the editor to slide it, and the shop opens on the
 * splicing group of the picture count.
 */
@RunWith(RobolectricTestRunner.class)
public class CategorySplicingCoverFragmentTest {

    @Test
    public void dragSlidesAndShopOpensTheGroup() {
        PanelHost host = Robolectric.buildActivity(PanelHost.class).setup().get();
        CategorySplicingCoverFragment fragment = new CategorySplicingCoverFragment();
        Bundle args = new Bundle();
        // The count becomes the group suffix: 3 gives "splicingCollage3".
        args.putInt("splicingImageSize", 3);
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.requireView().findViewById(EditorResourceIds.iv_splicing_drag).performClick();
        // Only checks that the call was recorded, not its arguments.
        assertNotNull(host.last("FontListener.onFontScroll"));

        fragment.requireView().findViewById(EditorResourceIds.editor_splicing_shop).performClick();
        Intent shop = shadowOf(host).getNextStartedActivity();
        assertEquals(SplicingShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("splicingCollage3", shop.getStringExtra("groupName"));
    }
}
