/*
 * Drives native modules the way the JS side would, for a console. parseArguments turns a line's
 * JSON into values, and call finds the module's @ReactMethod by reflection, converts each value to
 * its parameter type and invokes it. It then runs the main looper through idleUntil until a
 * promise settles, an event is emitted or a page is started. The constructor installs an event
 * emitter on the current React context, so the app must already be running. Emitted events and
 * late promise answers print through the same consumer, and the shared event count is what call
 * watches.
 */
package it.dormefen.app.console;

import android.app.Activity;
import android.os.Looper;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.reactnativenavigation.NavigationApplication;

import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the JS side of the bridge: calls a module's @ReactMethod with JSON arguments as the
 * bridge would, runs the main looper until the promise settles, and reports emitted events.
 */
public class Bridge {
    /**
     * Nulls are written as null rather than dropped, and characters such as < and = stay literal,
     * so printed answers show exactly what was returned.
     */
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /**
     * Upper bound for every idleUntil wait, in milliseconds; the console.timeout system property
     * overrides the 20000 default.
     */
    private static final long TIMEOUT_MS = Long.getLong("console.timeout", 20000);

    /**
     * Receives event lines, and promise answers that arrive after call has already returned
     * "pending".
     */
    private final Consumer<String> out;
    /**
     * Count of emitted events; call compares it with its value from before the invocation to stop
     * waiting once the method has emitted one.
     */
    private int events;

    public Bridge(Consumer<String> out) {
        this.out = out;
        // Replaces the context's emitter, so events reach the console; context() must return a
        // live context here.
        context().setEventEmitter((name, data) -> {
            events++;
            out.accept("event " + name + " " + toJson(data));
        });
    }

    public static ReactApplicationContext context() {
        return NavigationApplication.instance.getReactInstanceManager().getCurrentReactContext();
    }

    public static Map<String, NativeModule> modules() {
        return NavigationApplication.instance.getReactInstanceManager().getModules();
    }

    /**
     * Readable maps and arrays are turned into plain HashMap and ArrayList first, so Gson writes
     * their entries.
     */
    public static String toJson(Object value) {
        if (value instanceof ReadableMap) value = ((ReadableMap) value).toHashMap();
        if (value instanceof ReadableArray) value = ((ReadableArray) value).toArrayList();
        return GSON.toJson(value);
    }

    /**
     * Runs the main looper, its clock keeping pace with real time (and lets other threads post to
     * it), until done says so or time runs out.
     */
    public static boolean idleUntil(java.util.function.BooleanSupplier done) {
        // Because of the do-while, done is checked after at least one pass, so idleUntil(() ->
        // true) runs the looper's due tasks once and returns; callers use that to flush posted
        // work.
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        long last = System.currentTimeMillis();
        do {
            long now = System.currentTimeMillis();
            // Advances the looper clock by the real time since the last pass: after 30 ms of
            // sleeping and checking, tasks posted with delays up to 30 ms become due. The first
            // pass advances by about zero.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - last));
            last = now;
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        } while (System.currentTimeMillis() < deadline);
        return false;
    }

    /** Parses a line's arguments: JSON values separated by spaces. */
    public static List<Object> parseArguments(String text) {
        List<Object> values = new ArrayList<>();
        try {
            JsonReader reader = new JsonReader(new StringReader(text));
            // Lenient mode accepts several top-level values in one string, and bare words as
            // strings: "abc" 3 {"k":true} gives [abc, 3.0, {k=true}], with numbers arriving as
            // Double.
            reader.setLenient(true);
            while (reader.peek() != com.google.gson.stream.JsonToken.END_DOCUMENT) {
                values.add(GSON.fromJson(reader, Object.class));
            }
        } catch (java.io.EOFException end) {
            // Input that ends before or inside a value stops with EOFException, and the values
            // read so far are returned.
            return values;
        } catch (java.io.IOException e) {
            // Other malformed input reaches the caller as IllegalArgumentException.
            throw new IllegalArgumentException("bad arguments: " + e.getMessage());
        }
        return values;
    }

