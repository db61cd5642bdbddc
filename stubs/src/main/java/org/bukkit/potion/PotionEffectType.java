// Stand-in for Bukkit's PotionEffectType: the effects the spells give.
package org.bukkit.potion;

public enum PotionEffectType {
    POISON, CONFUSION, BLINDNESS, INVISIBILITY, JUMP, SLOW, WATER_BREATHING
}
