// Stand-in for the server's NBT list.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
    public NBTTagList() {
        super(new ArrayList<NBTBase>());
    }

    @SuppressWarnings("unchecked")
    private List<NBTBase> list() {
        return (List<NBTBase>) data;
    }

    public void add(NBTBase value) {
        list().add(value);
    }

    public NBTBase get(int i) {
        return list().get(i);
    }

    public int size() {
        return list().size();
    }
}
