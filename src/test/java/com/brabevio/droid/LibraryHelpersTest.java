/*
 * Robolectric tests for the shared helpers: XML read and written through a file, time-zone
 * constants, seeding of notification preferences, string lookups with and without an application
 * context, diagnostic severities, and page fetches from a local HTTP server. The string test
 * disposes the shared application context at its start and end, so it neither sees nor leaves that
 * static state for other tests.
 */
package com.brabevio.droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brabevio.droid.diagnostic.APIDiagnostic;
import com.brabevio.droid.diagnostic.APIDiagnosticSeverity;
import com.brabevio.droid.diagnostic.APIException;
import com.brabevio.droid.diagnostic.DiagnosticList;
import com.brabevio.droid.preferences.notifications.NotificationSettingsBuilder;
import com.brabevio.droid.preferences.notifications.NotificationSettingsHelper;
import com.brabevio.droid.utils.ApplicationContext;
import com.brabevio.droid.utils.R;
import com.brabevio.droid.utils.RetrieveURLUtils;
import com.brabevio.droid.utils.xml.XMLUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
public class LibraryHelpersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void xmlIsReadIntoADomAndWrittenBackOut() throws Exception {
        // The DOCTYPE names an external DTD on a reserved host that cannot resolve, yet parsing
        // must still succeed; the ampersand entity checks that text is decoded on read and escaped
        // again on write.
        String xml = "<?xml version=\"1.0\"?><!DOCTYPE stops SYSTEM \"http://example.invalid/stops.dtd\">"
                + "<stops region=\"York\"><stop id=\"9764\">Richmond Hill &amp; Centre</stop><note/></stops>";
        Document dom = XMLUtils.parseCompleteDocument(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        Element root = dom.getDocumentElement();
        assertEquals("York", root.getAttribute("region"));
        Element stop = (Element) root.getElementsByTagName("stop").item(0);
        assertEquals("9764", stop.getAttribute("id"));
        assertEquals("Richmond Hill & Centre", stop.getTextContent());

        // Writing to a real file and parsing it back shows that the written form is complete XML,
        // including the empty note element.
        File file = File.createTempFile("stops", ".xml");
        XMLUtils.serializeDocument(new FileOutputStream(file), dom);
        String written = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(written, written.contains("<stop id=\"9764\">Richmond Hill &amp; Centre</stop>"));
        Document again = XMLUtils.parseCompleteDocument(new FileInputStream(file));
        assertEquals(1, again.getDocumentElement().getElementsByTagName("note").getLength());

        // The unclosed stop element makes the input malformed, and the parser reports this by
        // returning null rather than throwing.
        assertNull(XMLUtils.parseCompleteDocument(new ByteArrayInputStream("<stops><stop></stops>".getBytes())));

        try {
            // This stream fails every block write, so serializeDocument must pass the IOException
            // up; reaching the next line would mean the failure went unreported.
            XMLUtils.serializeDocument(new FileOutputStream(file) {
                @Override
                public void write(byte[] bytes, int offset, int length) throws IOException {
                    throw new IOException("No space left on device");
                }
            }, dom);
            throw new AssertionError("a failed write looked saved");
        } catch (IOException expected) {
        }
    }

    @Test
    public void newfoundlandTimeIsHalfAnHourAheadOfAtlanticTime() {
        // The two zones' standard offsets must differ by 30 minutes, 30 × 60 × 1000 = 1,800,000
        // ms; getRawOffset ignores daylight saving, so the result does not depend on the current
        // date.
        assertEquals(30 * 60 * 1000, TimeZone.getTimeZone(TimeZoneConstants.NEWFOUNDLAND_TIME_ZONE).getRawOffset()
                - TimeZone.getTimeZone(TimeZoneConstants.MARITIME_TIME_ZONE).getRawOffset());
    }

    @Test
    public void notificationSettingsSeedTheDefaultSoundOnce() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Fresh preferences hold no sound; build then stores the default notification sound, not
        // the general default ringtone.
        assertFalse(NotificationSettingsHelper.isDefaultNotificationRingtoneSelected(prefs));
        new NotificationSettingsBuilder(context, null, null).build(prefs);
        assertTrue(NotificationSettingsHelper.isDefaultNotificationRingtoneSelected(prefs));
        assertFalse(NotificationSettingsHelper.isDefaultRingtoneSelected(prefs));

