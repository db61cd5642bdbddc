// Stand-in for CraftBukkit's CraftItemStack: an item whose handle holds its NBT tag.
package org.bukkit.craftbukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class CraftItemStack extends ItemStack {
    private final net.minecraft.server.ItemStack handle = new net.minecraft.server.ItemStack();

    public CraftItemStack(Material type) {
        super(type);
    }

    public net.minecraft.server.ItemStack getHandle() {
        return handle;
    }

    @Override
    public String toString() {
        return super.toString() + " tag " + handle.tag;
    }
}
