package me.Mew32.SpellBook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Casts the spells of the held book. It is built in field initializers, before the builder's
 * plugin is set, so every method works from the Main handed to it.
 */
public class spellCaster {
	
	public Main plugin;
	public HashMap<Player, ItemStack[]> armour = new HashMap<Player, ItemStack[]>();
	public HashMap<Player, Boolean> hasbArmour = new HashMap<Player, Boolean>();
	public HashMap<Player, Boolean> coolingDown = new HashMap<Player, Boolean>();
	
	public spellCaster(Main pl) {
		this.plugin = pl;
	}
	
	public boolean hasBoundArmour(Player p) {
		Boolean bool = false;
		if (hasbArmour.containsKey(p)) {
			bool = hasbArmour.get(p);
		}
		return bool;
	}
	
	public boolean allowCast(Player p) {
		Boolean bool = true;
		if (coolingDown.containsKey(p)) {
			bool = !coolingDown.get(p);
		}
		return bool;
	}
	
	/**
	 * Pages are read as onlySpells reads them. Each enabled spell whose alias a page contains is
	 * cast; then one use and the use price are taken and the cooldown starts.
	 */
	public void castSpell(final Player p, Main pl) {
		BookData bd = new BookData(pl);
		ConfigLoader con = new ConfigLoader(pl);
		NBTTag tag = new NBTTag(pl);
		Integer money = con.moneyUsePrice();
		Integer seconds = con.cooldown();
		for (String page : bd.getPages(p.getItemInHand())) {
			String text = bd.characters(page).toLowerCase();
			for (String spell : bd.getValidSpells()) {
				if (con.getSpellOn(spell) && text.contains(con.getAlias(spell))) {
					cast(p, spell, pl);
				}
			}
		}
		tag.useBook(p);
		p.setLevel(p.getLevel() - con.levelUsePrice());
		if (con.vaultOn() && pl.vaultExists()) {
			Econ econ = new Econ();
			econ.removeMoney(p, money);
			p.sendMessage(ChatColor.GREEN + Integer.toString(money) + " " + Econ.economy.currencyNamePlural() + " has been removed from your account!");
		}
		p.sendMessage(ChatColor.GREEN + "Your book has " + tag.usesLeft(p) + " use(s) left.");
		if (seconds > 0) {
			coolingDown.put(p, true);
			pl.getServer().getScheduler().scheduleSyncDelayedTask(pl, new Runnable() {
				public void run() {
					coolingDown.put(p, false);
				}
			}, seconds * 20L);
		}
	}
	
	/**
	 * Casts one "effect.target" spell. self is the caster, other the nearest living entity within
	 * 10 blocks (none: nothing happens), target the block looked at within 100 blocks, whose
	 * living entities are those within 3 blocks of it.
	 */
	public void cast(Player p, String spell, Main pl) {
		BookData bd = new BookData(pl);
		NBTTag tag = new NBTTag(pl);
		String effect = spell.substring(0, spell.indexOf("."));
		String aim = spell.substring(spell.indexOf(".") + 1);
		Location loc = p.getLocation();
		List<LivingEntity> targets = new ArrayList<LivingEntity>();
		if (aim.equals(bd.self)) {
			targets.add(p);
		} else if (aim.equals(bd.other)) {
			for (Entity e : p.getNearbyEntities(10, 10, 10)) {
				if (e instanceof LivingEntity && e.getLocation().distance(p.getLocation()) <= 10) {
					if (targets.isEmpty() || e.getLocation().distance(p.getLocation()) < loc.distance(p.getLocation())) {
						targets.clear();
						targets.add((LivingEntity) e);
						loc = e.getLocation();
					}
				}
			}
			if (targets.isEmpty()) {
				return;
			}
		} else {
			loc = p.getTargetBlock(null, 100).getLocation();
			for (LivingEntity e : p.getWorld().getLivingEntities()) {
				if (e.getLocation().distance(loc) <= 3) {
					targets.add(e);
				}
			}
		}
		if (effect.equals(bd.explode)) {
			loc.getWorld().createExplosion(loc, 4F);
		} else if (effect.equals(bd.explodeFx)) {
			loc.getWorld().createExplosion(loc, 0F);
		} else if (effect.equals(bd.zombie)) {
			loc.getWorld().spawnEntity(loc, EntityType.ZOMBIE);
		} else if (effect.equals(bd.teleport)) {
			if (aim.equals(bd.self)) {
				if (tag.hasTeleportLocation(p)) {
					p.teleport(tag.getTeleportLocation(p));
				} else {
					tag.setTeleportLocation(p, loc);
				}
			} else if (aim.equals(bd.other)) {
				targets.get(0).teleport(p.getLocation());
			} else {
				p.teleport(loc.add(0, 1, 0));
			}
		} else {
			for (LivingEntity e : targets) {
				affect(e, effect, pl);
			}
		}
	}
	
	/**
	 * The effects on living things. Potion effects last 600 ticks at amplifier 0.
	 */
	public void affect(LivingEntity e, String effect, Main pl) {
		BookData bd = new BookData(pl);
		PotionEffectType type = null;
		if (effect.equals(bd.damage)) {
			e.damage(4);
		} else if (effect.equals(bd.heal)) {
			e.setHealth(e.getMaxHealth());
		} else if (effect.equals(bd.cure)) {
			for (PotionEffect active : e.getActivePotionEffects()) {
				e.removePotionEffect(active.getType());
			}
		} else if (effect.equals(bd.bind)) {
			if (e instanceof Player) {
				bind((Player) e, pl);
			}
		} else if (effect.equals(bd.poison)) {
			type = PotionEffectType.POISON;
		} else if (effect.equals(bd.confusion)) {
			type = PotionEffectType.CONFUSION;
		} else if (effect.equals(bd.blind)) {
			type = PotionEffectType.BLINDNESS;
		} else if (effect.equals(bd.invisibility)) {
			type = PotionEffectType.INVISIBILITY;
		} else if (effect.equals(bd.jump)) {
			type = PotionEffectType.JUMP;
		} else if (effect.equals(bd.slowness)) {
			type = PotionEffectType.SLOW;
		} else if (effect.equals(bd.waterBreathing)) {
			type = PotionEffectType.WATER_BREATHING;
		}
		if (type != null) {
			e.addPotionEffect(new PotionEffect(type, 600, 0));
		}
	}
	
	/**
	 * Saves the armour and puts on diamond armour, which PlayerListener keeps in place. After 600
	 * ticks the saved armour is put back, as onPlayerQuit does.
	 */
	public void bind(final Player p, Main pl) {
		if (!hasBoundArmour(p)) {
			armour.put(p, p.getInventory().getArmorContents());
			ItemStack[] diamond = {new ItemStack(Material.DIAMOND_BOOTS), new ItemStack(Material.DIAMOND_LEGGINGS), new ItemStack(Material.DIAMOND_CHESTPLATE), new ItemStack(Material.DIAMOND_HELMET)};
			p.getInventory().setArmorContents(diamond);
			hasbArmour.put(p, true);
			pl.getServer().getScheduler().scheduleSyncDelayedTask(pl, new Runnable() {
				public void run() {
					if (hasBoundArmour(p)) {
						p.getInventory().setArmorContents(armour.get(p));
						armour.put(p, null);
						hasbArmour.put(p, false);
					}
				}
			}, 600L);
		}
	}
}
