// Stand-in for Fabric Loader (not served by any registry here): the game folder set by the launcher, and the
// entrypoints that the mods on the class path name in their fabric.mod.json.
package net.fabricmc.loader.api;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    public Path gameDir = Path.of("");
    public static FabricLoader getInstance() { return INSTANCE; }
    public Path getConfigDir() { return gameDir.resolve("config"); }

    /** Creates each class listed under entrypoints.KEY in every fabric.mod.json on the class path. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) throws Exception {
        List<T> result = new ArrayList<>();
        for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json")))
            try (var in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                var entrypoints = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints");
                if (entrypoints != null && entrypoints.has(key))
                    for (var name : entrypoints.getAsJsonArray(key)) result.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
            }
        return result;
    }
}
