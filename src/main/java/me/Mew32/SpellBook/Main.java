/*
 * Runs the SpellBook plugin's lifecycle and its /spellbook command. On enable it registers
 * PlayerListener, writes default config to disk and starts Metrics. It sets up the economy only
 * when a plugin named Vault is loaded, then loads locations through data. On disable it saves
 * locations before the config. One-argument commands go to help, enchanting, rewriting and config
 * load or save, and any other argument count prints lines from spellbookCommands.
 */
package me.Mew32.SpellBook;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    /**
     * The logger is fetched by the name Minecraft, so messages go to that shared logger rather
     * than to one named after the plugin.
     */
    public final Logger logger = Logger.getLogger("Minecraft");
    static File vaultJar = new File("plugins/Vault.jar");
    /**
     * These helpers are built during construction, before onEnable runs, and each is given this
     * plugin instance.
     */
    spellCaster sc = new spellCaster(this);
    CheckPlayer cp = new CheckPlayer(this);
    ConfigLoader data = new ConfigLoader(this);
    BookData book = new BookData(this);
    Econ econ = new Econ();
   
    @Override
    public void onEnable(){
    	PluginDescriptionFile pdfFile = this.getDescription();
		this.logger.info(pdfFile.getName() + " Version " + pdfFile.getVersion() + " has been enabled." );	
        getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
        // Calling copyDefaults and then saveConfig writes any default keys missing from the config
        // file to disk.
        getConfig().options().copyDefaults(true);
        saveConfig();
        getConfig();
        try {
    		Metrics metrics = new Metrics(this);
    		metrics.start();
    	} catch (IOException e) {
    	
    	}
    	// Vault is set up before locations are loaded, and setupVault does nothing when no plugin
    	// named Vault is present.
    	setupVault();
    	data.loadLocations();
    }
 
    @Override
    public void onDisable() {
    	data.saveLocations();
    	PluginDescriptionFile pdfFile = this.getDescription();
		this.logger.info(pdfFile.getName() + " Version " + pdfFile.getVersion() + " has been disabled." );
    	saveConfig();
    }
    
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
    	if(cmd.getName().equalsIgnoreCase("spellbook")){
    		if (sender instanceof Player) {
                Player p = (Player) sender;
                // Exactly one argument selects a subcommand, and any other count, including none,
                // falls to the help listing below.
                if (args.length == 1) {
                    if (args[0].equalsIgnoreCase("spells")){
                        for(String help: spellbookHelp()){
                        	p.sendMessage(help);
                        }
                    }else if (args[0].equalsIgnoreCase("enchant")){
                    	if (cp.canEnchant(p, this)){
                    		cp.enchant(p, this);
                    	}
                    }else if(args[0].equalsIgnoreCase("rewrite") && data.allowRewrite()){
                        // Only an item with type id 387 and durability 0 is changed, to type id
                        // 386, on the stack in hand. Any other item gets the refusal.
                        if(p.getItemInHand().getTypeId() == 387 && p.getItemInHand().getDurability() == 0){
                            p.getItemInHand().setTypeId(386);
                        }else{
                            p.sendMessage(ChatColor.RED + "You can't rewrite this!");
                        }
                    }
                    // Load and save are checked on their own after the branches above and need op
                    // status or their own permission.
                    if(p.isOp() || p.hasPermission("spellbook.load")){
	                    if(args[0].equalsIgnoreCase("load")){
	                    	reloadConfig();
	                    }
                    }
                    if(p.isOp() || p.hasPermission("spellbook.save")){
	                    if(args[0].equalsIgnoreCase("save")){
	                    	saveConfig();
	                    }
                    }
                }else{
                    // Example: a non-op without spellbook.* who types /spellbook with no arguments
                    // sees entries 2 and 3, and also entry 4 when rewriting is allowed.
                    if(p.isOp() || p.hasPermission("spellbook.*")){
                        for(String help: spellbookCommands()){
                        	sender.sendMessage(help);
                        }
                        return false;
                    }else{
                        p.sendMessage(spellbookCommands()[2]);
                        p.sendMessage(spellbookCommands()[3]);
                        if(data.allowRewrite()){
                        	p.sendMessage(spellbookCommands()[4]);
                        }
                    }
                }
            }else{
            	// Senders that are not players may load or save with no permission check, and any
            	// other single argument does nothing.
            	if (args.length == 1) {
                    if (args[0].equalsIgnoreCase("load")){
                    	reloadConfig();
                    }
                    if (args[0].equalsIgnoreCase("save")){
                    	saveConfig();
                    }
            	}else{
            		for(String help: spellbookCommands()){
                    	sender.sendMessage(help);
                    }
                    return false;
            	}
            }
    	}else if(cmd.getName().equalsIgnoreCase("test")){
    		if(sender instanceof Player){
    			
    		}
    	}
    	return false;
    }
    
    public String[] spellbookCommands(){
        // The order of entries matters because onCommand picks indices 2, 3 and 4 for players
        // without spellbook.*.
        String[] cmds = new String[5];
        cmds[0] = ChatColor.GOLD + "/spellbook load    " + ChatColor.WHITE + "Loads config into Server.";
        cmds[1] = ChatColor.GOLD + "/spellbook save    " + ChatColor.WHITE + "Saves loaded config to file.";
        cmds[2] = ChatColor.GOLD + "/spellbook spells  " + ChatColor.WHITE + "Sends help message to make SpellBook.";
        cmds[3] = ChatColor.GOLD + "/spellbook enchant " + ChatColor.WHITE + "Enchants a written book in hand that has valid spells.";
        cmds[4] = ChatColor.GOLD + "/spellbook rewrite " + ChatColor.WHITE + "Changes your (not-enchanted) written book to an unwritten one.";
        return cmds;
    }
	
	public String[] spellbookHelp(){
		String[] help = new String[1];
		help[0] = "Click here:" + ChatColor.GOLD + " http://docs.example/spellbook/pages/creating-spell-books/";
		return help;
	}
	
	/**
	 * Presence is decided only by the plugin manager. The vaultJar path is not consulted.
	 */
	public boolean vaultExists() {
    	Boolean temp = false;
    	if (getServer().getPluginManager().getPlugin("Vault") != null) {
    		temp = true;
    	}
    	return temp;
    }
	
	public void setupVault(){
		if (vaultExists()){
			econ.setupEconomy(this);
		}
	}
	
	
}
