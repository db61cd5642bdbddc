/*
 * Reads plugin settings from the main config; each getter builds its path and falls back to a
 * fixed default when the path is missing. It also keeps a map of named locations that it can write
 * to and read from locations.yml. Spell settings sit under the spell key, such as heal.self.alias
 * and heal.self.enabled, while author_only sits under the effect name. The location map belongs to
 * this instance and starts empty. The other classes create a new ConfigLoader for each check, so
 * locations persist only through saveLocations and loadLocations.
 */
package me.Mew32.SpellBook;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class ConfigLoader {

    public Main plugin;
    /**
     * Keyed by the id string; addLocation and removeLocation change only this map until
     * saveLocations writes it out.
     */
    public HashMap<String, Location> location = new HashMap<String, Location>();
    
    public ConfigLoader(Main pl) {
        this.plugin = pl;
    }

    /**
     * Writes each id with its world's name, x, y and z to locations.yml in the data folder.
     */
    public void saveLocations() {
    	YamlConfiguration yml = new YamlConfiguration();
    	for (String uuid : location.keySet()) {
    		Location loc = location.get(uuid);
    		// Each id becomes a top-level section, which loadLocations walks with getKeys(false).
    		yml.set(uuid + ".world", loc.getWorld().getName());
    		yml.set(uuid + ".x", loc.getX());
    		yml.set(uuid + ".y", loc.getY());
    		yml.set(uuid + ".z", loc.getZ());
    	}
    	try {
    		yml.save(new File(plugin.getDataFolder(), "locations.yml"));
    	} catch (IOException e) {
    		plugin.getLogger().severe("Could not save locations.yml: " + e.getMessage());
    	}
    }

    /**
     * Reads locations.yml back into the map. Without the file there are no locations.
     */
    public void loadLocations() {
    	File file = new File(plugin.getDataFolder(), "locations.yml");
    	if (file.exists()) {
    		YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
    		for (String uuid : yml.getKeys(false)) {
    			World world = plugin.getServer().getWorld(yml.getString(uuid + ".world"));
    			location.put(uuid, new Location(world, yml.getDouble(uuid + ".x"), yml.getDouble(uuid + ".y"), yml.getDouble(uuid + ".z")));
    		}
    	}
    }
    
    public void addLocation(String uuid, Location loc) {
    	location.put(uuid, loc);
    	plugin.getLogger().info("Debug");
    }
    
    public void removeLocation(String uuid) {
    	location.remove(uuid);
    	plugin.getLogger().info("Debug");
    }
    
    /**
     * A spell is enabled unless the enabled entry under its key says otherwise.
     */
    public boolean getSpellOn(String s) {
        String path = s + ".enabled";
        Boolean bool = true;
        if (plugin.getConfig().contains(path)) {
        	bool = plugin.getConfig().getBoolean(path);
        }
        return bool;
    }

    public int levelCreatePrice() {
        String path = "price.create.levels";
        return plugin.getConfig().getInt(path);
    }

    public int levelUsePrice() {
        String path = "price.use.levels";
        return plugin.getConfig().getInt(path);
    }

    /**
     * A missing money price counts as 0.
     */
    public int moneyCreatePrice() {
        String path = "price.create.money";
        Integer price = 0;
        if (plugin.getConfig().contains(path)) {
        	price = plugin.getConfig().getInt(path);
        }
        return price;
    }

    public int moneyUsePrice() {
        String path = "price.use.money";
        Integer price = 0;
        if (plugin.getConfig().contains(path)) {
        	price = plugin.getConfig().getInt(path);
        }
        return price;
    }

    /**
     * Returns the MaxUses value only when its text is all digits; any other text, and a missing
     * entry, give 0, which enchant turns into one use.
     */
    public Short getUses() {
        String path = "MaxUses";
        if (plugin.getConfig().contains(path)) {
        	String get = plugin.getConfig().getString(path);
        	if (isNumber(get)) {
        		return Short.valueOf(get);
        	} else {
        		return 0;
        	}
        } else {
        	return 0;
        }
    }

    /**
     * Permission checks stay off unless permissions is set to true.
     */
    public boolean permOn() {
        Boolean bool = false;
        String path = "permissions";
        if (plugin.getConfig().contains(path)) {
        	bool = plugin.getConfig().getBoolean(path);
        }
        return bool;
    }

    /**
     * Returns true only when Econ.setupEconomy succeeds on this call and the vault entry is true;
     * setup is attempted on every call.
     */
    public boolean vaultOn() {
    	Econ econ = new Econ();
        Boolean bool = false;
        if (econ.setupEconomy(plugin)) {
        	if (plugin.getConfig().contains("vault")) {
        	  bool = plugin.getConfig().getBoolean("vault");
        	}
        }
        return bool;
    }
    
    public boolean opOnlyCreate() {
    	Boolean bool = false;
    	String path = "op.create";
    	if (plugin.getConfig().contains(path)) {
    		bool = plugin.getConfig().getBoolean(path);
    	}
    	return bool;
    }
    
    public boolean opOnlyUse() {
    	Boolean bool = false;
    	String path = "op.use";
    	if (plugin.getConfig().contains(path)) {
    		bool = plugin.getConfig().getBoolean(path);
    	}
    	return bool;
    }
    
    /**
     * Accepts only strings in which every char is a digit, so a sign or a decimal point makes it
     * fail.
     */
    public boolean isNumber(String s) {
    	char[] chars = s.toCharArray();
    	for (int i=0; i < s.length(); i++) {
    		if (!Character.isDigit(chars[i])) {
    			return false;
    		}
    	}
    	return true;
    }
    
    /**
     * Returns true when rewritebook is missing.
     */
    public boolean allowRewrite() {
    	String path = "rewritebook";
    	Boolean bool = true;
    	if (plugin.getConfig().contains(path)) {
    		bool = plugin.getConfig().getBoolean(path);
    	}
    	return bool;
    }
    
    /**
     * Looked up per effect, such as explode.author_only, and false when missing.
     */
    public boolean authorOnlySpell(String s) {
    	String path = s + ".author_only";
    	Boolean m = false;
    	if (plugin.getConfig().contains(path)) {
    		m = plugin.getConfig().getBoolean(path);
    	}
        return m;	
    }
    
    /**
     * With no worlds list, every world is allowed; otherwise the player's world name must appear
     * in the list exactly.
     */
    public boolean playerInWorld(Player p) {
    	Boolean b = false;
    	if (plugin.getConfig().contains("worlds")) {
    		if (plugin.getConfig().getList("worlds").contains(p.getWorld().getName())) {
        		b = true;
            }
    	} else {
    		b = true;
    	}
        return(b);
    }
    
    public int cooldown() {
    	return plugin.getConfig().getInt("cooldown");
    }
    
    /**
     * Sets how many pages may hold text other than spells, as containsValidSpell uses it.
     */
    public int maxPages() {
    	return plugin.getConfig().getInt("MaxPages");
    }
    
    /**
     * Returns the key itself when no alias is set, when the alias is none in any case or empty, or
     * when it contains a space. An alias with a space could never match, because
     * BookData.characters strips spaces from the page text. For example, mend is returned as set,
     * while mend me gives heal.self.
     */
    public String getAlias(String s) {
    	String alias = s + ".alias";
    	if (plugin.getConfig().contains(alias)) {
    		if (!plugin.getConfig().getString(alias).equalsIgnoreCase("none") && !plugin.getConfig().getString(alias).equalsIgnoreCase("")) {
        	    if (plugin.getConfig().getString(alias).contains(" ")) {
    		        return s;
        	    } else {
        		    return plugin.getConfig().getString(alias);
        	    }
    		} else {
    			return s;
    		}
    	} else {
    		return s;
    	}
    }
    
    /**
     * The output matches the input, one alias per key in the same order.
     */
    public String[] getAliases(String[] s) {
    	String[] array = new String[s.length];
    	Integer value = 0;
    	for (String s1 : s) {
    		array[value] = getAlias(s1);
    		value++;
    	}
    	return array;
    }
    
    /**
     * Returns null when the id is not in the map.
     */
    public Location getLocation(String uuid) {
    	if (!location.isEmpty()) {
    		if (location.containsKey(uuid)) {
    			return location.get(uuid);
    		}
    	}
    	return null;
    }
    
    /**
     * Returns a new array of the stored locations in the map's iteration order, which HashMap does
     * not fix.
     */
    public Location[] getLocations() {
    	return location.values().toArray(new Location[0]);
    }

}
