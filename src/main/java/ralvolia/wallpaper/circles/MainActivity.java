/*
 * Settings screen that writes the chosen color set, background slot or custom colors into the
 * shared preferences the wallpaper engine reads when it becomes visible. A four-row menu opens a
 * market page or one of three dialogs, and a one-row menu opens the system live-wallpaper chooser
 * on CirclesWallpaperService. Every dialog is rebuilt from the saved values each time it opens, so
 * it shows what is stored. The set and background dialogs save on a single tap through
 * showListDialog, while the custom set dialog keeps edits in an array and saves all six slots only
 * on OK.
 */
package ralvolia.wallpaper.circles;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import static ralvolia.wallpaper.circles.CirclesWallpaperService.*;

public class MainActivity extends Activity {

    /**
     * Opened once in onCreate and shared by all the dialogs.
     */
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefs = prefs(this);

        ListView menu = findViewById(R.id.menu);
        menu.setAdapter(new CustomAdapter(this,
                new int[]{R.string.get_pro, R.string.color_set, R.string.bg_color, R.string.custom_color_set},
                new int[]{android.R.drawable.btn_star_big_on, android.R.drawable.ic_menu_gallery,
                        android.R.drawable.ic_menu_edit, android.R.drawable.ic_menu_add}));
        // Row order must match the string and icon arrays above: 0 market page, 1 color set, 2
        // background, 3 custom set.
        menu.setOnItemClickListener((parent, view, position, id) -> {
            if(position == 0) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=ralvolia.wallpaper.circles.pro")));
            } else if(position == 1) {
                showColorSetDialog();
            } else if(position == 2) {
                showBgColorDialog();
            } else {
                showCustomColorSetDialog();
            }
        });

        ListView menuPlain = findViewById(R.id.menu_plain);
        menuPlain.setAdapter(new CustomAdapterPlain(this, new int[]{R.string.set_wallpaper}));
        // The extra preselects this service in the system chooser.
        menuPlain.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                        .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                new ComponentName(this, CirclesWallpaperService.class))));
    }

    private void showColorSetDialog() {
        int count = 0;
        // Counts consecutive array resources set1, set2 and so on until getIdentifier returns 0,
        // so a gap ends the count; with set1 to set3 present, count is 3.
        while(getResources().getIdentifier(getPackageName() + ":array/set" + (count + 1), null, null) != 0) {
            count++;
        }
        boolean[] checkItem = new boolean[count];
        int colorSet = prefs.getInt(COLOR_SET, 1);
        // Set n sits on row n - 1; the custom set 0 leaves every row unchecked.
        if(colorSet > 0) { checkItem[colorSet - 1] = true; }
        // Offset 1 turns the tapped row back into a set number, so row 2 saves set 3.
        showListDialog(R.string.color_set, new CustomColorSetAdapter(this, checkItem), COLOR_SET, 1);
    }

    private void showBgColorDialog() {
        boolean[] checkItem = new boolean[6];
        // The saved background index must lie in 0..5 to fit the six rows.
        checkItem[prefs.getInt(BG_COLOR, 0)] = true;
        int colorSet = prefs.getInt(COLOR_SET, 1);
        // The custom set previews the saved custom colors; any other set previews its resource
        // colors.
        showListDialog(R.string.bg_color, colorSet == 0 ?
                new CustomBgColorAdapter(this, checkItem, customColors(this)) :
                new CustomBgColorAdapter(this, checkItem, colorSet), BG_COLOR, 0);
    }

    // a tap on a row saves its position + offset under key and closes the dialog
    private void showListDialog(int title, BaseAdapter adapter, String key, int offset) {
        new AlertDialog.Builder(this).setTitle(title)
                .setAdapter(adapter, (dialog, which) -> prefs.edit().putInt(key, which + offset).apply())
                .show();
    }

    private void showCustomColorSetDialog() {
        // Edited in place by the per-row input dialogs and written out only when OK is pressed;
        // Cancel drops every edit.
        final int[] colorList = customColors(this);
        final CreateCustomColorSetAdapter adapter = new CreateCustomColorSetAdapter(this, colorList);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.custom_color_set)
                .setAdapter(adapter, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    // Saving custom colors also switches the wallpaper to the custom set.
                    SharedPreferences.Editor editor = prefs.edit().putInt(COLOR_SET, 0);
                    for(int i = 0; i < 6; i++){
                        editor.putInt(CUSTOM_COLOR + i, colorList[i]);
                    }
                    editor.apply();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // Set on the list after create, replacing the dialog's own row handling, so tapping a row
        // opens an input dialog and this one stays open.
        dialog.getListView().setOnItemClickListener((parent, view, position, id) -> {
            final EditText input = new EditText(this);
            // Prefills six hex digits without alpha: 0xFF123456 shows as #123456.
            input.setText(String.format("#%06X", colorList[position] & 0xFFFFFF));
            new AlertDialog.Builder(this).setView(input)
                    .setPositiveButton(android.R.string.ok, (d, which) -> {
                        try {
                            // Only text that Color.parseColor accepts updates the slot and its
                            // preview row; anything else reaches the catch below and the slot
                            // keeps its color.
                            colorList[position] = Color.parseColor(input.getText().toString());
                            adapter.updatePreviewColor(position, view, parent);
                        } catch(IllegalArgumentException | IndexOutOfBoundsException e) {
                            // not a color: the old one stays
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        });
        dialog.show();
    }
}
