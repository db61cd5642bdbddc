// Stand-in for the server's item: its own NBT compound, empty at first.
package net.minecraft.server;

public class ItemStack {
    public NBTTagCompound tag = new NBTTagCompound();
}
