// Stand-in for the server's NBT string.
package net.minecraft.server;

public class NBTTagString extends NBTBase {
    public NBTTagString(String name, String data) {
        super(data);
    }
}
