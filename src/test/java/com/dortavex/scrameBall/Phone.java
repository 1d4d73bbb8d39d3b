package com.dortavex.scrameBall;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts ScrameBall as the host does: MicroEmulator headless at 240x320, the MIDlet loaded by this
 * JVM's class loader and its properties read from the JAD.
 */
public class Phone {

    public static final String JAD = "src/main/jad/ScrameBall.jad";

    /**
     * @param jadLines - lines that replace the JAD's lines of the same key
     * @param rms - "memory", or "file" to keep the RecordStores across launches
     */
    public static void start(String rms, String... jadLines) throws Exception {
        List<String> lines = new ArrayList<>(Files.readAllLines(new File(JAD).toPath()));
        for (String line : jadLines) {
            String key = line.substring(0, line.indexOf(':') + 1);
            lines.removeIf(l -> l.startsWith(key));
            lines.add(line);
        }
        File jad = File.createTempFile("ScrameBall", ".jad");
        jad.deleteOnExit();
        Files.write(jad.toPath(), lines);
        Headless.main(new String[] {"--rms", rms, "--device", "phone240x320/device.xml", "--appclassloader", "system",
            ScrameBall.class.getName(), "--propertiesjad", jad.getPath()});
    }

    /**
     * Sends the MIDlet's HTTP through the given proxy port on this machine.
     */
    public static void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /**
     * A port of this machine where nothing listens.
     */
    public static int closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Drops the RecordStores that the file RMS keeps.
     */
    public static void clearStorage() throws IOException {
        File home = new File(System.getProperty("user.home"), ".microemulator");
        if (home.exists()) {
            Files.walk(home.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }

    public static boolean running() {
        return MIDletBridge.getCurrentMIDlet() instanceof ScrameBall;
    }

    /**
     * A key pressed as a user presses it: the emulator hands it to the shown screen on its event
     * thread, in turn with the paints. Returns once the screen has had it; tap() likewise.
     */
    public static void key(int keyCode) {
        MIDletBridge.getMIDletAccess(ScrameBall.midlet).getDisplayAccess().keyPressed(keyCode);
        handled();
    }

    public static void tap(int x, int y) {
        MIDletBridge.getMIDletAccess(ScrameBall.midlet).getDisplayAccess().pointerPressed(x, y);
        handled();
    }

    private static void handled() {
        CountDownLatch done = new CountDownLatch(1);
        ScrameBall.display.callSerially(done::countDown);
        try {
            if (!done.await(10, TimeUnit.SECONDS)) {
                throw new AssertionError("the phone did not handle the input");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static Displayable current() {
        return ScrameBall.display.getCurrent();
    }

    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }
}
