package cn.calvarex.party.newpartybuilding;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;

/** Starts the eParty stand-in of stubs/ once per test JVM on a free port and points the app at it. */
class StandIn {
    static void start() throws Exception {
        if (System.getProperty("eparty.server") != null) {
            return;
        }
        File log = File.createTempFile("eparty", ".log");
        log.deleteOnExit();
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/EPartyServer.java",
                "stubs/eparty-data.txt").redirectErrorStream(true).redirectOutput(log).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 300 && log.length() == 0; i++) {
            Thread.sleep(100);
        }
        String first = Files.readAllLines(log.toPath()).get(0);
        System.setProperty("eparty.server", first.substring(first.indexOf("http")));
        System.setProperty("eparty.log", log.getPath());
    }

    /** The last SMS code that the stand-in printed for the account. */
    static String smsCode(String account) throws Exception {
        String code = null;
        for (String line : Files.readAllLines(Path.of(System.getProperty("eparty.log")))) {
            if (line.startsWith("SMS to " + account + ": code ")) {
                code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    /** Runs the main looper until the background work that the condition waits for has shown. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }
}
