// Stand-in for the MCStats Metrics class that plugins copy in: its server can't be reached, so it sends nothing.
package me.Mew32.SpellBook;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class Metrics {
    public Metrics(Plugin plugin) throws IOException {
    }

    public boolean start() {
        return true;
    }
}
