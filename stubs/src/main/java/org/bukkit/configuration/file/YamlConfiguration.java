// Stand-in for Bukkit's YamlConfiguration: reads a YAML file or stream into a FileConfiguration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return loadConfiguration(in);
        } catch (IOException e) {
            return new YamlConfiguration();
        }
    }

    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(InputStream in) {
        YamlConfiguration config = new YamlConfiguration();
        // Malformed YAML throws out of here, whereas Bukkit catches it, logs it and returns an
        // empty configuration.
        Object o = new Yaml().load(in);
        if (o instanceof Map) {
            config.root = (Map<String, Object>) o;
        }
        return config;
    }
}
