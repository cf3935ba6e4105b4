// Stand-in for Bukkit's JavaPlugin: a data folder given by the server and its config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private File configFile;
    private FileConfiguration config;

    public final void init(File dataFolder) {
        configFile = new File(dataFolder, "config.yml");
        reloadConfig();
    }

    public void onEnable() { }
    public FileConfiguration getConfig() { return config; }
    /**
     * Unlike Bukkit, no defaults are taken from the jar's config.yml.
     */
    public void reloadConfig() { config = new FileConfiguration(); config.load(configFile); }
    public void saveConfig() { config.save(configFile); }
}
