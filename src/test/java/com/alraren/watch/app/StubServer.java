package com.alraren.watch.app;

import android.os.Looper;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in watch server (stubs/server) once, in its own process, for the tests that talk to it. */
public final class StubServer {

    private static Process process;

    public static synchronized void start() throws Exception {
        // each Robolectric sandbox loads this class anew, so the JVM-wide mark tells the server already runs
        if (process != null || System.getProperty("stub.server.running") != null) return;
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "-Djdk.net.hosts.file=" + System.getProperty("jdk.net.hosts.file"), "-cp", System.getProperty("java.class.path"), "watchserver.WatchServer",
                "8080", "1883", System.getProperty("stub.keystore"), "changeit", System.getProperty("stub.content"))
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            process.destroy();
            try {
                process.waitFor();
            } catch (InterruptedException ignored) {
            }
        }));
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = out.readLine()) != null && !line.contains("watch server ready")) {
            System.out.println(line);
        }
        if (line == null) throw new IllegalStateException("the stand-in server did not start");
        System.setProperty("stub.server.running", "true");
        new Thread(() -> out.lines().forEach(System.out::println)).start();
    }

    /** A stub-only call (what a watch reports) or any call, JSON in, JSON out. */
    public static JSONObject call(String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://app.watch-api.example:8080/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }

    /** Runs the main looper until the condition holds (callbacks of the HTTP clients arrive there). */
    public static void idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private StubServer() {
    }
}
