/*
 * Checks the two next-bus page parsers against hand-built pages served by a local HTTP server.
 * Each test stores HTML in `page`, asks an API object for the departures of `RideStop(9764)`, and
 * reads back the parsed rows and diagnostics. The server answers every request with whatever
 * `page` holds when the request arrives, so `fetch` must set it before the call. The assertions
 * expect V2 to take the second table on the page and V1 the first table after the "This request
 * was generated" line. Both parsers must read 12-hour times the same way under any default locale.
 */
package com.brabevio.viva.api.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.brabevio.droid.diagnostic.APIDiagnostic;
import com.brabevio.viva.api.INextBusAPI;
import com.brabevio.viva.api.data.NextBusResult;
import com.brabevio.viva.api.data.RideStop;
import com.brabevio.viva.api.data.RideStopInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The page rules of both parsers, each fed a page of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class NextBusParsersTest {

    /**
     * Started once for the whole class and shared by every test; `stopServer` closes it after the
     * last test.
     */
    private static HttpServer server;
    /**
     * Written by the test thread in `fetch` and read by the server's handler thread, hence
     * volatile; it holds the body for the next request.
     */
    private static volatile String page;

    @BeforeClass
    public static void startServer() throws Exception {
        // A backlog of 0 lets the system pick its default queue length.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        // The root context matches every request path, so it does not matter which URL the parser
        // asks for.
        server.createContext("/", exchange -> {
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            // Sending the exact byte count makes a fixed-length reply; an empty page would give 0,
            // which this API treats as a chunked reply of any length.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * A complete one-row table that neither parser should use. V2 tests put it before the real
     * table, and the V1 test places copies before and after the generated-on line, so the row that
     * comes back shows which table was read.
     */
    private static final String DECOY = "<table><tr><th>x</th></tr><tr><td>VIVA PINK</td><td>1</td>"
            + "<td>Pink to Finch Station</td><td>1:00 a.m.</td><td>On Time</td><td>1:00 a.m.</td></tr></table>";

    /**
     * Builds a six-cell row in the page's column order: route, a fixed 9764 cell, direction with a
     * trailing `<br/>`, scheduled time, status and actual time. The tests expect the direction
     * back without the `<br/>`.
     */
    private static String row(String route, String direction, String scheduled, String status, String actual) {
        return "<tr><td>" + route + "</td><td>9764</td><td>" + direction + "<br/></td><td>" + scheduled
                + "</td><td>" + status + "</td><td>" + actual + "</td></tr>";
    }

    /**
     * The page must be set before the request, because the handler reads `page` when the request
     * arrives.
     */
    private static NextBusResult fetch(INextBusAPI api, String html) {
        page = html;
        return api.getNextBusForStop(new RideStop(9764));
    }

    /**
     * Every message is followed by ';', so no diagnostics give "" and one gives "text;". A single
     * equality check therefore covers both the count and the wording.
     */
    private static String messages(NextBusResult result) {
        StringBuilder text = new StringBuilder();
        for (APIDiagnostic diagnostic : result.getAllDiagnostics()) {
            text.append(diagnostic.getMessage()).append(';');
        }
        return text.toString();
    }

    /**
     * Hours and minutes are read in the default time zone without zero padding, so 1:00 comes out
     * as "1:0".
     */
    private static String hhmm(java.util.Date time) {
        return time.getHours() + ":" + time.getMinutes();
    }

    @Test
    public void v2ReadsTheSecondTableAndReportsTimesThatDoNotParse() {
        Context context = RuntimeEnvironment.getApplication();
        NextBusResult result = fetch(new NextBusAPI2Impl(context), "<html><body>" + DECOY + "<table><tr><th>h</th></tr>"
                + row("VIVA BLUE", "Blue to Finch Station", "5:42 p.m.", "Delayed", "5:45 p.m.")
                + row("VIVA RED", "Red to Nowhere", "5:50 p.m.", "", "")
                + row("VIVA PURPLE", "Purple to York U", "soon", "", "")
                + "<tr><td colspan=\"6\">No further service tonight</td></tr></table></body></html>");
        // Three data rows and a one-cell footer go in, and two results are expected back.
        assertEquals(2, result.getAllResults().size());
        RideStopInfo blue = result.getAllResults().get(0);
        assertEquals("VIVA BLUE", blue.getRoute());
        assertEquals("Blue to Finch Station", blue.getDirection());
        // 5:42 p.m. plus twelve hours gives 17:42.
        assertEquals("17:42", hhmm(blue.getScheduledTime()));
        assertEquals("17:45", hhmm(blue.getActualTime()));
        // V2 leaves the status unset even though the row says Delayed.
        assertNull(blue.getStatus());
        // A result whose scheduled time could not be read is still returned, with that time null,
        // rather than dropped.
        assertNull(result.getAllResults().get(1).getScheduledTime());
        assertEquals("A departure time could not be read.;", messages(result));
    }

    @Test
    public void v1ReadsTheFirstTableAfterTheGeneratedLine() {
        Context context = RuntimeEnvironment.getApplication();
        // The pink row appears both before and after the generated-on line, and only the copy
        // after it names Unionville; the orange table further on must be ignored. One pink result
        // with that direction therefore shows that V1 takes the first table after the line.
        NextBusResult result = fetch(new NextBusAPIImpl(context), "<html><body>" + DECOY
                + "<p>This request was generated on today</p>" + DECOY.replace("<table>", "<table class=\"r\">")
                        .replace("Pink to Finch Station", "Pink to Unionville Station")
                + "<table>" + row("VIVA ORANGE", "Orange to Martin Grove", "9:05 a.m.", "", "") + "</table>"
                + "</body></html>");
        assertEquals(1, result.getAllResults().size());
        RideStopInfo pink = result.getAllResults().get(0);
        assertEquals("Pink to Unionville Station", pink.getDirection());
        // Unlike V2, V1 keeps the status text.
        assertEquals("On Time", pink.getStatus());
        assertEquals("1:0", hhmm(pink.getActualTime()));

        // No html wrapper is needed: the marker text followed by the table is enough for V1.
        result = fetch(new NextBusAPIImpl(context), "This request was generated on today<table>"
                + row("VIVA GREEN", "Green to McCowan Road", "25:99 xm", "", "--") + "</table>");
        // An impossible time ("25:99 xm") keeps the row but leaves its scheduled time null. The
        // empty status becomes null, and exactly one diagnostic is reported.
        assertEquals(1, result.getAllResults().size());
        assertNull(result.getAllResults().get(0).getScheduledTime());
        assertNull(result.getAllResults().get(0).getStatus());
        assertEquals("A departure time could not be read.;", messages(result));
    }

    @Test
    public void timesAreReadTheSameWhateverTheDeviceLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        // The previous default is saved so the finally block can restore it for later tests.
        Locale before = Locale.getDefault();
        // A default locale with non-English day-half words would break any parse that follows the
        // default locale, yet the "p.m." times must still come out as 17:xx.
        Locale.setDefault(Locale.KOREA);
        try {
            String table = "<table><tr><th>h</th></tr>"
                    + row("VIVA BLUE", "Blue to Finch Station", "5:42 p.m.", "On Time", "5:45 p.m.") + "</table>";
            NextBusResult v2 = fetch(new NextBusAPI2Impl(context), "<html>" + DECOY + table + "</html>");
            assertEquals("17:42", hhmm(v2.getAllResults().get(0).getScheduledTime()));
            NextBusResult v1 = fetch(new NextBusAPIImpl(context), "This request was generated on today" + table);
            assertEquals("17:45", hhmm(v1.getAllResults().get(0).getActualTime()));
            // Concatenating both message strings checks that neither parser reported anything.
            assertEquals("", messages(v1) + messages(v2));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void aPageWithoutTheTableGivesTheParseDiagnostic() {
        Context context = RuntimeEnvironment.getApplication();
        String parseError = "The trip planner sent a page that could not be read.;";
        // A page with no table at all.
        assertEquals(parseError, messages(fetch(new NextBusAPI2Impl(context), "<html><p>Stop not found</p></html>")));
        // Only the decoy table is present; V2 needs a second table, so a single one counts as
        // unreadable.
        assertEquals(parseError, messages(fetch(new NextBusAPI2Impl(context), "<html>" + DECOY + "</html>")));
        // An empty table and no generated-on line for V1; each of the three pages yields exactly
        // one parse diagnostic.
        assertEquals(parseError, messages(fetch(new NextBusAPIImpl(context), "<html><table></table></html>")));
    }
}
