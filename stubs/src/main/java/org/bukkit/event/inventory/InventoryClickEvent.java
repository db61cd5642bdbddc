// Stand-in for Bukkit's InventoryClickEvent: a player's click on an item in an inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final Player who;
    private final ItemStack current;
    public ItemStack cursor;

    public InventoryClickEvent(Player who, ItemStack current) {
        this.who = who;
        this.current = current;
    }

    public Player getWhoClicked() {
        return who;
    }

    public ItemStack getCurrentItem() {
        return current;
    }

    public void setCursor(ItemStack cursor) {
        // Only records the item here, whereas Bukkit puts it on the player's cursor.
        this.cursor = cursor;
    }
}
