// Stand-in for Bukkit's Entity: a thing at a location in a world's entity list.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private final EntityType type;
    private Location location;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location.clone();
        getWorld().entities.add(this);
    }

    public EntityType getType() {
        return type;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location to) {
        getWorld().entities.remove(this);
        location = to.clone();
        getWorld().entities.add(this);
        return true;
    }

    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> near = new ArrayList<Entity>();
        for (Entity e : getWorld().entities) {
            Location l = e.location;
            // Compares positions only, whereas Bukkit grows this entity's bounding box by x, y and
            // z and takes entities whose boxes touch it.
            if (e != this && Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
                    && Math.abs(l.getZ() - location.getZ()) <= z) {
                near.add(e);
            }
        }
        return near;
    }

    public void remove() {
        getWorld().entities.remove(this);
    }
}
