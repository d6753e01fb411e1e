/*
 * Plain JUnit test that checks hard-coded resource ids against the generated R classes. HOLDERS
 * pairs each holder class name with the R type its ints are compared with. The test loads both by
 * reflection and compares every static int field that has a field of the same name in that R
 * class. It fails if fewer than 100 pairs were compared, so holders that match nothing cannot pass
 * unnoticed.
 */
package kx.photo.editor.effect;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;

/** The resource numbers that the code holds are the numbers aapt2 gives those resources. */
public class ResourceIdsTest {
  /**
   * Each entry is a holder class name and the R type whose values its fields are compared with,
   * whatever the holder's name says.
   */
  private static final String[][] HOLDERS = {
    {"app.gallery.res.AttrRes", "attr"},
    {"app.gallery.res.IdRes", "id"},
    {"app.gallery.res.LayoutRes", "layout"},
    {"app.gallery.res.MenuRes", "menu"},
    {"app.gallery.res.StringRes", "string"},
    {"app.gallery.res.StyleRes", "style"},
    {"app.gallery.resources.DimenIds", "dimen"},
    {"app.gallery.resources.DrawableIds", "drawable"},
    {"app.gallery.resources.GalleryStringIds", "string"},
    {"app.gallery.resources.GalleryStyleIds", "style"},
    {"app.gallery.resources.LayoutIds", "layout"},
    {"app.gallery.resources.MenuIds", "menu"},
    {"app.gallery.resources.ViewIds", "id"},
    {"app.res.CutoutShapeResources", "array"},
    {"app.res.DrawableIds", "drawable"},
    {"app.res.StringIds", "string"},
    {"app.res.ViewIds", "id"},
    {"app.res.strings.StringResources", "string"},
    {"app.resource.DrawableIds", "mipmap"},
    {"app.resource.DrawableRes", "drawable"},
    {"app.resource.ViewIds", "id"},
    {"app.resource3.AnimResources", "anim"},
    {"app.resource3.AttrResources", "attr"},
    {"app.resource3.ColorResources", "color"},
    {"app.resource3.DimenResources", "dimen"},
    {"app.resource3.DrawableResources", "drawable"},
    {"com.fenvaro.lib.photos.editor.AnimResources", "anim"},
    {"com.fenvaro.lib.photos.editor.AttrResources", "array"},
    {"com.fenvaro.lib.photos.editor.DrawableRes", "drawable"},
    {"com.fenvaro.lib.photos.editor.EditorDrawable", "mipmap"},
    {"com.fenvaro.lib.photos.editor.EditorResourceIds", "id"},
    {"com.fenvaro.lib.photos.editor.EditorStringIds", "string"},
  };

  @Test public void numericIdsMatchTheLinkedResources() throws Exception {
    int checked = 0;
    for (String[] h : HOLDERS) {
      // R$ plus the type is the binary name of a nested class such as R.drawable.
      Class<?> r = Class.forName("kx.photo.editor.effect.R$" + h[1]);
      for (Field f : Class.forName(h[0]).getDeclaredFields()) {
        // Only static int fields are compared; instance fields and other types are skipped.
        if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) continue;
        // Allows reading holder fields that are not public.
        f.setAccessible(true);
        Field linked;
        // A holder field with no resource of the same name is skipped, not failed; only the
        // minimum count below guards against everything being skipped.
        try { linked = r.getField(f.getName()); } catch (NoSuchFieldException e) { continue; }
        // The message names the holder field; the expected value is the linked one and the actual
        // value the hard-coded one.
        assertEquals(h[0] + "." + f.getName(), linked.getInt(null), f.getInt(null));
        checked++;
      }
    }
    // 100 is the minimum number of compared fields across all holders together.
    if (checked < 100) throw new AssertionError("too few pinned resources checked: " + checked);
  }
}
