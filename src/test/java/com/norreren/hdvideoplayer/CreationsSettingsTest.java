/*
 * Robolectric tests for two screens reached by clicking buttons on Main2Activity: the saved-images
 * list and the settings screen. The creations test writes files under DIR and checks which ones
 * are listed and how their names and sizes show. It then drives zoom, share and confirmed delete,
 * including the toast when the list empties. A second test pins the size units at their
 * boundaries. The settings test checks that clicks store flags through PrefsHelper and tick the
 * boxes, that the resume choice is stored from a list dialog, that a new instance reads the values
 * back, and the result set on back.
 */
package com.norreren.hdvideoplayer;

import static com.norreren.hdvideoplayer.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norreren.hdvideoplayer.Splash.Main2Activity;
import com.norreren.hdvideoplayer.Ui.Activityes1.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import app.util.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class CreationsSettingsTest {
    /**
     * PlayerTest saves screenshots under a folder of the same name, and MyCreationActivity then
     * lists them; files put here are what the creations screen reads.
     */
    static final String DIR = "XX Video Player/";

    /** The screen that the menu (Main2Activity) button opens. */
    static <T extends Activity> T fromMenu(int button, Class<T> type) {
        // setup() runs the menu activity to resumed so its views exist. The click must start the
        // next screen, and the captured intent is then passed to start() with the expected type.
        Robolectric.buildActivity(Main2Activity.class).setup().get().findViewById(button).performClick();
        return start(nextStarted(), type);
    }

    static View row(RecyclerView rv, int i) {
        // Rows exist as children only after a layout pass, so each lookup lays the list out first.
        // getChildAt returns null past the last row, which the final assert relies on.
        layout(rv);
        return rv.getChildAt(i);
    }

    static void delete(RecyclerView rv, int button) {
        // Always deletes the first row. The main looper is idled after the dialog button so that
        // work posted by the click runs before the caller checks.
        row(rv, 0).findViewById(R.id.imgDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void creationsListZoomShareDelete() throws Exception {
        host();
        // a is 3000 bytes and b is 2000. c.jpg and d.txt are also written, yet the assert below
        // expects only b then a in the list.
        File a = file(DIR + "a.png", 3000), b = file(DIR + "b.jpg", 2000);
        file(DIR + "c.jpg", 1024);
        file(DIR + "d.txt", 5000);
        RecyclerView rv = fromMenu(R.id.creation, MyCreationActivity.class).recyclerView;
        assertEquals(List.of(b.getPath(), a.getPath()), MyCreationActivity.imagePaths);
        assertEquals("Name  :  a.png", text(row(rv, 1), R.id.txtTitle));
        // 3000 / 1024 = 2.9297, shown rounded to two decimals as 2.93.
        assertEquals("Size  :  2.93 KiB", text(row(rv, 1), R.id.img_size));
        row(rv, 1).findViewById(R.id.iv_creationimage).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        // Reads the zoom view's private mUri field by reflection to see which image it was given.
        assertEquals(Uri.parse(a.getPath()), ReflectionHelpers.getField(zoom.findViewById(R.id.iv_creationzoom), "mUri"));
        row(rv, 1).findViewById(R.id.imgShare).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(a), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Cancel leaves b on disk and both rows in place.
        delete(rv, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(b.exists());
        assertEquals(2, rv.getAdapter().getItemCount());
        delete(rv, AlertDialog.BUTTON_POSITIVE);
        assertFalse(b.exists());
        assertEquals("Name  :  a.png", text(row(rv, 0), R.id.txtTitle));
        assertEquals(1, rv.getChildCount());
        // No toast appears while rows remain; only deleting the last image gives the empty
        // message.
        assertNull(ShadowToast.getTextOfLatestToast());
        delete(rv, AlertDialog.BUTTON_POSITIVE);
        assertFalse(a.exists());
        assertNull(row(rv, 0));
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void creationSizeUnits() throws Exception {
        host();
        MyCreationActivity m = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        // Each unit is used only above the one before it. 1048576 bytes is exactly 1 MiB yet shows
        // as 1024 KiB, and 1024 bytes stays in B. Meanwhile 2621440 / 1048576 = 2.5 and 1536 /
        // 1024 = 1.5.
        String[] expect = {"2.5 MiB", "1024 KiB", "1.5 KiB", "1024 B"};
        int[] sizes = {2621440, 1048576, 1536, 1024};
        // Paths go straight into the static list without any folder scan, so notifyDataSetChanged
        // is what makes the rows appear.
        for (int i = 0; i < 4; i++) MyCreationActivity.imagePaths.add(file(DIR + i + ".jpg", sizes[i]).getPath());
        m.adapter.notifyDataSetChanged();
        for (int i = 0; i < 4; i++) assertEquals("Size  :  " + expect[i], text(row(m.recyclerView, i), R.id.img_size));
    }

    /** Clicks the view, then checks the stored value and the box. */
    static void click(Activity s, int id, String key, String stored, int box, boolean checked) {
        s.findViewById(id).performClick();
        assertEquals(stored, PrefsHelper.getString(s, key));
        assertEquals(checked, ((CheckBox) s.findViewById(box)).isChecked());
    }

    @Test
    public void settingsAreStoredAndShown() {
        host();
        SettingActivity11 s = fromMenu(R.id.setting, SettingActivity11.class);
        assertFalse(((CheckBox) s.findViewById(R.id.last_check)).isChecked());
        assertTrue(((CheckBox) s.findViewById(R.id.check_folders)).isChecked());
        // The row and its box share one key. Clicking the row sets "1", and clicking the box flips
        // the value between "0" and "1".
        click(s, R.id.last_play, "last_played", "1", R.id.last_check, true);
        click(s, R.id.last_check, "last_played", "0", R.id.last_check, false);
        click(s, R.id.last_check, "last_played", "1", R.id.last_check, true);
        // AUTO_ROTATED1 runs opposite to its box: stored "1" leaves check_folders unchecked and
        // "0" checks it, matching the checked default seen above.
        click(s, R.id.folder_layout, "AUTO_ROTATED1", "1", R.id.check_folders, false);
        click(s, R.id.check_folders, "AUTO_ROTATED1", "0", R.id.check_folders, true);
        click(s, R.id.folder_layout, "AUTO_ROTATED1", "1", R.id.check_folders, false);
        MaterialDialog md = resume(s);
        assertEquals("Resume", md.getTitleView().getText().toString());
        // The list starts on index 0. Picking item 1 stores "1" under SHOW_RESUME1 and dismisses
        // the dialog.
        assertEquals(0, md.getSelectedIndex());
        md.getRecyclerView().getChildAt(1).performClick();
        assertEquals("1", PrefsHelper.getString(s, "SHOW_RESUME1"));
        assertFalse(md.isShowing());
        // A fresh instance must show the stored values, which proves the screen reads them on
        // start and not only on click.
        s = Robolectric.buildActivity(SettingActivity11.class).setup().get();
        assertTrue(((CheckBox) s.findViewById(R.id.last_check)).isChecked());
        assertFalse(((CheckBox) s.findViewById(R.id.check_folders)).isChecked());
        assertEquals(1, resume(s).getSelectedIndex());
        s.onBackPressed();
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        // getBooleanExtra falls back to true here, so false proves the extra "a" is present and
        // set to false.
        assertFalse(shadowOf(s).getResultIntent().getBooleanExtra("a", true));
    }

    static MaterialDialog resume(Activity s) {
        s.findViewById(R.id.resume_layout).performClick();
        MaterialDialog md = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Lays out the dialog's list so its rows can be clicked and their selection read.
        layout(md.getRecyclerView());
        return md;
    }
}
