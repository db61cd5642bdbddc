package me.Mew32.SpellBook;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Money through the economy that Vault registers. setupEconomy must have returned true before
 * hasAtLeast or removeMoney is called.
 */
public class Econ {
	
	public static Economy economy = null;
	
	public boolean setupEconomy(Main pl) {
		Boolean bool = false;
		RegisteredServiceProvider<Economy> economyProvider = pl.getServer().getServicesManager().getRegistration(Economy.class);
		if (economyProvider != null) {
			economy = economyProvider.getProvider();
			bool = true;
		}
		return bool;
	}
	
	public boolean hasAtLeast(Player p, int money) {
		return economy.has(p.getName(), money);
	}
	
	public void removeMoney(Player p, int money) {
		economy.withdrawPlayer(p.getName(), money);
	}
}
