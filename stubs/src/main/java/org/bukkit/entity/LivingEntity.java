// Stand-in for Bukkit's LivingEntity: health out of 20 and potion effects.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
    private int health = 20;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();

    public LivingEntity(EntityType type, Location location) {
        super(type, location);
    }

    public int getHealth() {
        return health;
    }

    /**
     * Takes any value, where Bukkit throws IllegalArgumentException for health below 0 or above
     * the maximum.
     */
    public void setHealth(int health) {
        this.health = health;
    }

    public int getMaxHealth() {
        return 20;
    }

    public void damage(int amount) {
        health = Math.max(0, health - amount);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<PotionEffect>(effects.values());
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }
}
