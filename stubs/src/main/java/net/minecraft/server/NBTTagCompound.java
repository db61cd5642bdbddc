// Stand-in for the server's NBT compound: a missing string, short or int reads as "", 0 or 0.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase {
    private final Map<String, NBTBase> map = new LinkedHashMap<String, NBTBase>();

    public NBTTagCompound() {
        super(null);
    }

    public NBTBase get(String key) {
        return map.get(key);
    }

    public void set(String key, NBTBase value) {
        map.put(key, value);
    }

    public void setInt(String key, int value) {
        map.put(key, new NBTBase(value));
    }

    public void setShort(String key, short value) {
        map.put(key, new NBTBase(value));
    }

    public void setString(String key, String value) {
        map.put(key, new NBTTagString(key, value));
    }

    public int getInt(String key) {
        // Any stored number reads as an int here, while the server's compound casts to its int tag
        // and throws when the key holds another type.
        return map.containsKey(key) ? ((Number) map.get(key).data).intValue() : 0;
    }

    public short getShort(String key) {
        return map.containsKey(key) ? ((Number) map.get(key).data).shortValue() : 0;
    }

    public String getString(String key) {
        return map.containsKey(key) ? map.get(key).toString() : "";
    }

    public NBTTagList getList(String key) {
        return map.containsKey(key) ? (NBTTagList) map.get(key) : new NBTTagList();
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
