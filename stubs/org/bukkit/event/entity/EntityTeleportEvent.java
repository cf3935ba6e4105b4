// Stand-in for Bukkit's EntityTeleportEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Event;

public class EntityTeleportEvent extends Event {
    private final Entity entity;
    private boolean cancelled;

    /**
     * Takes no from and to locations, unlike Bukkit's constructor.
     */
    public EntityTeleportEvent(Entity entity) { this.entity = entity; }

    public Entity getEntity() { return entity; }
    public EntityType getEntityType() { return entity.getType(); }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
