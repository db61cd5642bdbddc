// Stand-in for Bukkit's Player: messages are printed as "[Name] text"; an op holds every permission.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender {
    private final String name;
    private final PrintStream out;
    private final PlayerInventory inventory = new PlayerInventory();
    private ItemStack hand = new CraftItemStack(Material.AIR);
    private int level;
    public boolean op;
    public final Set<String> permissions = new HashSet<String>();
    public GameMode gameMode = GameMode.SURVIVAL;
    public Block lookedAt;

    public Player(String name, Location location, PrintStream out) {
        super(EntityType.PLAYER, location);
        this.name = name;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    public boolean isOp() {
        return op;
    }

    public boolean hasPermission(String node) {
        return op || permissions.contains(node);
    }

    public ItemStack getItemInHand() {
        return hand;
    }

    public void setItemInHand(ItemStack item) {
        hand = item;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** The block set by the console's look line; past maxDistance, or with none, the air that far ahead. */
    public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
        // The transparent set is ignored, where Bukkit traces along the look direction and skips
        // those block types.
        if (lookedAt != null && lookedAt.getLocation().distance(getLocation()) <= maxDistance) {
            return lookedAt;
        }
        // The air block always lies along +z, whichever way the player faces.
        return new Block(Material.AIR, getLocation().add(0, 0, maxDistance));
    }
}
