/*
 * Owns the backend process that the tests' HTTP calls reach. start launches it at most once and
 * blocks until it prints READY. A daemon thread copies every output line into log, which requests
 * then counts. resetData, settings and setSetting edit the served files between tests. idleUntil
 * advances the main looper alongside real time, so answers from background HTTP threads are
 * delivered.
 */
package com.zenrevik.videochat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * Starts stubs/server/Server.java (the stand-in ad backend) as a child JVM on a copy of its data
 * (server.data), which tests may edit; stops it by its pid, keeps its request log, and waits for
 * its answers to reach the app's main looper.
 */
final class StandInServer {
    /**
     * Set only by start and cleared by stop. It also stays null when an already-running server is
     * reused, and stop then does nothing.
     */
    private static Process process;
    /**
     * Copy-on-write because the pump thread appends while test threads stream the list in
     * requests.
     */
    static final List<String> log = new CopyOnWriteArrayList<>();

    static synchronized void start() throws Exception {
        // Repeat calls return at once, so any test can call start.
        if (process != null) {
            return;
        }
        // When both ports already answer, that server is reused and no output is read, so log gets
        // no lines from it.
        if (isListening(443) && isListening(80)) {
            System.out.println("[StandInServer] ports 443/80 already served, reusing");
            return;
        }
        // Copies fresh data before launch, so the child starts on the unedited files.
        resetData();
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The java launcher runs the single source file directly. The keystore, its password and
        // the data directory come from system properties.
        ProcessBuilder pb = new ProcessBuilder(java, System.getProperty("server.src"),
                System.getProperty("server.keystore"), System.getProperty("server.storepass"), System.getProperty("server.data"));
        // Merging stderr lets one reader see every line and keeps the child from blocking on an
        // unread error pipe.
        pb.redirectErrorStream(true);
        process = pb.start();
        CountDownLatch ready = new CountDownLatch(1);
        Thread pump = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null; ) {
                    System.out.println("[server] " + line);
                    log.add(line);
                    // The first line starting with READY releases the wait in start, and later
                    // ones change nothing.
                    if (line.startsWith("READY")) {
                        ready.countDown();
                    }
                }
            } catch (Exception ignored) {
            }
        }, "server-log");
        pump.setDaemon(true);
        pump.start();
        // Stops the child when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(StandInServer::stop));
        // No READY within 60 s, or a child that already exited, kills any leftover process and
        // fails.
        if (!ready.await(60, TimeUnit.SECONDS) || !process.isAlive()) {
            stop();
            throw new IllegalStateException("stand-in server did not start");
        }
    }

    static synchronized void stop() {
        if (process == null) {
            return;
        }
        // Asks the child to exit first, and kills it forcibly if it is still alive after 5 s.
        process.destroy();
        try {
            if (!process.waitFor(5, TimeUnit.SECONDS)) {
                process.destroyForcibly().waitFor();
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag, so callers can still see it.
            Thread.currentThread().interrupt();
        }
        process = null;
    }

    /**
     * Runs the main looper in 50 ms steps of its clock, and lets real time pass for the HTTP
     * threads, until done holds or the time limit is reached.
     */
    static boolean idleUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        // done is checked before each step, so an already-true condition returns at once without
        // idling.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            // Each step moves the looper clock 50 ms but sleeps only 20 ms of real time, and the
            // deadline is in real time. For example, 10_000 ms allows at most about 500 steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return true;
    }

    /** Puts a fresh copy of stubs/server/data in place of the served one. */
    static void resetData() throws IOException {
        // The source data sits in a "data" folder beside the server source file.
        Path from = Paths.get(System.getProperty("server.src")).getParent().resolve("data");
        Path to = Paths.get(System.getProperty("server.data"));
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                // Keeps the tree shape. Existing files are overwritten and deleted ones come back,
                // but files only in the target are left in place.
                Path target = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** The served settings file of the app's own package. */
    static Path settings() {
        // The settings live in a folder named after the app's package.
        return Paths.get(System.getProperty("server.data"), "com.zenrevik.videochat", "settings.json");
    }

    /** Sets one string setting (e.g. "chaeck_ad_splash") in the served settings. */
    static void setSetting(String key, String value) throws IOException {
        String text = new String(Files.readAllBytes(settings()), StandardCharsets.UTF_8);
        // The pattern matches only a quoted string value written as "key": "value" with one space
        // after the colon, and replaces every match. value is used as regex replacement text,
        // where $ and backslash have special meaning.
        Files.write(settings(), text.replaceAll("\"" + key + "\": \"[^\"]*\"",
                "\"" + key + "\": \"" + value + "\"").getBytes(StandardCharsets.UTF_8));
    }

    /** How many logged requests went to the given endpoint. */
    static long requests(String endpoint) {
        // The trailing space in the match means a path that merely starts with the endpoint name
        // is not counted.
        return log.stream().filter(line -> line.contains("/" + endpoint + " ")).count();
    }

    private static boolean isListening(int port) {
        try (Socket s = new Socket()) {
            // The 300 ms timeout keeps the probe short when nothing is listening.
            s.connect(new InetSocketAddress("127.0.0.1", port), 300);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private StandInServer() {
    }
}
