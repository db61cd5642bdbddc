/*
 * Handles player events for spell books. A left click with an item of type id 387 casts when its
 * MewUses tag is positive. It first moves uses stored in durability into that tag, or else
 * teleports to a stored X, Y, Z location. Left-clicking an enchantment table tries to enchant.
 * While CastSpell reports bound armour, diamond armour clicks are cancelled, and on quit the
 * armour in CastSpell.armour is restored.
 */
package me.Mew32.SpellBook;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerListener implements Listener {
	
	short enchanted = 1;
	short unEnchanted = 0;
	public Main plugin;
	BookData bd = new BookData(plugin);
	spellCaster CastSpell = new spellCaster(plugin);
	CheckPlayer cP = new CheckPlayer(plugin);
	
	public PlayerListener(Main main) {
	    this.plugin = main;
	}
	
	public ItemStack air = new ItemStack(Material.AIR);
	
	@EventHandler
    public void onPlayerInteract(PlayerInteractEvent e){
        Player p = e.getPlayer();
        NBTTag nbt = new NBTTag(plugin);
        if (e.getAction() == Action.LEFT_CLICK_BLOCK || e.getAction() == Action.LEFT_CLICK_AIR) {
        	if (p.getItemInHand().getTypeId() == 387){
        		if(nbt.isEnchanted(p)){
        			// The wait message appears only when allowCast fails, so failing canCast alone
        			// sends nothing here.
        			if(cP.canCast(p, plugin) && CastSpell.allowCast(p)){
        				CastSpell.castSpell(p, plugin);
        			}else if(!CastSpell.allowCast(p)){
        				p.sendMessage(ChatColor.RED + "You need to wait before you can cast again.");
        			}
        		}else if(p.getItemInHand().getDurability() > 0){
        			//Books that keep their uses in the durability get them moved into the NBT tag.
        			nbt.addShortNBTTag(p.getItemInHand(), "MewUses", p.getItemInHand().getDurability());
        			// Example: durability 5 becomes MewUses 5 and durability 0, so later clicks
        			// take the isEnchanted branch and the table check below sees durability 0.
        			p.getItemInHand().setDurability(unEnchanted);
        			if(cP.canCast(p, plugin) && CastSpell.allowCast(p)){
        				CastSpell.castSpell(p, plugin);
        			}else if(!CastSpell.allowCast(p)){
        				p.sendMessage(ChatColor.RED + "You need to wait before you can cast again.");
        			}
        			
        		}else{
        			// The target is built in the player's current world from the stored coordinate
        			// strings.
        			if(nbt.hasTeleportLocation(p)){
            			p.teleport(nbt.getTeleportLocation(p));
            		}
        		}
        	}
        }
        // This runs after the click block above, so one left click on the table can both cast and
        // try to enchant.
        if (e.getAction() == Action.LEFT_CLICK_BLOCK){
        	if (e.getClickedBlock().getType() == Material.ENCHANTMENT_TABLE){
        		if (p.getItemInHand().getTypeId() == 387 && p.getItemInHand().getDurability() == 0){
        			// Cancelling only in creative stops the instant creative left click from
        			// breaking the table.
        			if (p.getGameMode() == GameMode.CREATIVE){
        				e.setCancelled(true);
        			}
	        		if(cP.canEnchant(p, plugin)){
	                	cP.enchant(p, plugin);
	                }
        		}
        	}
        }
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e){
		if(e.getWhoClicked() instanceof Player && e.getCurrentItem() != null){
			Player p = (Player) e.getWhoClicked();
			// Each of the four checks cancels the click and clears the cursor for any diamond
			// armour piece, not only the one worn.
			if(CastSpell.hasBoundArmour(p)){
				if(e.getCurrentItem().getType() == Material.DIAMOND_BOOTS){
					e.setCancelled(true);
					e.setCursor(air);
				}
			}
			if(CastSpell.hasBoundArmour(p)){
				if(e.getCurrentItem().getType() == Material.DIAMOND_LEGGINGS){
					e.setCancelled(true);
					e.setCursor(air);
				}
			}
			if(CastSpell.hasBoundArmour(p)){
				if(e.getCurrentItem().getType() == Material.DIAMOND_CHESTPLATE){
					e.setCancelled(true);
					e.setCursor(air);
				}
			}
			if(CastSpell.hasBoundArmour(p)){
				if(e.getCurrentItem().getType() == Material.DIAMOND_HELMET){
					e.setCancelled(true);
					e.setCursor(air);
				}
			}
		}
	}
	
	@EventHandler
    public void onPlayerQuit(PlayerQuitEvent e){
		if(CastSpell.hasBoundArmour(e.getPlayer())){
			Player p = e.getPlayer();
			// Entries are set to null and false rather than removed, so the player stays a key in
			// both maps.
			p.getInventory().setArmorContents(CastSpell.armour.get(p));
			CastSpell.armour.put(p, null);
			CastSpell.hasbArmour.put(p, false);
		}
	}
}
