package me.Mew32.SpellBook;

import net.minecraft.server.NBTTagCompound;

import org.bukkit.Location;
import org.bukkit.craftbukkit.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Reads and writes custom NBT values on items through CraftBukkit internals. Every ItemStack
 * passed in must be a CraftItemStack, or the cast throws ClassCastException.
 */
public class NBTTag {

	public Main plugin;
	public ConfigLoader data;
	
	public NBTTag(Main tPlugin){
		plugin = tPlugin;
	}
	public ItemStack addIntNBTTag(ItemStack iStack, String NBTTagName, Integer value){
		//CraftItemStack conversion
		CraftItemStack tconv = (CraftItemStack)iStack;
		// The handle's tag is edited in place and must not be null. The held item therefore
		// changes even if the returned stack is ignored.
		NBTTagCompound bookData = tconv.getHandle().tag;
		
		//add NBTtag to existing NBTTags
		bookData.setInt(NBTTagName, value);
		
		//Create the new itemstack with the bookdata and the original item type
		CraftItemStack newItem = new CraftItemStack(iStack.getType());
		// The new stack shares the same compound and takes only the type from the original.
		newItem.getHandle().tag = bookData;
		
		return newItem;
	}
	
	public ItemStack addShortNBTTag(ItemStack iStack, String NBTTagName, Short value){
		//CraftItemStack conversion
		CraftItemStack tconv = (CraftItemStack)iStack;
		NBTTagCompound bookData = tconv.getHandle().tag;
		// An item without a tag gets an empty one, so uses kept in its durability can move in.
		if (bookData == null) {
			bookData = new NBTTagCompound();
			tconv.getHandle().tag = bookData;
		}
		
		//add NBTtag to existing NBTTags
		bookData.setShort(NBTTagName, value);
		
		//Create the new itemstack with the bookdata and the original item type
		CraftItemStack newItem = new CraftItemStack(iStack.getType());
		newItem.getHandle().tag = bookData;
		
		return newItem;
	}
	
	public ItemStack addStringNBTTag(ItemStack iStack, String NBTTagName, String value){
		//CraftItemStack conversion
		CraftItemStack tconv = (CraftItemStack)iStack;
		NBTTagCompound bookData = tconv.getHandle().tag;
		
		//add NBTtag to existing NBTTags
		bookData.setString(NBTTagName, value);
		
		//Create the new itemstack with the bookdata and the original item type
		CraftItemStack newItem = new CraftItemStack(iStack.getType());
		newItem.getHandle().tag = bookData;
		
		return newItem;
	}
	
	public int getIntNBTTag(ItemStack iStack, String NBTTagName){
		//CraftItemStack conversion
		CraftItemStack tconv = (CraftItemStack)iStack;
		NBTTagCompound bookData = tconv.getHandle().tag;
		
		//get the int from NBTTag from Itemstack
		return bookData.getInt(NBTTagName);
	}
	
	public short getShortNBTTag(ItemStack iStack, String NBTTagName){
		//CraftItemStack conversion
		CraftItemStack tconv = (CraftItemStack)iStack;
		NBTTagCompound bookData = tconv.getHandle().tag;
		// An item without a tag holds no uses.
		if (bookData == null) {
			return 0;
		}
		
		//get the short from NBTTag from Itemstack
		return bookData.getShort(NBTTagName);
	}
	
	public String getStringNBTTag(ItemStack iStack, String NBTTagName){
		//CraftItemStack conversion
		CraftItemStack tconv = (CraftItemStack)iStack;
		NBTTagCompound bookData = tconv.getHandle().tag;
		
		//get the string from NBTTag from Itemstack
		return bookData.getString(NBTTagName);
	}
	
	public void useBook(Player p){
		if(isEnchanted(p)){
			// Reduces the stored uses by one, for example 3 becomes 2. At 1 the value drops to 0
			// and the book no longer counts as enchanted.
			p.setItemInHand(addShortNBTTag(p.getItemInHand(), "MewUses", (short) (getShortNBTTag(p.getItemInHand(), "MewUses")-1)));
		}
	}
	
	public Short usesLeft(Player p){
		return getShortNBTTag(p.getItemInHand(), "MewUses");
	}
	
	public void enchantBook(Player p, Short uses){
		// Already enchanted books keep their remaining uses, so enchanting again does not reset
		// them.
		if(!isEnchanted(p)){
			p.setItemInHand(addShortNBTTag(p.getItemInHand(), "MewUses", uses));
		}
	}
	
	public boolean isEnchanted(Player p){
		// A value of 0 or below counts as not enchanted.
		if(getShortNBTTag(p.getItemInHand(), "MewUses") > 0){
			return true;
		}
		return false;
	}
	
	public boolean hasTeleportLocation(Player p){
		// One non-empty coordinate is enough here. getTeleportLocation, however, parses all three
		// as doubles.
		if(!(getStringNBTTag(p.getItemInHand(), "X").isEmpty()) || !(getStringNBTTag(p.getItemInHand(), "Y").isEmpty()) || !(getStringNBTTag(p.getItemInHand(), "Z").isEmpty())){
			return true;
		}
		return false;
	}
	
	public void setTeleportLocation(Player p, Location loc) {
		// The return values are discarded. This works because the tag of the held item is modified
		// in place.
		addStringNBTTag(p.getItemInHand(), "X", (Double.toString(loc.getX())));
		addStringNBTTag(p.getItemInHand(), "Y", (Double.toString(loc.getY())));
		addStringNBTTag(p.getItemInHand(), "Z", (Double.toString(loc.getZ())));
	}
	
	public Location getTeleportLocation(Player p){
		// Only X, Y and Z are stored. The world is always the player's current one.
		return new Location(p.getWorld(), Double.parseDouble(getStringNBTTag(p.getItemInHand(), "X")), Double.parseDouble(getStringNBTTag(p.getItemInHand(), "Y")), Double.parseDouble(getStringNBTTag(p.getItemInHand(), "Z")));
	}

	
}
