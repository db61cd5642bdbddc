// Stand-in for Bukkit's ChatColor: the colours the plugin uses, as section-sign codes.
package org.bukkit;

public enum ChatColor {
    RED('c'), GREEN('a'), GOLD('6'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    public static String stripColor(String text) {
        return text.replaceAll("\u00a7.", "");
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
