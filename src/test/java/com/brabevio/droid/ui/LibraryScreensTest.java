/*
 * Robolectric tests for shared screens and dialogs: the licence list and its detail dialog, the
 * basic text dialog with links, the two dismiss listeners, and the measured width of the
 * upside-down text view.
 */
package com.brabevio.droid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brabevio.droid.preferences.ShowBasicDialogClickListener;
import com.brabevio.droid.ui.activities.LicensesActivity;
import com.brabevio.droid.ui.dialogs.DismissDialogListener;
import com.brabevio.droid.ui.dialogs.DismissDialogViewListener;
import com.brabevio.droid.ui.views.UpsideDownTextView;
import com.brabevio.droid.utils.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {

    /** A caller's licence screen with one package. */
    public static class Licenses extends LicensesActivity {
        @Override
        protected SoftwarePackage[] getSoftware() {
            return new SoftwarePackage[] {new SoftwarePackage(R.string.app_name, R.string.app_author)};
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void licencesAreListedByNameAndATapShowsTheText() {
        Licenses activity = Robolectric.buildActivity(Licenses.class).setup().get();
        assertEquals("Licences", activity.getTitle().toString());
        ListView list = activity.getListView();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("VIVA Next Bus", ((TextView) row.findViewById(R.id.softwareName)).getText().toString());
        // Clicking the row opens a dialog titled with the package name and showing the author
        // string as its message.
        row.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("VIVA Next Bus", shadowOf(dialog).getTitle().toString());
        assertEquals("By Brabevio: http://www.author-site.example/", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void aBasicDialogShowsItsTextWithClickableLinks() {
        Context activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // onPreferenceClick returns true to mark the click as handled, and here it works with a
        // null preference.
        assertTrue(new ShowBasicDialogClickListener(activity, R.string.prefs_author, R.string.app_author)
                .onPreferenceClick(null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("About the author", shadowOf(dialog).getTitle().toString());
        TextView text = dialog.findViewById(R.id.prefs_basic_dialog);
        // Exactly one link span must be found in the shown text, carrying the address from the
        // author string.
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("http://www.author-site.example/", links[0].getURL());
    }

    @Test
    public void dismissListenersCloseTheirDialog() {
        Context activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        AlertDialog alert = new AlertDialog.Builder(activity).setPositiveButton("OK", new DismissDialogListener()).show();
        // An alert dialog button delivers its click through a message on the main looper, so the
        // looper is idled before the check.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());

        Dialog dialog = new Dialog(activity);
        dialog.show();
        View close = new View(activity);
        close.setOnClickListener(new DismissDialogViewListener(dialog));
        // The view listener dismisses at once, so no idle is needed.
        close.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void upsideDownTextIsAsWideAsItsTextSize() {
        UpsideDownTextView view = new UpsideDownTextView(context);
        view.setText("601");
        // A 24.4 px text size gives a measured width of 25, so the size is rounded up to whole
        // pixels, not rounded to nearest or truncated.
        view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 24.4f);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        assertEquals(25, view.getMeasuredWidth());
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Drawing checks that the rotated text renders without error; the height is at least 1
        // because a bitmap cannot have zero height.
        view.draw(new Canvas(Bitmap.createBitmap(25, Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888)));
    }
}
