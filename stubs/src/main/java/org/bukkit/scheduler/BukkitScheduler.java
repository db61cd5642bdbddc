// Stand-in for Bukkit's scheduler: delayed tasks run when the console's wait line reaches their tick.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<Runnable> tasks = new ArrayList<Runnable>();
    private final List<Long> due = new ArrayList<Long>();
    private long now;
    private int ids;

    /**
     * The plugin argument is ignored, which Bukkit requires to be non-null and enabled, and tasks
     * run only through advance, not on server ticks.
     */
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        tasks.add(task);
        due.add(now + delay);
        return ++ids;
    }

    public void advance(long ticks) {
        long end = now + ticks;
        while (true) {
            int next = -1;
            for (int i = 0; i < due.size(); i++) {
                if (due.get(i) <= end && (next < 0 || due.get(i) < due.get(next))) {
                    next = i;
                }
            }
            if (next < 0) {
                break;
            }
            now = due.remove(next);
            tasks.remove(next).run();
        }
        now = end;
    }
}
