// Stand-in for the server's NBT value: toString() is the value's text.
package net.minecraft.server;

public class NBTBase {
    final Object data;

    public NBTBase(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return String.valueOf(data);
    }
}