        // A second build keeps a value that is already stored, so the sound chosen here, which
        // reads as silent, survives.
        prefs.edit().putString("Shared_NotifyRingtone", "").commit();
        new NotificationSettingsBuilder(context, null, null).build(prefs);
        assertTrue(NotificationSettingsHelper.isSilentRingtone(prefs));

        // With nothing stored, isVibrateEnabled returns the default passed in; a stored false wins
        // over it.
        assertTrue(NotificationSettingsHelper.isVibrateEnabled(prefs, true));
        prefs.edit().putBoolean("Shared_VibrateOnNotify", false).commit();
        assertFalse(NotificationSettingsHelper.isVibrateEnabled(prefs, true));
    }

    @Test
    public void stringsComeFromTheResourcesOrAreEmpty() {
        // With no context set, getString yields an empty string instead of failing.
        ApplicationContext.dispose();
        assertEquals("", ApplicationContext.getString(R.string.month_May));
        ApplicationContext.setContext(context);
        assertEquals("May", ApplicationContext.getString(R.string.month_May));
        assertSame(context, ApplicationContext.get());
        ApplicationContext.dispose();

        // Months run 1 to 12 and weekdays run 1 (Monday) to 7 (Sunday); numbers outside those
        // ranges give an empty string.
        assertEquals("January", DateStringFactory.getMonthString(context, 1));
        assertEquals("December", DateStringFactory.getMonthString(context, 12));
        assertEquals("", DateStringFactory.getMonthString(context, 0));
        assertEquals("Monday", DateStringFactory.getWeekdayString(context, 1));
        assertEquals("Sunday", DateStringFactory.getWeekdayString(context, 7));
        assertEquals("", DateStringFactory.getWeekdayString(context, 8));
    }

    @Test
    public void onlyErrorDiagnosticsCountAsErrors() {
        // Warning and info entries do not count as errors.
        DiagnosticList list = new DiagnosticList();
        list.getAllDiagnostics().add(new APIDiagnostic("slow", APIDiagnosticSeverity.WARNING));
        list.getAllDiagnostics().add(new APIDiagnostic("fyi", APIDiagnosticSeverity.INFO));
        assertFalse(list.hasDiagnosticErrors());
        APIDiagnostic failed = new APIDiagnostic("failed", APIDiagnosticSeverity.ERROR);
        list.getAllDiagnostics().add(failed);
        assertTrue(list.hasDiagnosticErrors());
        assertEquals(1, list.getAllErrors().size());
        // getAllErrors hands back the error diagnostics themselves, here the one instance that was
        // added.
        assertSame(failed, list.getAllErrors().get(0));

        // The exception starts with the diagnostic it was built from, and addDiagnostic appends a
        // second, giving two.
        APIException exception = new APIException(failed);
        exception.addDiagnostic(new APIDiagnostic("again", APIDiagnosticSeverity.ERROR));
        assertEquals(2, exception.getAllDiagnostics().size());
    }

    @Test
    public void pagesAreFetchedWithTheUserAgent() throws Exception {
        // Binding to port 0 lets the system pick a free port, which is read back below; the
        // handler answers every path with the User-Agent header it received.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("agent=" + exchange.getRequestHeaders().getFirst("User-Agent")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/page";
            assertEquals("agent=StopWatcher/1.0", RetrieveURLUtils.httpGet(url, "StopWatcher/1.0"));
            assertTrue(RetrieveURLUtils.retrieveURL(url).startsWith("agent="));
        } finally {
            server.stop(0);
        }
        try {
            // A string with no protocol is not a URL, so retrieveURL must fail with
            // MalformedURLException before any connection is made.
            RetrieveURLUtils.retrieveURL("nowhere");
            throw new AssertionError("no MalformedURLException");
        } catch (MalformedURLException expected) {
        }
        try {
            // Nothing is expected to listen on this port, so the refused connection must surface
            // as an IOException.
            RetrieveURLUtils.httpGet("http://localhost:1/", "StopWatcher/1.0");
            throw new AssertionError("no IOException");
        } catch (IOException expected) {
        }
    }
}
