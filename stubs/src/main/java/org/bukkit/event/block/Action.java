// Stand-in for Bukkit's Action: the left clicks that the console makes.
package org.bukkit.event.block;

public enum Action {
    LEFT_CLICK_AIR, LEFT_CLICK_BLOCK
}
