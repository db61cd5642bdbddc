// Stand-in for Bukkit's JavaPlugin: all of it is in the Plugin stand-in.
package org.bukkit.plugin.java;

import org.bukkit.plugin.Plugin;

public class JavaPlugin extends Plugin {
}
