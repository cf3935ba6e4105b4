// Stand-in for Bukkit's static access to the running server and its log.
package org.bukkit;

import java.util.List;
import java.util.logging.Logger;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    /**
     * Each new Server overwrites this field, whereas Bukkit's setServer throws on a second call.
     */
    static Server server;

    public static List<World> getWorlds() { return server.worlds; }
    public static PluginManager getPluginManager() { return server; }
    public static Logger getLogger() { return Logger.getLogger("Minecraft"); }
}
