// Stand-in for a Bukkit server: its worlds, plugin loading, event calls, and the example run.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityTeleportEvent;
import org.bukkit.event.world.ChunkPopulateEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server implements PluginManager {
    private final File folder;
    private final List<Listener> listeners = new ArrayList<>();
    final List<World> worlds = new ArrayList<>();

    public Server(File folder) {
        this.folder = folder;
        // Each new Server replaces the one Bukkit returns; Bukkit itself refuses to set its server
        // a second time.
        Bukkit.server = this;
    }

    public World createWorld(String name, World.Environment environment) {
        World w = new MemoryWorld(environment, new File(folder, name));
        worlds.add(w);
        callEvent(new WorldLoadEvent(w));
        return w;
    }

    public void loadPlugin() throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new File(folder, "plugins/" + description.get("name")));
        plugin.onEnable();
    }

    /**
     * The plugin argument is ignored here.
     */
    public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }

    /**
     * Handlers run in getDeclaredMethods order with no priority, and a handler's exception
     * propagates wrapped in RuntimeException; Bukkit sorts handlers by priority and logs their
     * exceptions.
     */
    public void callEvent(Event event) {
        try {
            for (Listener listener : listeners) {
                for (Method m : listener.getClass().getDeclaredMethods()) {
                    if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) {
                        m.setAccessible(true);
                        m.invoke(listener, event);
                    }
                }
            }
        } catch (ReflectiveOperationException ex) { throw new RuntimeException(ex); }
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        Server server = new Server(new File(args[0]));
        World end = server.createWorld("world_the_end", World.Environment.THE_END);
        server.loadPlugin();
        for (int x : new int[] {3, 40}) {
            end.getBlockAt(x, 64, x).setTypeId(7);
            server.callEvent(new ChunkPopulateEvent(end.getChunkAt(x >> 4, x >> 4)));
        }
        for (int x : new int[] {3, 40}) {
            Location at = new Location(end, x + 2, 64, x);
            server.callEvent(new EntityTeleportEvent(end.spawnEntity(at, EntityType.ENDERMAN)));
        }
        for (Entity e : end.getEntities()) {
            System.out.println(e.getType() + " " + e.getLocation().getX() + " " + e.getLocation().getY() + " " + e.getLocation().getZ());
        }
    }
}
