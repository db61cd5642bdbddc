// Stand-in for Bukkit's PlayerInventory: the armour slots, boots first.
package org.bukkit.inventory;

public class PlayerInventory {
    private ItemStack[] armour = new ItemStack[4];

    public ItemStack[] getArmorContents() {
        return armour.clone();
    }

    public void setArmorContents(ItemStack[] items) {
        armour = items.clone();
    }
}
