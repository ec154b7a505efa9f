package jalvario.shipin.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;

/**
 * The tests' one way to wait: the main looper runs until a condition holds, answers from the stub
 * server arriving on other threads meanwhile. One ceiling for all, long enough for a busy machine.
 */
public final class Waits {

    public static final long CEILING_MILLIS = 60_000;

    private Waits() {
    }

    /** Runs the main looper's due tasks until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        await(condition, "the condition");
    }

    /** Runs the main looper's due tasks until the condition holds; what names it when time runs out. */
    public static void await(BooleanSupplier condition, String what) throws InterruptedException {
        loop(condition, what, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    /** Like {@link #awaitFrames(BooleanSupplier, String)}. */
    public static void awaitFrames(BooleanSupplier condition) throws InterruptedException {
        awaitFrames(condition, "the condition");
    }

    /**
     * Like {@link #await(BooleanSupplier, String)}, moving the looper's clock a frame at a time: with frames tied to the clock
     * (ShadowChoreographer.setPaused) layout passes, animations and delayed posts need it to move.
     */
    public static void awaitFrames(BooleanSupplier condition, String what) throws InterruptedException {
        loop(condition, what, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)));
    }

    /** The answer of a call made through the app's repositories; an error answer fails the test. */
    public static <T> T await(Observable<T> call) throws InterruptedException {
        Object result = result(call);
        if (result instanceof Throwable) {
            throw new AssertionError(result);
        }
        @SuppressWarnings("unchecked") T value = (T) result;
        return value;
    }

    /** The error a call made through the app's repositories ends with. */
    public static Throwable failure(Observable<?> call) throws InterruptedException {
        Object result = result(call);
        if (!(result instanceof Throwable)) {
            throw new AssertionError("expected an error, got " + result);
        }
        return (Throwable) result;
    }

    private static Object result(Observable<?> call) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        call.subscribe(result::set, result::set);
        await(() -> result.get() != null, "the answer");
        return result.get();
    }

    private static void loop(BooleanSupplier condition, String what, Runnable step) throws InterruptedException {
        long end = System.currentTimeMillis() + CEILING_MILLIS;
        while (true) {
            step.run();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
