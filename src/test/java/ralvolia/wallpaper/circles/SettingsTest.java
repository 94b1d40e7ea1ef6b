/*
 * Robolectric tests that drive MainActivity through its menus as a user would and check the
 * dialogs, the saved preferences and the intents it starts. Each test builds a fresh activity. The
 * tap helper idles the main looper around a click, so list rows are laid out and the newest dialog
 * can be fetched through ShadowAlertDialog. Other helpers read a dialog row's radio button,
 * preview color or text. The assertions rely on the app's resources: three color sets, English
 * strings and the set colors named in the expectations.
 */
package ralvolia.wallpaper.circles;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ralvolia.wallpaper.circles.CirclesWallpaperService.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private MainActivity activity;
    private ListView menu;
    private SharedPreferences prefs;

    @Before
    public void start() {
        // setup takes the activity through create, start and resume, so its views exist.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu = activity.findViewById(R.id.menu);
        prefs = prefs(activity);
    }

    // taps a row as a finger would; returns the newest dialog
    private AlertDialog tap(ListView list, int position) {
        // Idling first lets the list lay out its rows, so getChildAt returns a view.
        shadowOf(getMainLooper()).idle();
        list.performItemClick(list.getChildAt(position), position, 0);
        // Idling again lets a dialog opened by the click be shown before it is fetched.
        shadowOf(getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static View row(AlertDialog dialog, int position, int id) {
        // getChildAt only covers laid-out rows, so position must be one of them.
        return dialog.getListView().getChildAt(position).findViewById(id);
    }

    private static boolean checked(AlertDialog dialog, int position) {
        return ((RadioButton) row(dialog, position, R.id.check_radio_button)).isChecked();
    }

    private static int color(View view) {
        // Preview views must carry a plain ColorDrawable background, or the cast fails.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private String text(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.text_button)).getText().toString();
    }

    @Test
    public void menuRowsOpenTheirSettingsAndGetPro() {
        assertEquals("Get Pro\nMore color sets and settings", text(menu, 0));
        // Rows 1 to 3 each open a dialog titled with the row's own text.
        for(int position = 1; position < 4; position++) {
            String title = shadowOf(tap(menu, position)).getTitle().toString();
            assertEquals(text(menu, position), title);
        }
        assertEquals("Custom color set", text(menu, 3));
        // Row 0 opens no dialog; it starts a view intent on the market page.
        tap(menu, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=ralvolia.wallpaper.circles.pro", intent.getDataString());
    }

    @Test
    public void setWallpaperOpensTheChooserOnThisWallpaper() {
        ListView menuPlain = activity.findViewById(R.id.menu_plain);
        assertEquals("Set wallpaper", text(menuPlain, 0));
        tap(menuPlain, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName(activity, CirclesWallpaperService.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void colorSetDialogSavesTheTappedSet() {
        AlertDialog dialog = tap(menu, 1);
        // Three rows, one per array resource; the default set 1 is checked on row 0.
        assertEquals(3, dialog.getListView().getCount());
        assertTrue(checked(dialog, 0));
        assertFalse(checked(dialog, 1));
        // Row 1 is set 2, and its preview_color3 view must show this color.
        assertEquals(Color.parseColor("#FF9800"), color(row(dialog, 1, R.id.preview_color3)));
        // Tapping row 2 saves set 3 through the offset of 1 and dismisses the dialog.
        tap(dialog.getListView(), 2);
        assertEquals(3, prefs.getInt(COLOR_SET, 1));
        assertFalse(dialog.isShowing());

        // With the custom set saved, no set row is checked.
        prefs.edit().putInt(COLOR_SET, 0).commit();
        dialog = tap(menu, 1);
        for(int position = 0; position < 3; position++) assertFalse(checked(dialog, position));
    }

    @Test
    public void bgColorDialogListsTheCurrentSetAndSavesTheTappedColor() {
        // commit writes synchronously, so the dialog built on the next tap reads these values.
        prefs.edit().putInt(COLOR_SET, 2).putInt(BG_COLOR, 3).commit();
        AlertDialog dialog = tap(menu, 2);
        // Six background rows; the saved index 3 is checked, and row 5 previews set 2's last
        // color.
        assertEquals(6, dialog.getListView().getCount());
        assertTrue(checked(dialog, 3));
        assertFalse(checked(dialog, 0));
        assertEquals(Color.parseColor("#795548"), color(row(dialog, 5, R.id.preview_color)));
        // Background rows are saved with offset 0, so row 4 stores 4.
        tap(dialog.getListView(), 4);
        assertEquals(4, prefs.getInt(BG_COLOR, 0));
        assertFalse(dialog.isShowing());

        // Only slot 1 is saved, so the custom list shows red there while slot 2 falls back to set
        // 1's color.
        prefs.edit().putInt(COLOR_SET, 0).putInt(CUSTOM_COLOR + 1, Color.RED).commit();
        dialog = tap(menu, 2);
        assertEquals(Color.RED, color(row(dialog, 1, R.id.preview_color)));
        assertEquals(Color.parseColor("#FFEB3B"), color(row(dialog, 2, R.id.preview_color)));
    }

    @Test
    public void customColorSetDialogTakesValidColorsAndSavesThem() {
        AlertDialog dialog = tap(menu, 3);
        // Row labels count from 1, so the sixth row reads Color 6.
        assertEquals("Color 6", ((TextView) row(dialog, 5, R.id.text_view)).getText().toString());
        int oldColor = Color.parseColor("#F44336");
        // The preview is checked before each entry: the first two entries are not colors and must
        // leave set 1's second color in place, and only the third is accepted.
        for(String entry : new String[]{"", "red-ish", "#123456"}) {
            assertEquals(oldColor, color(row(dialog, 1, R.id.preview_color)));
            AlertDialog input = tap(dialog.getListView(), 1);
            ((EditText) shadowOf(input).getView()).setText(entry);
            // OK on the input dialog parses the text and refreshes row 1's preview.
            input.getButton(BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
        }
        // The six hex digits come back as an opaque color.
        assertEquals(0xFF123456, color(row(dialog, 1, R.id.preview_color)));
        // OK on the outer dialog saves the custom set and every slot, including the untouched ones
        // taken from set 1.
        dialog.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, prefs.getInt(COLOR_SET, 1));
        assertEquals(0xFF123456, prefs.getInt(CUSTOM_COLOR + 1, 0));
        assertEquals(Color.parseColor("#FFEB3B"), prefs.getInt(CUSTOM_COLOR + 2, 0));
    }

    @Test
    public void homePreviewIsAsWideAsTheScreen() {
        HomePreview preview = activity.findViewById(R.id.home_preview);
        // HomePreview's background bitmap must be as wide as the display in pixels.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, preview.background.getWidth());
    }
}
