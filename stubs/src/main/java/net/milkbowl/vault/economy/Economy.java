// Stand-in for Vault's Economy: balances in memory, by player name.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

public class Economy {
    public final Map<String, Double> balances = new HashMap<String, Double>();

    public double getBalance(String player) {
        Double balance = balances.get(player);
        return balance == null ? 0 : balance;
    }

    public boolean has(String player, double amount) {
        return getBalance(player) >= amount;
    }

    public void withdrawPlayer(String player, double amount) {
        balances.put(player, getBalance(player) - amount);
    }

    /**
     * Fixed here; under Vault the economy plugin names its currency.
     */
    public String currencyNamePlural() {
        return "coins";
    }
}
