// Stand-in for the Flutter embedding (io.flutter.embedding.engine, not served by Maven Central): the
// process-wide cache of engines by id.
package io.flutter.embedding.engine;

import java.util.HashMap;
import java.util.Map;

public class FlutterEngineCache {
    private static FlutterEngineCache instance;

    private final Map<String, FlutterEngine> engines = new HashMap<>();

    private FlutterEngineCache() {
    }

    public static synchronized FlutterEngineCache getInstance() {
        if (instance == null) {
            instance = new FlutterEngineCache();
        }
        return instance;
    }

    public synchronized FlutterEngine get(String engineId) {
        return engines.get(engineId);
    }

    /** A null engine removes the id. */
    public synchronized void put(String engineId, FlutterEngine engine) {
        if (engine == null) {
            engines.remove(engineId);
        } else {
            engines.put(engineId, engine);
        }
    }
}
