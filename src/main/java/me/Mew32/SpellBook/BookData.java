/*
 * Reads the page text of written-book items and checks it against 45 spell keys, each an effect
 * and a target joined by a dot, to decide whether a book may be enchanted or cast. Each page is
 * compared after characters() strips its spaces and line breaks and the text is lowercased. Each
 * key is matched through its ConfigLoader alias, and the enabled, author_only, permission and
 * MaxPages settings come from the config. saveBookData fills the shared pages field that
 * getBookData and containsAuthorOnlySpell read, so that field holds the last item read. getPages
 * returns the same data without touching the field.
 */
package me.Mew32.SpellBook;

import java.util.StringTokenizer;

import net.minecraft.server.NBTBase;
import net.minecraft.server.NBTTagCompound;
import net.minecraft.server.NBTTagList;
import net.minecraft.server.NBTTagString;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.craftbukkit.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class BookData {
	public Main plugin;			       //Obtain Main and its variables
	/**
	 * Holds whichever item saveBookData read last, including the read done inside
	 * containsAuthorOnlySpell.
	 */
	public String[] pages;		       //Store pages in the book
	public ItemStack book;		       //Store a book rebuilt from the stored pages
	//Spell effects and targets
	public String explode = "explode";
	public String teleport = "teleport";
	public String damage = "damage";
	public String poison = "poison";
	public String cure = "cure";
	public String confusion = "confusion";
	public String blind = "blind";
	public String invisibility = "invisibility";
	public String zombie = "zombie";
	public String bind = "bind";
	public String jump = "jump";
	public String explodeFx = "explodefx";
	public String slowness = "slowness";
	public String waterBreathing = "waterbreathing";
	public String heal = "heal";
	
	public String self = "self";
	public String other = "other";
	public String target = "target";
	//Initialization
	public BookData(Main pl) {
		this.plugin = pl;
	}
	
	/**
	 * The item must be a CraftItemStack whose handle has an NBT tag; each entry of its pages list
	 * is turned into a string with toString, one array element per entry, in list order.
	 */
	public void saveBookData(ItemStack item) {
	    NBTTagCompound tag = ((CraftItemStack) item).getHandle().tag; //Obtain data from item
	    NBTTagList nPage = tag.getList("pages");					  //Put data to a list
	    String[] spages = new String[nPage.size()];					  //Store pages
	    for (int i = 0; i < nPage.size(); i++) {
	    	spages[i] = nPage.get(i).toString();					  //Store all pages in an array
	    }
	    this.pages = spages;	 									  //Store the pages in the global variable
	}
	
	/**
	 * Does the same read as saveBookData, but returns the result and leaves the pages field
	 * unchanged.
	 */
	public String[] getPages(ItemStack item) {
	    NBTTagCompound tag = ((CraftItemStack) item).getHandle().tag; //Obtain data from item
	    NBTTagList nPage = tag.getList("pages");					  //Put data to a list
	    String[] spages = new String[nPage.size()];					  //Store pages
	    for (int i = 0; i < nPage.size(); i++) {
	    	spages[i] = nPage.get(i).toString();					  //Store all pages in an array
	    }
	    return spages;
	}
	
	/**
	 * Builds a new written book from the pages field, so saveBookData must run first. The new tag
	 * holds only the pages list, and each string tag uses its page text as both its name and its
	 * value.
	 */
	public void getBookData() {
	    CraftItemStack iStack = new CraftItemStack(Material.WRITTEN_BOOK);				//Create a new book
	    NBTTagCompound tag = new NBTTagCompound();										//Create a new tag for the book
	    NBTTagList nPage = new NBTTagList();
	    for (int i = 0; i < pages.length; i++) {
	    	nPage.add(new NBTTagString(pages[i], pages[i]));								//Loads pages into the book
	    }
	    tag.set("pages", nPage);
	    iStack.getHandle().tag = tag;													//Saves the tag
	    this.book = iStack;	 	 														//Save the item
	}

	/**
	 * authorCast compares the toString of this raw entry with the player's name.
	 */
	public NBTBase getBookAuthor(ItemStack item) {
	    NBTTagCompound tag = ((CraftItemStack) item).getHandle().tag; //Obtain data from book
	    return tag.get("author");									  //Retrieve the author tag
	}

	/**
	 * Splitting on a single space and joining the tokens removes every space, and then line feeds
	 * and carriage returns are removed; heal.self, a space, CR, LF and damage.other become
	 * heal.selfdamage.other. Tabs are kept.
	 */
	public String characters(String s) {
		StringTokenizer token = new StringTokenizer(s, " ", false);
		String text = "";
		while (token.hasMoreElements()) {
			text = text + token.nextElement();
		}
		text = text.replace("\n", "");
		text = text.replace("\r", "");
		return text;
	}

	/**
	 * Returns true when removing the alias of every enabled key found in the cleaned, lowercased
	 * page leaves nothing. Example: Explode.self damage.other becomes explode.selfdamage.other,
	 * loses explode.self, then loses damage.other, and ends empty. An empty page gives false,
	 * because getAlias never returns an empty string. The alias of a disabled key stays in the
	 * text, so that page fails.
	 */
	public boolean onlySpells(String s, Main pl) {
		ConfigLoader con = new ConfigLoader(pl);
		Boolean bool = false;
		String replace = "";
		String[] replaceSpell = getValidSpells();
		String text = characters(s);
		text = text.toLowerCase();
		for (String spell : replaceSpell) {
			String newSpell = con.getAlias(spell);
			if (text.contains(newSpell) && con.getSpellOn(spell)) {
				// The alias is removed as plain text, as contains tests it.
				text = text.replace(newSpell, replace);
				if (text.isEmpty()) {
					bool = true;
				}
			}
		}
		return bool;
	}

	public boolean containsValidSpell(String[] s, Main pl) {
		ConfigLoader con = new ConfigLoader(pl);
		// The count starts at MaxPages and gains one for each page made only of spells, so at most
		// MaxPages pages may hold other text. With MaxPages 0, three all-spell pages give 3 >= 3
		// and pass; if one of them holds other text, 2 < 3 and the check fails.
		Integer value = con.maxPages();
		for (String toSearch : s) {
			if (onlySpells(toSearch, pl)) {
				value++;
			}
		}
		if (value >= s.length) {
			return true;
		}
		return false;
	}

	/**
	 * Keys come three per effect, in the same order as getSpellEffects. They serve as config path
	 * prefixes and as the suffixes of the allow.use and allow.create permission nodes.
	 */
	public String[] getValidSpells() {
		String[] spells = new String[45];
		//Explode
		spells[0] = explode    + "." + self;
		spells[1] = explode    + "." + other;
		spells[2] = explode    + "." + target;
		//Teleport
		spells[3] = teleport   + "." + self;
		spells[4] = teleport   + "." + other;
		spells[5] = teleport   + "." + target;
		//Damage
		spells[6] = damage     + "." + self;
		spells[7] = damage     + "." + other;
		spells[8] = damage     + "." + target;
		//Poison
		spells[9] = poison     + "." + self;
		spells[10] = poison    + "." + other;
		spells[11] = poison    + "." + target;
		//Cure
		spells[12] = cure      + "." + self;
		spells[13] = cure      + "." + other;
		spells[14] = cure      + "." + target;
		//Confusion
		spells[15] = confusion + "." + self;
		spells[16] = confusion + "." + other;
		spells[17] = confusion + "." + target;
		//Blind
		spells[18] = blind     + "." + self;
		spells[19] = blind     + "." + other;
		spells[20] = blind     + "." + target;
		//Invisibility
		spells[21] = invisibility + "." + self;
		spells[22] = invisibility + "." + other;
		spells[23] = invisibility + "." + target;
		//Zombie
		spells[24] = zombie + "." + self;
		spells[25] = zombie + "." + other;
		spells[26] = zombie + "." + target;
		//Bind
		spells[27] = bind   + "." + self;
		spells[28] = bind   + "." + other;
		spells[29] = bind   + "." + target;
		//Jump
		spells[30] = jump   + "." + self;
		spells[31] = jump   + "." + other;
		spells[32] = jump   + "." + target;
		//Explosion Effect
		spells[33] = explodeFx + "." + self;
		spells[34] = explodeFx + "." + other;
		spells[35] = explodeFx + "." + target;
		//Slowness
		spells[36] = slowness + "." + self;
		spells[37] = slowness + "." + other;
		spells[38] = slowness + "." + target;
		//Water Breathing
		spells[39] = waterBreathing + "." + self;
		spells[40] = waterBreathing + "." + other;
		spells[41] = waterBreathing + "." + target;
		//Heal
		spells[42] = heal + "." + self;
		spells[43] = heal + "." + other;
		spells[44] = heal + "." + target;
		
		return spells;
	}
	
	public String[] getSpellEffects() {
		String[] spells = new String[15];
		spells[0] = explode;
		spells[1] = teleport;
		spells[2] = damage;
		spells[3] = poison;
		spells[4] = cure;
		spells[5] = confusion;
		spells[6] = blind;
		spells[7] = invisibility;
		spells[8] = zombie;
		spells[9] = bind;
		spells[10] = jump;
		spells[11] = explodeFx;
		spells[12] = slowness;
		spells[13] = waterBreathing;
		spells[14] = heal;
		return spells;
	}

	/**
	 * Reads the item again into the pages field, then checks every page, effect and key without
	 * stopping early.
	 */
	public boolean containsAuthorOnlySpell(ItemStack item, Main pl) {
		ConfigLoader con = new ConfigLoader(pl);
		Boolean bool = false;
		saveBookData(item);
		for (String s : pages) {
			for (String spell : getSpellEffects()) {
				for (String toSearch : getValidSpells()) {
					// Only a spell of this effect counts for its author_only.
					if (toSearch.startsWith(spell + ".") && characters(s).toLowerCase().contains(con.getAlias(toSearch)) && con.authorOnlySpell(spell)) {
						bool = true;
					}
				}
			}
		}
		return bool;
	}
	
	/**
	 * Matches aliases as substrings of the page text, read as onlySpells reads it, but checks the
	 * use permission on the key, not on the alias.
	 */
	public boolean containsUnknownSpell(ItemStack item, Player p, Main pl) {
		Boolean b = false;
		String[] spell = getPages(item);
		for (String s : spell) {
			for (String toSearch : getValidSpells()) {
				ConfigLoader con = new ConfigLoader(pl);
				// With permissions off, hasSpellUsePerm always returns true, so no spell counts as
				// unknown here.
				if (characters(s).toLowerCase().contains(con.getAlias(toSearch)) && !hasSpellUsePerm(p, toSearch, pl)) {
					b = true;
				}
			}
		}
		return b;
	}
	
	/**
	 * The unknown-spell check runs first, and its message wins; only a book that passes it is
	 * tested for author_only spells.
	 */
	public boolean authorCast(ItemStack item, Player p, Main pl) {
		Boolean b = true;
		if (containsUnknownSpell(item, p, pl)) {
			b = false;
			p.sendMessage(ChatColor.GREEN+"While reading the book, your unknowledge of");
			p.sendMessage(ChatColor.GREEN+"spells makes you too confused to cast this book.");
		} else {
		  if (containsAuthorOnlySpell(item, pl)) {
			  // With permissions off, isAllowedBypass returns false, so only the author can cast
			  // such a book.
			  if (!p.getName().equals(getBookAuthor(item).toString())) {
				  if (!isAllowedBypass(p, pl)) {
					  b = false;
					  p.sendMessage(ChatColor.RED+"This book contains spells which can only be casted by the author!");
				  }
			  }
		  }

		}
		return b;
	}
	
	/**
	 * With permissions on, the node is the prefix plus the key, e.g.
	 * spellbook.allow.use.heal.self; with them off, every spell passes.
	 */
	public boolean hasSpellUsePerm(Player p, String spell, Main pl) {
		ConfigLoader con = new ConfigLoader(pl);
		Boolean b = true;
		if (con.permOn()) {
			String perm = "spellbook.allow.use.";
			perm = perm + spell;
			if (!p.hasPermission(perm)) {
				b = false;
			}
		}
		else {
			b = true;
		}
		return b;
	}
	
	public boolean isAllowedBypass(Player p, Main pl) {
		ConfigLoader con = new ConfigLoader(pl);
		Boolean b = false;
		if (con.permOn()) {
			if (p.hasPermission("spellbook.authorbypass")) {
				b = true;
			}
		}
		return b;
	}
	
	/**
	 * Runs the same scan as containsUnknownSpell but against the create nodes; canEnchant rejects
	 * the book when this finds one.
	 */
	public boolean containsUnknownSpellCreate(ItemStack item, Player p, Main pl) {
		ConfigLoader con = new ConfigLoader(pl);
		Boolean b = false;
		String[] page = getPages(item);
		for (String s : page) {
			for (String toSearch : getValidSpells()) {
				if (characters(s).toLowerCase().contains(con.getAlias(toSearch))) {
					if (!hasSpellCreatePerm(p, toSearch, pl)) {
						b = true;
					}
				}
			}
		}
		return b;
	}
	
	public boolean hasSpellCreatePerm(Player p, String spell, Main pl) {
		ConfigLoader con = new ConfigLoader(pl);
		Boolean b = true;
		if (con.permOn()) {
			String perm = "spellbook.allow.create.";
			perm = perm + spell;
			if (!p.hasPermission(perm)) {
				b = false;
			}
		}
		else {
			b = true;
		}
		return b;
	}
}
