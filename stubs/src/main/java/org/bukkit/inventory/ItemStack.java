// Stand-in for Bukkit's ItemStack: a type id and a durability.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * No amount or metadata is kept here, whereas Bukkit's ItemStack(Material) starts with amount 1.
 */
public class ItemStack {
    private int type;
    private short durability;

    public ItemStack(Material type) {
        this.type = type.getId();
    }

    public Material getType() {
        return Material.getMaterial(type);
    }

    public int getTypeId() {
        return type;
    }

    public void setTypeId(int type) {
        this.type = type;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    @Override
    public String toString() {
        return getType() + " durability " + durability;
    }
}
