// Stand-in for Bukkit's World: its entities in memory; explosions and spawned mobs are printed.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

public class World {
    private final String name;
    private final PrintStream out;
    public final List<Entity> entities = new ArrayList<Entity>();

    public World(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public List<LivingEntity> getLivingEntities() {
        List<LivingEntity> living = new ArrayList<LivingEntity>();
        for (Entity e : entities) {
            if (e instanceof LivingEntity) {
                living.add((LivingEntity) e);
            }
        }
        return living;
    }

    /**
     * Only prints the explosion; unlike Bukkit, no block or entity in the world takes any damage.
     */
    public boolean createExplosion(Location loc, float power) {
        out.println("Explosion of power " + power + " at " + loc);
        return true;
    }

    public Entity spawnEntity(Location loc, EntityType type) {
        out.println("Spawned " + type + " at " + loc);
        return new LivingEntity(type, loc);
    }
}
