/*
 * Stands in for the more-apps web service (Admin/api/*.php and darkshadowservice/image_fetch.php),
 * which cannot be had: a small server on the JDK's own HTTP server that serves the categories and
 * apps of apps.json (beside this file) and records the install counts sent to it.
 */
package com.gartavo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class AppsServer {

    /** Read relative to the project folder, where the tests and the README command run. */
    public static final String DATA_FILE = "stubs/com/gartavo/server/apps.json";
    public static final String STATUS_SUCCESS = "1";

    private final HttpServer server;
    private final JsonObject data;
    private final List<Map<String, String>> installCounts = Collections.synchronizedList(new ArrayList<>());

    public AppsServer(int port, File dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Admin/api/getAppCategory.php", ex -> reply(ex, 200, result(data.get("categories"))));
        server.createContext("/Admin/api/getAppListByCategoryId.php", ex -> {
            Map<String, String> form = form(ex, "cat_id", "app_acc_id");
            if (form == null) return;
            JsonArray apps = new JsonArray();
            for (JsonElement app : data.getAsJsonArray("apps")) {
                if (app.getAsJsonObject().get("cat_id").getAsString().equals(form.get("cat_id"))) apps.add(app);
            }
            reply(ex, 200, result(apps));
        });
        server.createContext("/Admin/api/AppDownloadInfo.php", ex -> {
            Map<String, String> form = form(ex, "app_name", "app_icon", "package_name", "app_acc_id");
            if (form == null) return;
            installCounts.add(form);
            reply(ex, 200, message("App install recorded"));
        });
        server.createContext("/darkshadowservice/image_fetch.php", ex -> reply(ex, 200, data.get("image_fetch").toString()));
        server.createContext("/images/", ex -> {
            byte[] png = png(0x4A90D9, 64);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(png); }
        });
    }

    public void start() { server.start(); }

    public void stop() { server.stop(0); }

    public int getPort() { return server.getAddress().getPort(); }

    public String getBaseUrl() { return "http://127.0.0.1:" + getPort() + "/"; }

    /** The form fields of each install count received, oldest first. */
    public List<Map<String, String>> getInstallCounts() { return new ArrayList<>(installCounts); }

    private JsonObject message(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", STATUS_SUCCESS);
        reply.addProperty("message", message);
        return reply;
    }

    private String result(JsonElement result) {
        JsonObject reply = message("ok");
        reply.add("result", result);
        return reply.toString();
    }

    /** The POSTed form, or null after refusing the request when it is not a POST or lacks a field. */
    private Map<String, String> form(HttpExchange ex, String... fields) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        for (String field : fields) {
            if (!ex.getRequestMethod().equals("POST") || form.get(field) == null || form.get(field).isEmpty()) {
                JsonObject refused = new JsonObject();
                refused.addProperty("status", "0");
                refused.addProperty("message", "missing " + field);
                reply(ex, 400, refused.toString());
                return null;
            }
        }
        return form;
    }

    /** Sends JSON; "{base}" in it becomes this server's URL, so image links point back here. */
    private void reply(HttpExchange ex, int code, Object json) throws IOException {
        byte[] body = json.toString().replace("{base}", getBaseUrl()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** A one-colour square PNG. */
    private static byte[] png(int rgb, int size) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) for (int x = 0; x < size; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** Usage: AppsServer [port, default 8080] [data file, default DATA_FILE] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        AppsServer server = new AppsServer(port, new File(args.length > 1 ? args[1] : DATA_FILE));
        server.start();
        System.out.println("More-apps server on " + server.getBaseUrl());
    }
}
