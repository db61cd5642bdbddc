// Stand-in for the Minecraft server: loads plugins, keeps worlds and players in memory and is
// driven line by line from its console (see the README). Messages, log lines and changes to a
// world are printed.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.Vault;
import net.milkbowl.vault.economy.Economy;
import net.minecraft.server.NBTTagList;
import net.minecraft.server.NBTTagString;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final File root;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, World> worlds = new HashMap<String, World>();
    public final Map<String, Player> players = new HashMap<String, Player>();
    public boolean stopped;
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            out.println("[CONSOLE] " + ChatColor.stripColor(message));
        }
    };

    public Server(File root, boolean vault, final PrintStream out) {
        this.root = root;
        this.out = out;
        Logger log = Logger.getLogger("");
        for (Handler h : log.getHandlers()) {
            log.removeHandler(h);
        }
        log.addHandler(new Handler() {
            public void publish(LogRecord r) {
                out.println("[" + r.getLevel() + "] " + r.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
        if (vault) {
            enable(new Vault(), new PluginDescriptionFile("Vault"));
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), !Arrays.asList(args).contains("--no-vault"), System.out);
        File[] jars = new File("plugins").listFiles();
        for (File jar : jars == null ? new File[0] : jars) {
            if (jar.getName().endsWith(".jar")) {
                server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()));
            }
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !server.stopped; line = in.readLine()) {
            server.run(line);
        }
        if (!server.stopped) {
            server.stop();
        }
    }

    /** Loads and enables the plugin whose plugin.yml the loader holds. */
    public Plugin load(ClassLoader loader) throws Exception {
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        return enable((Plugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance(), description);
    }

    private Plugin enable(Plugin plugin, PluginDescriptionFile description) {
        // Bukkit calls onLoad before onEnable; this goes straight to onEnable and never calls
        // onLoad.
        plugin.init(this, description, new File(root, "plugins/" + description.getName()));
        pluginManager.plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        for (Plugin plugin : pluginManager.plugins) {
            plugin.onDisable();
        }
        stopped = true;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    /** A world that is not there yet is made. */
    public World getWorld(String name) {
        // Bukkit's getWorld returns null for a world that is not loaded; here any name, such as
        // nether in the tests, gets a new world.
        if (!worlds.containsKey(name)) {
            worlds.put(name, new World(name, out));
        }
        return worlds.get(name);
    }

    /** Runs one console line. */
    public void run(String line) {
        String[] w = line.trim().split("\\s+");
        Player p = players.get(w.length > 1 ? w[1] : "");
        RegisteredServiceProvider<Economy> economy = servicesManager.getRegistration(Economy.class);
        try {
            if (w[0].equals("join")) {
                players.put(w[1], new Player(w[1], new Location(getWorld("world"), 0, 64, 0), out));
            } else if (w[0].equals("stop")) {
                stop();
            } else if (w[0].equals("wait")) {
                scheduler.advance(Long.parseLong(w[1]));
            } else if (w[0].equals("cmd") && w[1].equals("console")) {
                command(console, w);
            } else if (p == null) {
                out.println("No such line or player: " + line);
            } else if (w[0].equals("cmd")) {
                command(p, w);
            } else if (w[0].equals("op")) {
                p.op = true;
            } else if (w[0].equals("perm")) {
                p.permissions.add(w[2]);
            } else if (w[0].equals("level")) {
                p.setLevel(Integer.parseInt(w[2]));
            } else if (w[0].equals("money")) {
                if (economy == null) {
                    out.println("No economy: the server was started with --no-vault");
                } else {
                    economy.getProvider().balances.put(p.getName(), Double.parseDouble(w[2]));
                }
            } else if (w[0].equals("mode")) {
                p.gameMode = GameMode.valueOf(w[2].toUpperCase());
            } else if (w[0].equals("tp")) {
                p.teleport(new Location(w.length > 5 ? getWorld(w[5]) : p.getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
            } else if (w[0].equals("look")) {
                p.lookedAt = new Block(Material.valueOf(w[5].toUpperCase()), new Location(p.getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
            } else if (w[0].equals("hold")) {
                p.setItemInHand(new CraftItemStack(Material.valueOf(w[2].toUpperCase())));
            } else if (w[0].equals("book")) {
                CraftItemStack book = new CraftItemStack(Material.WRITTEN_BOOK);
                NBTTagList pages = new NBTTagList();
                for (String page : line.trim().split("\\s+", 4)[3].split("\\|")) {
                    pages.add(new NBTTagString("", page));
                }
                book.getHandle().tag.setString("author", w[2]);
                book.getHandle().tag.set("pages", pages);
                p.setItemInHand(book);
            } else if (w[0].equals("durability")) {
                p.getItemInHand().setDurability(Short.parseShort(w[2]));
            } else if (w[0].equals("click")) {
                Action action = Action.valueOf("LEFT_CLICK_" + w[2].toUpperCase());
                if (action == Action.LEFT_CLICK_BLOCK && p.lookedAt == null) {
                    out.println(p.getName() + " looks at no block");
                } else {
                    event(new PlayerInteractEvent(p, action, action == Action.LEFT_CLICK_BLOCK ? p.lookedAt : null));
                }
            } else if (w[0].equals("inv")) {
                InventoryClickEvent click = new InventoryClickEvent(p, w[2].equals("outside") ? null : new CraftItemStack(Material.valueOf(w[2].toUpperCase())));
                event(click);
                if (click.cursor != null) {
                    out.println("cursor " + click.cursor.getType());
                }
            } else if (w[0].equals("quit")) {
                event(new PlayerQuitEvent(p));
                p.remove();
                players.remove(p.getName());
            } else if (w[0].equals("show")) {
                List<String> effects = new ArrayList<String>();
                for (PotionEffect e : p.getActivePotionEffects()) {
                    effects.add(e.toString());
                }
                out.println(p.getName() + " in " + p.getLocation() + ", health " + p.getHealth() + ", level " + p.getLevel()
                        + (economy == null ? "" : ", money " + economy.getProvider().getBalance(p.getName())) + ", effects " + effects
                        + ", armour " + Arrays.toString(p.getInventory().getArmorContents()) + ", hand " + p.getItemInHand());
            } else {
                out.println("No such line: " + line);
            }
        } catch (Exception e) {
            out.println("Error: " + e);
        }
    }

    private void event(Event event) throws Exception {
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            out.println("event cancelled");
        }
    }

    /** Hands a command to the plugin that declares it; when onCommand is false the sender gets its usage. */
    private void command(CommandSender sender, String[] w) {
        String label = w[2].toLowerCase();
        for (Plugin plugin : pluginManager.plugins) {
            // Only the declared name is looked up: aliases from plugin.yml, which Bukkit also
            // resolves, reach no plugin here and print Unknown command.
            Map<String, Object> declared = plugin.getDescription().getCommands().get(label);
            if (declared != null) {
                if (!plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(w, 3, w.length)) && declared.get("usage") != null) {
                    sender.sendMessage(declared.get("usage").toString().replace("<command>", label));
                }
                return;
            }
        }
        out.println("Unknown command: " + label);
    }
}
