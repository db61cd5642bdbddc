// Stand-in for Bukkit's Material: a few materials with their numeric ids.
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), GRASS(2), DIRT(3), ENCHANTMENT_TABLE(116), DIAMOND_HELMET(310), DIAMOND_CHESTPLATE(311),
    DIAMOND_LEGGINGS(312), DIAMOND_BOOTS(313), BOOK(340), BOOK_AND_QUILL(386), WRITTEN_BOOK(387);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static Material getMaterial(int id) {
        for (Material m : values()) {
            if (m.id == id) {
                return m;
            }
        }
        // Ids Bukkit knows but this enum lacks also give null here.
        return null;
    }
}
