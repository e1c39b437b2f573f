/*
 * Stand-in for the servers that can't be had here: AWS Lambda running the app's functions, and
 * Datadog's logs intake. One HTTP server on this machine's loopback address, on a free port. Every
 * answer is computed from its input and the places of places.csv beside this file; a request that
 * it can't read is a function error, answered as Lambda does, with the X-Amz-Function-Error header.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CloudStandIn {

    private static final double EARTH_RADIUS_METRES = 6371000;
    private static final double SPEED_METRES_PER_SECOND = 40 / 3.6;

    private final Gson gson = new Gson();
    private final HttpServer server;
    /** name, type, lat, lng, address, city, country. */
    private final List<String[]> places = new ArrayList<>();
    private final Map<String, List<Object>> tripLocations = new ConcurrentHashMap<>();
    private final List<Map<?, ?>> logs = new CopyOnWriteArrayList<>();

    public CloudStandIn() throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                CloudStandIn.class.getResourceAsStream("places.csv"), StandardCharsets.UTF_8))) {
            reader.lines().skip(1).forEach(line -> places.add(line.split(",")));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/2015-03-31/functions/", this::invoke);
        // Takes any body as one log object and answers 200 with {} without checking an API key;
        // Datadog's intake requires a DD-API-KEY header and answers accepted logs with 202.
        server.createContext("/api/v2/logs", exchange -> {
            logs.add(gson.fromJson(read(exchange), Map.class));
            reply(exchange, "{}", false);
        });
        server.start();
    }

    /** The address that both settings, lambda.endpoint and datadog.intake, start with. */
    public String address() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    /** Each log that the intake got, in order. */
    public List<Map<?, ?>> logs() {
        return logs;
    }

    public void stop() {
        server.stop(0);
    }

    private void invoke(HttpExchange exchange) throws IOException {
        String function = exchange.getRequestURI().getPath().split("/")[3];
        String body = read(exchange);
        try {
            reply(exchange, gson.toJson(answer(function, gson.fromJson(body, Map.class))), false);
        } catch (RuntimeException e) {
            // Lambda's error payload for an unhandled error also carries errorType and stackTrace;
            // this one carries only errorMessage.
            reply(exchange, gson.toJson(Map.of("errorMessage", String.valueOf(e))), true);
        }
    }

    private Object answer(String function, Map<?, ?> in) {
        switch (function) {
            case "PlaceApi":
            case "placeapitest": {
                double lat = number(in, "latitude");
                double lng = number(in, "longitude");
                double radius = number(in, "radius");
                List<Object> found = new ArrayList<>();
                for (String[] place : places) {
                    double distance = distance(lat, lng, Double.parseDouble(place[2]), Double.parseDouble(place[3]));
                    if (distance <= radius && place[1].equals(in.get("type"))) {
                        Map<String, Object> row = place(place);
                        row.put("distance", Math.round(distance));
                        found.add(row);
                    }
                }
                return found;
            }
            case "DirectionApi_v3_3":
            case "OsDirectionApi":
            case "DistanceApi_v3_3":
            case "OsDistanceApi": {
                List<double[]> route = new ArrayList<>();
                route.add(new double[]{number(in, "origin_lat"), number(in, "origin_lng")});
                if (in.get("value") != null) {
                    for (Object point : (List<?>) in.get("value")) {
                        route.add(new double[]{number((Map<?, ?>) point, "lat"), number((Map<?, ?>) point, "lng")});
                    }
                }
                route.add(new double[]{number(in, "destination_lat"), number(in, "destination_lng")});
                double metres = 0;
                for (int i = 1; i < route.size(); i++) {
                    metres += distance(route.get(i - 1)[0], route.get(i - 1)[1], route.get(i)[0], route.get(i)[1]);
                }
                Map<String, Object> result = new LinkedHashMap<>();
                if (function.contains("Direction")) {
                    result.put("route", route);
                }
                result.put("distance", Math.round(metres));
                result.put("duration", Math.round(metres / SPEED_METRES_PER_SECOND));
                return result;
            }
            case "GeocodeApi_v3_3": {
                List<Object> found = new ArrayList<>();
                for (String[] place : places) {
                    if (contains(place[4], in.get("address")) && contains(place[5], in.get("city"))
                            && contains(place[6], in.get("country"))) {
                        found.add(place(place));
                    }
                }
                return found;
            }
            case "DriverLocation_v3_3": {
                number(in, "lat");
                number(in, "long");
                String trip = String.valueOf(in.get("trip_id"));
                List<Object> kept = tripLocations.computeIfAbsent(trip, key -> new CopyOnWriteArrayList<>());
                kept.add(in);
                return Map.of("trip_id", trip, "locations", kept);
            }
            default:
                // An unknown function becomes a function error with status 200 here, while Lambda
                // answers a function that doesn't exist with 404.
                throw new IllegalArgumentException("No function " + function);
        }
    }

    private static Map<String, Object> place(String[] place) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("name", place[0]);
        row.put("type", place[1]);
        row.put("lat", Double.parseDouble(place[2]));
        row.put("lng", Double.parseDouble(place[3]));
        row.put("address", place[4] + ", " + place[5] + ", " + place[6]);
        return row;
    }

    private static boolean contains(String column, Object given) {
        return given == null || column.toLowerCase().contains(given.toString().toLowerCase());
    }

    /** Reads a coordinate or radius, sent as a number or as text; "null" or a missing key throws. */
    private static double number(Map<?, ?> in, String key) {
        return Double.parseDouble(String.valueOf(in.get(key)));
    }

    /** The great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(a));
    }

    private static String read(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, String json, boolean functionError) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        if (functionError) {
            exchange.getResponseHeaders().set("X-Amz-Function-Error", "Unhandled");
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
