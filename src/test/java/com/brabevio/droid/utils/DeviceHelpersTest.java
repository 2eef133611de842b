/*
 * Robolectric tests for helpers that read device state: ringtone listing from the media store,
 * device identifiers, the active network, density conversion and installed-package lookups. Each
 * test sets up the device part it needs, through Robolectric shadows or a fake content provider,
 * before calling the helper.
 */
package com.brabevio.droid.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.brabevio.droid.utils.data.RingtoneInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The helpers that read the device, each given the device's part by Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHelpersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The device's media store, holding three system sounds and no sounds of the user's. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor sounds = new MatrixCursor(projection);
            // Only internal-storage queries get rows, so the list of the user's own sounds is
            // empty.
            String[] titles = uri.getPath().contains("/internal/") ? new String[] {"Pulse", "Chime", "Zebra"} : new String[0];
            for (int i = 0; i < titles.length; i++) {
                List<Object> row = new ArrayList<Object>();
                for (String column : projection) {
                    // Ids run 1, 2, 3 in row order, and every other requested column gets the
                    // title.
                    row.add(column.equals("_id") ? (Object) (i + 1) : titles[i]);
                }
                sounds.addRow(row);
            }
            return sounds;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void ringtonesAreListedByTitle() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        List<String> titles = new ArrayList<String>();
        List<Uri> uris = new ArrayList<Uri>();
        // The provider returns Pulse, Chime, Zebra in that order, so the alphabetical result shows
        // that the helper itself sorts by title.
        for (RingtoneInfo info : RingtoneHelper.getAllNotificationRingtones(context)) {
            titles.add(info.getTitle());
            uris.add(info.getURI());
        }
        assertEquals(List.of("Chime", "Pulse", "Zebra"), titles);
        // Each sound's own row: the table's URI with that row's id.
        Uri table = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
        // Sorting by title gives ids 2, 1, 3, because Chime is row 2, Pulse row 1 and Zebra row 3.
        assertEquals(List.of(ContentUris.withAppendedId(table, 2), ContentUris.withAppendedId(table, 1),
                ContentUris.withAppendedId(table, 3)), uris);
    }

    @Test
    public void deviceIdsFallBackWhenTheDeviceHasNone() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Reading the telephony id needs this permission; with no id, the helper returns
        // NULL_DEVICE_ID instead of null.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(telephony).setDeviceId(null);
        assertEquals(DeviceUtils.NULL_DEVICE_ID, DeviceUtils.getTelephonyDeviceID(context));
        shadowOf(telephony).setDeviceId("356938035643809");
        assertEquals("356938035643809", DeviceUtils.getTelephonyDeviceID(context));

        // A missing secure-settings id likewise falls back to NULL_DEVICE_ID.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        assertEquals(DeviceUtils.NULL_DEVICE_ID, DeviceUtils.getDeviceID(context));
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals("9774d56d682e549c", DeviceUtils.getDeviceID(context));
    }

    @Test
    public void theConnectionTypeFollowsTheActiveNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the type is UNKNOWN and there is no data connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(ConnectionUtils.ConnectionProtocol.UNKNOWN, ConnectionUtils.getCurrentConnectionType(context));
        assertFalse(DeviceUtils.hasConnectedDataConnection(context));

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(ConnectionUtils.ConnectionProtocol.WIFI, ConnectionUtils.getCurrentConnectionType(context));
        assertTrue(ConnectionUtils.isNetworkAvailable(context));

        // A mobile network that is still connecting gives type MOBILE but is not available, so
        // availability needs a connected network, not just an active one.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTING));
        assertEquals(ConnectionUtils.ConnectionProtocol.MOBILE, ConnectionUtils.getCurrentConnectionType(context));
        assertFalse(ConnectionUtils.isNetworkAvailable(context));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void pixelsForDipsRoundUpOrTruncate() {
        // At hdpi one dp is 1.5 px, so 3 dp is 4.5 px: getPixelsForDP rounds this up to 5, and
        // convertDipsToPixels truncates it to 4.
        assertEquals(5, DeviceUtils.getPixelsForDP(context, 3));
        assertEquals(4, ScreenUtils.convertDipsToPixels(3, context));
    }

    @Test
    public void packagesAreLookedUpByName() {
        // The test application's own package reports version name 2.2 and code 6; an absent
        // package counts as not installed and gives UNKNOWN_PACKAGE_VERSION.
        assertTrue(DeviceUtils.isApplicationInstalled(context, "com.brabevio.viva"));
        assertEquals("2.2", DeviceUtils.getVersionName(context, "com.brabevio.viva"));
        assertEquals(6, DeviceUtils.getVersionCode(context, "com.brabevio.viva"));
        assertFalse(DeviceUtils.isApplicationInstalled(context, "com.example.absent"));
        assertEquals(DeviceUtils.UNKNOWN_PACKAGE_VERSION, DeviceUtils.getVersionCode(context, "com.example.absent"));
    }
}
