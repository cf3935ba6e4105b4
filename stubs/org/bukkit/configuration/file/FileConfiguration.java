// Stand-in for Bukkit's FileConfiguration: top-level YAML keys, handed on to snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /**
     * Paths are whole top-level keys here; Bukkit splits them at dots into nested sections.
     */
    public boolean isSet(String path) { return values.containsKey(path); }
    public void set(String path, Object value) { values.put(path, value); }
    public boolean getBoolean(String path) { return Boolean.TRUE.equals(values.get(path)); }
    public int getInt(String path) { Object v = values.get(path); return v instanceof Number ? ((Number) v).intValue() : 0; }

    /**
     * A missing file leaves the values empty here, where Bukkit's load(File) throws.
     */
    public void load(File file) {
        try {
            Map<String, Object> read = file.exists() ? new Yaml().load(new String(Files.readAllBytes(file.toPath()))) : null;
            if (read != null) { values.putAll(read); }
        } catch (IOException ex) { throw new UncheckedIOException(ex); }
    }

    public void save(File file) {
        file.getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try { Files.write(file.toPath(), new Yaml(options).dump(values).getBytes()); } catch (IOException ex) { throw new UncheckedIOException(ex); }
    }
}