    /** "Module.constants" or "Module.method args…": the answer line, as the console prints it. */
    public String call(String module, String method, List<Object> args) throws Exception {
        NativeModule target = modules().get(module);
        if (target == null) return "error unknown module " + module;
        if (method.equals("constants")) {
            return "constants " + toJson(target.getClass().getMethod("getConstants").invoke(target));
        }
        Method found = null;
        // Only methods declared on the module's own class are searched; with several @ReactMethod
        // overloads of one name, the last one reflection lists wins.
        for (Method candidate : target.getClass().getDeclaredMethods()) {
            if (candidate.getName().equals(method) && candidate.isAnnotationPresent(ReactMethod.class)) found = candidate;
        }
        if (found == null) return "error unknown method " + module + "." + method;
        Class<?>[] types = found.getParameterTypes();
        // A trailing Promise parameter is supplied here, not taken from the line: for (String,
        // ReadableMap, Promise) the line must give exactly two values.
        boolean withPromise = types.length > 0 && types[types.length - 1] == Promise.class;
        int expected = withPromise ? types.length - 1 : types.length;
        if (args.size() != expected) {
            return "error " + module + "." + method + " takes " + expected + " arguments, not " + args.size();
        }
        Object[] values = new Object[types.length];
        for (int i = 0; i < expected; i++) values[i] = convert(args.get(i), types[i]);
        // One-element arrays let the anonymous Promise record the answer and see whether call has
        // returned.
        final String[] answer = new String[1];
        final boolean[] returned = new boolean[1];
        if (withPromise) {
            values[expected] = new Promise() {
                @Override
                public void resolve(Object value) {
                    settle("resolve " + toJson(value));
                }

                @Override
                public void reject(String code, String message) {
                    settle("reject " + code + " " + message);
                }

                private void settle(String line) {
                    // Only the first resolve or reject counts; later ones are dropped.
                    if (answer[0] != null) return;
                    answer[0] = line;
                    // Before call returns, the stored answer becomes call's result; once call has
                    // returned "pending", the answer is also printed on its own line, prefixed
                    // with Module.method.
                    if (returned[0]) out.accept(module + "." + method + " " + line);
                }
            };
        }
        found.setAccessible(true);
        try {
            found.invoke(target, values);
        } catch (InvocationTargetException e) {
            // An exception thrown by the method itself is reported through its cause rather than
            // the reflection wrapper.
            return "error " + e.getCause();
        }
        if (!withPromise) {
            // Without a promise there is nothing to wait for: one idle pass runs what the method
            // posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            return "ok";
        }
        // A call that shows a page or asks by an event waits for the person: its answer is printed when it comes.
        Activity current = context().getCurrentActivity();
        // The wait ends on an answer, on any event emitted after this point, or when the current
        // activity has started another one. peekNextStartedActivity leaves the intent in place for
        // Console.showStartedActivity to take.
        int before = events;
        idleUntil(() -> answer[0] != null || events > before
                || (current != null && shadowOf(current).peekNextStartedActivity() != null));
        // From here on a late settle prints as well; the result is "pending" when nothing arrived
        // before the wait ended.
        returned[0] = true;
        return answer[0] != null ? answer[0] : "pending";
    }

    @SuppressWarnings("unchecked")
    private static Object convert(Object value, Class<?> type) {
        // JSON null becomes false or 0 for boolean and int parameters, since those primitives
        // cannot be null; other types get null.
        if (value == null) return type == boolean.class ? false : type == int.class ? 0 : null;
        // Numbers arrive as Double, so int parameters truncate: 12.9 becomes 12.
        if (type == int.class || type == Integer.class) return ((Number) value).intValue();
        if (type == double.class || type == Double.class) return ((Number) value).doubleValue();
        if (type == boolean.class || type == Boolean.class) return value;
        // JSON objects and arrays arrive as Map and List and are wrapped in the bridge's own map
        // and array types.
        if (type == ReadableMap.class) return JavaOnlyMap.from((Map<String, ?>) value);
        if (type == ReadableArray.class) return JavaOnlyArray.from((List<?>) value);
        // A non-string for a String parameter is rejected here; every other value passes through
        // unchanged.
        if (type == String.class && !(value instanceof String)) throw new IllegalArgumentException(value + " is not a string");
        return value;
    }
}
