/*
 * Stand-in for the trip planner's next-bus server, which can't be had here. It answers the app's
 * next-bus requests (V1 and V2) for the stops of src/main/res/xml/bus_stops.xml from its own
 * timetable (timetable.txt beside this file), and writes the departures in the page shape that
 * both of the app's parsers read.
 *
 * Start it alone from the project folder (port 80 needs root):
 *     java stubs/server/tripplanner/TripPlannerServer.java [port]
 */
package tripplanner;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TripPlannerServer {

    /** Departures due within this many minutes carry a status and an actual time. */
    static final int TRACKED_MINUTES = 30;
    static final int MINUTES_PER_DAY = 24 * 60;

    /** One line of the timetable: a route in one direction, and when it reaches each stop. */
    static class Line {
        String route;
        String direction;
        int headway;
        int delay;
        Map<String, Integer> offsets = new HashMap<String, Integer>();
    }

    /** One departure from a stop, in minutes after the requested time's midnight. */
    static class Departure {
        Line line;
        int minute;
    }

    protected final Map<String, String> fStopNames = new LinkedHashMap<String, String>();
    protected final List<Line> fLines = new ArrayList<Line>();
    protected HttpServer fServer;

    public TripPlannerServer(File stops, File timetable) throws Exception {
        NodeList stopElements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stops)
                .getElementsByTagName("Stop");
        for (int i = 0; i < stopElements.getLength(); i++) {
            Element stop = (Element) stopElements.item(i);
            fStopNames.put(stop.getAttribute("id"), stop.getAttribute("name"));
        }
        for (String row : Files.readAllLines(timetable.toPath(), StandardCharsets.UTF_8)) {
            if (row.trim().isEmpty() || row.startsWith("#")) {
                continue;
            }
            String[] columns = row.split("\\|");
            Line line = new Line();
            line.route = columns[0].trim();
            line.direction = columns[1].trim();
            line.headway = Integer.parseInt(columns[2].trim());
            line.delay = Integer.parseInt(columns[3].trim());
            for (String stopOffset : columns[4].trim().split("\\s+")) {
                String[] parts = stopOffset.split(":");
                line.offsets.put(parts[0], Integer.parseInt(parts[1]));
            }
            fLines.add(line);
        }
    }

    /** The next count departures from a stop at or after the given minute of the day, soonest first. */
    public List<Departure> nextDepartures(String stop, int fromMinute, int count) {
        List<Departure> next = new ArrayList<Departure>();
        for (Line line : fLines) {
            Integer offset = line.offsets.get(stop);
            if (offset == null) {
                continue;
            }
            // The first trip whose arrival here is not before fromMinute; later ones follow every
            // headway, into the next day where needed.
            int minute = offset + Math.floorDiv(fromMinute - offset + line.headway - 1, line.headway) * line.headway;
            for (int i = 0; i < count; i++, minute += line.headway) {
                Departure departure = new Departure();
                departure.line = line;
                departure.minute = minute;
                next.add(departure);
            }
        }
        next.sort((a, b) -> a.minute - b.minute);
        return next.size() > count ? next.subList(0, count) : next;
    }

    /** Writes a time of day as the trip planner does, e.g. "5:42 p.m.". */
    static String formatTime(int minute) {
        minute = Math.floorMod(minute, MINUTES_PER_DAY);
        int hour = minute / 60 % 12 == 0 ? 12 : minute / 60 % 12;
        return String.format("%d:%02d %s", hour, minute % 60, minute < 12 * 60 ? "a.m." : "p.m.");
    }

    /** The page for one request: the stop's own table, then the departures table. */
    public String page(Map<String, String> query) {
        String stop = query.getOrDefault("StopAbbr", "");
        String name = fStopNames.get(stop);
        if (name == null) {
            return "<html><body><p>Stop " + escape(stop) + " was not found.</p></body></html>";
        }
        int count = Integer.parseInt(query.getOrDefault("NumStopTimes", "5"));
        LocalTime now = LocalTime.now();
        int nowMinute = now.getHour() * 60 + now.getMinute();
        // V1 asks for a time of its own: an hour of 1 to 12, its minute and a or p.
        int fromMinute = nowMinute;
        if (query.containsKey("TimeHour")) {
            fromMinute = Integer.parseInt(query.get("TimeHour")) % 12 * 60
                    + Integer.parseInt(query.get("TimeMinute"))
                    + ("p".equals(query.get("Meridiem")) ? 12 * 60 : 0);
        }

        StringBuilder html = new StringBuilder("<html><body>\n<table><tr><td>Stop ")
                .append(stop).append(": ").append(escape(name)).append("</td></tr></table>\n")
                .append("<p>This request was generated on ").append(LocalDate.now())
                .append(" at ").append(formatTime(nowMinute)).append("</p>\n<table>\n")
                .append("<tr><th>Route</th><th>Stop</th><th>Direction</th><th>Scheduled</th>")
                .append("<th>Status</th><th>Actual</th></tr>\n");
        for (Departure departure : nextDepartures(stop, fromMinute, count)) {
            boolean tracked = departure.minute - nowMinute <= TRACKED_MINUTES;
            html.append("<tr><td>").append(departure.line.route).append("</td><td>").append(stop)
                    .append("</td><td>").append(escape(departure.line.direction)).append("<br/></td><td>")
                    .append(formatTime(departure.minute)).append("</td><td>")
                    .append(tracked ? (departure.line.delay > 0 ? "Delayed" : "On Time") : "")
                    .append("</td><td>")
                    .append(tracked ? formatTime(departure.minute + departure.line.delay) : "")
                    .append("</td></tr>\n");
        }
        return html.append("</table>\n</body></html>\n").toString();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;");
    }

    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(pair.substring(0, equals),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    protected void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        try {
            body = page(parseQuery(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            body = ("<html><body><p>Bad request: " + escape(String.valueOf(e.getMessage()))
                    + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void start(int port) throws IOException {
        fServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        fServer.createContext("/hiwire", this::handle);
        fServer.start();
    }

    public void stop() {
        fServer.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        TripPlannerServer server = new TripPlannerServer(new File("src/main/res/xml/bus_stops.xml"),
                new File("stubs/server/tripplanner/timetable.txt"));
        server.start(port);
        System.out.println("Trip planner stand-in listening on 127.0.0.1:" + port);
    }
}
