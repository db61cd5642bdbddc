/*
 * Decides whether a player may enchant or cast the written book they are holding, and charges the
 * cost of enchanting. canEnchant and canCast run a chain of checks: the held item, permission,
 * enchanted state, world, the page contents through BookData, the level price and, when the
 * economy is on, money. Each failing step sends its own message and leaves the result false.
 * Neither check charges anything, while enchant repeats none of the checks and takes the levels
 * and money. The two hasPerm methods combine the op-only and permissions config flags.
 */
package me.Mew32.SpellBook;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class CheckPlayer {
	
	public Main plugin;
	spellCaster sp = new spellCaster(plugin);
	BookData bd = new BookData(plugin);
	
	public CheckPlayer(Main pl) {
		this.plugin = pl;
	}
	
	/**
	 * Returns false without a message when the held item's type id is not 387. A level price of 0
	 * never blocks. Money is tested only when vaultOn is true and a plugin named Vault is loaded;
	 * otherwise passing the level check is enough.
	 */
	public boolean canEnchant(Player p, Main pl) {
		ConfigLoader con = new ConfigLoader(pl);
		NBTTag tag = new NBTTag(pl);
		Integer levels = con.levelCreatePrice();
		Integer money = con.moneyCreatePrice();
		Boolean bool = false;
		if (p.getItemInHand().getTypeId() == 387) {
			if (hasPermCreate(p, pl)) {
			    if (!tag.isEnchanted(p)) {
				  if (con.playerInWorld(p)) {
					  // Fills the pages of the shared BookData from the held book before the page
					  // checks read it.
					  bd.saveBookData(p.getItemInHand());
					  String[] page = bd.pages;
					  if (bd.containsValidSpell(page, pl)) {
						  if (!bd.containsUnknownSpellCreate(p.getItemInHand(), p, pl)) {
						      if (p.getLevel() < levels && levels != 0) {
							      p.sendMessage(ChatColor.RED+"You need to have at least " + levels + " level(s) to enchant a book!");
						      } else {
							      if (con.vaultOn() && pl.getServer().getPluginManager().getPlugin("Vault") != null) {
					  		              Econ econ = new Econ();
					  		              if (econ.hasAtLeast(p, money)) {
					  			              bool = true;
					  		              } else {
					  			              p.sendMessage(ChatColor.RED+"You need at least " + money + " " + Econ.economy.currencyNamePlural() + " to enchant a book");
					  		  	          }
							       } else {
							    	    bool = true;
							       }
						      }
						  } else {
							  p.sendMessage(ChatColor.GREEN+"The letters in your book seem to jump around,");
							  p.sendMessage(ChatColor.GREEN+"this prevents you to enchant your book!");
						  }				  
					  } else {
						  p.sendMessage(ChatColor.RED + "Your book contains some invalid spells!");
					  }
				  } else {
				  	  p.sendMessage(ChatColor.RED+"You need to be in a spell enabled world!");
				  }
			    } else {
				    p.sendMessage(ChatColor.RED + "You need to have an unenchanted book!");
			    }
			} else {
				p.sendMessage(ChatColor.RED + "You need to have the permission to enchant a book!");
			}
		}
		return bool;
	}
	
	public boolean canCast(Player p, Main pl) {
		NBTTag tag = new NBTTag(pl);
    	ConfigLoader con = new ConfigLoader(pl);
    	Integer levels = con.levelUsePrice();
		Integer money = con.moneyUsePrice();
    	Boolean bool = false;
		// Unlike canEnchant, this needs a book that is already enchanted; a wrong item and an
		// unenchanted book both return false with no message.
		if ((p.getItemInHand().getTypeId() == 387) && (tag.isEnchanted(p))) {
    		if (hasPermUse(p, pl)) {
    		  if (con.playerInWorld(p)) {
			      bd.saveBookData(p.getItemInHand());
			      String[] page = bd.pages;
			      if (bd.containsValidSpell(page, pl)) {
				      // authorCast sends its own message when it fails.
				      if (bd.authorCast(p.getItemInHand(), p, pl)) {		      				  
		      			  if ((p.getLevel() < levels) && (levels != 0)) {
		      				  p.sendMessage(ChatColor.RED+"You need at least "+con.levelUsePrice()+" level(s) to cast a spell!");
		      			  } else {
		      				  if (con.vaultOn() && pl.getServer().getPluginManager().getPlugin("Vault") != null) {
		      		              Econ econ = new Econ();
		      		              if (econ.hasAtLeast(p, money)) {
		      		            	  bool = true;
		      		              } else {
		      		            	  p.sendMessage(ChatColor.RED+"You need at least " + money + " " + Econ.economy.currencyNamePlural() + " to cast a spell!");
		      		  	          }
		      		            } else {
		      		        	  bool = true;
		      		            }
		          			  } 
				      }
				      } else {
				    	  p.sendMessage(ChatColor.RED+"Your book contains some invalid spells!");
			          }
		    		} else {
			    	  p.sendMessage(ChatColor.RED+"You need to be in a spell enabled world!");
		    		} 
    		} else {
				p.sendMessage(ChatColor.RED+"You need to have the permission to use spells!");
			} 
    	}
		return bool;
	}
	
	/**
	 * Charges the configured prices: the level price is subtracted from the player's level, and
	 * money is taken through Econ when both vaultOn and vaultExists hold. A MaxUses of 0, which
	 * covers an unset value or one that is not a number, becomes 1 use.
	 */
	public void enchant(Player p, Main pl) {
		ConfigLoader con = new ConfigLoader(pl);
		NBTTag tag = new NBTTag(pl);
		Integer money = con.moneyCreatePrice();
		Integer levels = con.levelCreatePrice();
        Integer level = p.getLevel();
        Short uses = con.getUses();
        if (uses == 0) {
        	uses = 1;
        }
        tag.enchantBook(p, uses);
        p.setLevel(level - levels);
		if (con.vaultOn() && pl.vaultExists()) {
  			Econ econ = new Econ();
  			econ.removeMoney(p, money);
  			p.sendMessage(ChatColor.GREEN + Integer.toString(money) + " " + Econ.economy.currencyNamePlural() + " has been removed from your account!");
  		}
		p.sendMessage(ChatColor.GREEN+"You have enchanted a book");
	}
	
	/**
	 * op.use takes precedence over the permissions flag. When op.use is set, ops and holders of
	 * spellbook.use pass. When it is not set, spellbook.use is needed only if permissions is on,
	 * and anyone passes otherwise.
	 */
	public boolean hasPermUse(Player p, Main pl) {
		ConfigLoader con = new ConfigLoader(pl);
		if (con.opOnlyUse()) {
			if (!p.isOp() && !p.hasPermission("spellbook.use")) {
				return false;
			} else {
				return true;
			}
		} else {
			if (con.permOn()) {
				if (p.hasPermission("spellbook.use")) {
					return true;
				}
				else {
					return false;
				}
			} else {
				return true;
			}
		}
	}
	
	/**
	 * Follows the same rule as hasPermUse, using op.create and spellbook.create.
	 */
	public boolean hasPermCreate(Player p, Main pl) {
		ConfigLoader con = new ConfigLoader(pl);
		if (con.opOnlyCreate()) {
			if (!p.isOp() && !p.hasPermission("spellbook.create")) {
				return false;
			} else {
				return true;
			}
		} else {
			if (con.permOn()) {
				if (p.hasPermission("spellbook.create")) {
					return true;
				} else {
					return false;
				}
			} else {
				return true;
			}
		}
	}
	
	
}
