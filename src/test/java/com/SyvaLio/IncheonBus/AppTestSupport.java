package com.SyvaLio.IncheonBus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;

import com.SyvaLio.IncheonBus.Common.DBManager;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Shared test plumbing: the test's own local server, the proxy settings, the main looper, the DB. */
public final class AppTestSupport {
    static {
        // Retrofit posts its callbacks to the main looper, as on a phone, only on "Dalvik".
        System.setProperty("java.vm.name", "Dalvik");
    }

    /** Answers by path, whatever the host, and keeps each request line's path and query. */
    public static final class Server {
        public final Map<String, String[]> answers = new ConcurrentHashMap<>();
        public final List<String> requests = new CopyOnWriteArrayList<>();
        private final HttpServer httpServer;

        Server() throws IOException {
            httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            httpServer.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                String query = exchange.getRequestURI().getRawQuery();
                requests.add(query == null ? path : path + "?" + query);
                String[] answer = answers.getOrDefault(path, new String[]{"404", ""});
                byte[] body = answer[1].getBytes(StandardCharsets.UTF_8);
                if (answer[0].equals("0")) {
                    if (body.length > 0) {
                        exchange.sendResponseHeaders(200, 0);
                        exchange.getResponseBody().write(body);
                        exchange.getResponseBody().flush();
                    }
                    throw new IOException("cut off");
                }
                exchange.sendResponseHeaders(Integer.parseInt(answer[0]), body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            httpServer.start();
            useServer(httpServer.getAddress().getPort());
        }

        public Server answer(String path, String body) {
            answers.put(path, new String[]{"200", body});
            return this;
        }

        public Server fail(String path) {
            answers.put(path, new String[]{"503", "down"});
            return this;
        }

        /** Sends only the given start of an answer, then the connection drops, as on a network error. */
        public Server cut(String path, String sentPart) {
            answers.put(path, new String[]{"0", sentPart});
            return this;
        }

        /** Closes the screens the test opened, so that none of their timers reaches the next test. */
        public void stop() {
            for (ActivityController<?> controller : OPENED) {
                controller.pause().stop().destroy();
            }
            OPENED.clear();
            httpServer.stop(0);
        }
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Opens a screen as the app does (intent may be null), to be closed by Server.stop. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    public static Server startServer() throws IOException {
        return new Server();
    }

    /** Every http:// request of the app goes to this machine's port, whatever host it names. */
    public static void useServer(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Runs the main looper until the condition holds; network and timer threads post to it. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Lets the next frame draw, and gives the number of rows the list view shows. */
    public static int shownRows(ListView listView) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return listView.getChildCount();
    }

    /** Writes the downloaded-DB file the app reads: each row is its columns' values in order. */
    public static void writeDb(Context context, String[][] stations, String[][] routes) {
        DBManager.setDBPath(context);
        context.deleteFile(DBManager.DB_NAME);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH, null);
        db.execSQL("CREATE TABLE station (station_id TEXT, station_number TEXT, station_name TEXT, next_station_name TEXT, latitude TEXT, longitude TEXT)");
        db.execSQL("CREATE TABLE route (route_id TEXT, route_number TEXT, route_direction TEXT, route_type TEXT, route_color TEXT)");
        for (String[] row : stations) {
            db.execSQL("INSERT INTO station VALUES (?, ?, ?, ?, ?, ?)", row);
        }
        for (String[] row : routes) {
            db.execSQL("INSERT INTO route VALUES (?, ?, ?, ?, ?)", row);
        }
        db.close();
    }
}
