package server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The one wait of the tests' helpers: lets the stand-in server's replies reach the screen (OkHttp's
 * threads answer, then the main looper runs what they posted) until the condition holds or ten
 * seconds pass.
 */
public final class Replies {

    private Replies() {
    }

    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 200);
    }

    private static void waitFor(BooleanSupplier condition, int rounds) {
        for (int i = 0; i < rounds && !condition.getAsBoolean(); i++) {
            // The looper runs first, taking what OkHttp's threads have posted, and then the sleep
            // gives those threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait quietly, and the caller finds the condition unmet.
                return;
            }
        }
        // One last pass runs whatever arrived during the final sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Lets every reply still on its way reach the screen: a screen that sends the same request twice
     * would otherwise have its late answer undo what the test did after the first.
     */
    public static void settle() {
        StubServer.settle();
        // A condition that never holds makes exactly four rounds, about 200 ms.
        waitFor(() -> false, 4);
    }
}
