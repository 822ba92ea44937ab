/*
 * Runs under Robolectric to check the generated resource table and the activity's themes. One test
 * walks every nested class of R by reflection and checks that each id maps back to its own type
 * and entry name, and that drawable, mipmap and raw entries open with at least one byte. The other
 * launches MainActivity and compares the manifest's launch theme with the theme in effect after
 * onCreate, reading raw attribute values through resolve.
 */
package com.jalrolio.maahdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.util.TypedValue;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  @Test
  public void everyIdOfRNamesItsResource() throws Exception {
    Resources res = RuntimeEnvironment.getApplication().getResources();
    for (Class<?> type : R.class.getDeclaredClasses()) {
      String typeName = type.getSimpleName();
      for (Field field : type.getDeclaredFields()) {
        int id = field.getInt(null);
        assertEquals(typeName, res.getResourceTypeName(id));
        // Style fields use underscores where entry names have dots, e.g. Theme_App_SplashScreen is
        // expected as Theme.App.SplashScreen.
        assertEquals(typeName.equals("style") ? field.getName().replace('_', '.') : field.getName(),
            res.getResourceEntryName(id));
        if (typeName.matches("drawable|mipmap|raw")) {
          try (InputStream in = res.openRawResource(id)) {
            // read() returns -1 on an empty stream, so an entry with no bytes fails here.
            assertTrue(field.getName(), in.read() >= 0);
          }
        }
      }
    }
  }

  @Test
  public void launchesMainActivityWithItsThemes() throws Exception {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    Resources res = activity.getResources();
    // ActivityInfo.theme is the theme declared for the activity, not the one set at runtime.
    int launchTheme = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).theme;
    assertEquals(R.style.Theme_App_SplashScreen, launchTheme);
    Resources.Theme splash = res.newTheme();
    splash.applyStyle(launchTheme, true);
    assertEquals(R.drawable.ic_launcher_background, resolve(splash, android.R.attr.windowBackground));

    // After setTheme in onCreate, the window background must no longer be the splash drawable.
    assertNotEquals(R.drawable.ic_launcher_background, resolve(activity.getTheme(), android.R.attr.windowBackground));
    assertEquals(R.color.colorPrimary, resolve(activity.getTheme(), android.R.attr.colorPrimary));
    assertEquals(R.drawable.rn_edit_text_material, resolve(activity.getTheme(), android.R.attr.editTextBackground));
    assertEquals(res.getString(R.string.app_name), activity.getTitle().toString());
  }

  private static int resolve(Resources.Theme theme, int attr) {
    TypedValue value = new TypedValue();
    // With resolveRefs false, a reference attribute leaves the referenced resource id in data
    // instead of following it; the assert fails if the theme lacks the attribute.
    assertTrue(theme.resolveAttribute(attr, value, false));
    return value.data;
  }
}
